/*
 * Assembles a GameUsageRepository from eight collaborators: the application, a CortexUserManager
 * (the type AdControllerFactory produces), Android's UsageStatsManager, event and package stores,
 * user preferences, a SimMetaRepository (the type GsonSettingsFactory produces) and a
 * BigDataUploader. Each get() call pulls every provider once and constructs a new repository, and
 * no instance is kept between calls. The constructor and create() only store the providers, so no
 * dependency is resolved until get() runs.
 */
package ads;

import android.app.usage.UsageStatsManager;

import com.daltanor.cortex.CortexApplication;

import app.config3.BigDataUploader;
import app.data.EventRepository;
import app.data.PackageStore;
import app.di.factory.UserPreferences;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class UsageTrackerFactory implements Factory<GameUsageRepository> {
    private final Provider<CortexApplication> application;

    /**
     * Supplies a CortexUserManager. Its get() runs during this factory's get(), before the
     * repository constructor is called.
     */
    private final Provider<CortexUserManager> adController;

    /**
     * UsageStatsManager is the Android system service for querying app usage statistics.
     */
    private final Provider<UsageStatsManager> usageStatsManager;

    private final Provider<EventRepository> sessionStore;

    private final Provider<UserPreferences> settings;

    private final Provider<SimMetaRepository> userProfile;

    private final Provider<PackageStore> clock;

    private final Provider<BigDataUploader> eventBus;

    public UsageTrackerFactory(Provider<CortexApplication> application, Provider<CortexUserManager> adController, Provider<UsageStatsManager> usageStatsManager, Provider<EventRepository> sessionStore, Provider<UserPreferences> settings, Provider<SimMetaRepository> userProfile, Provider<PackageStore> clock, Provider<BigDataUploader> eventBus) {
        this.application = application;
        this.adController = adController;
        this.usageStatsManager = usageStatsManager;
        this.sessionStore = sessionStore;
        this.settings = settings;
        this.userProfile = userProfile;
        this.clock = clock;
        this.eventBus = eventBus;
    }

    @Override
    public GameUsageRepository get() {
        // Java evaluates arguments left to right, so the providers resolve in field order, from
        // application first to eventBus last. If a provider throws, the later ones are never
        // called and no repository is built.
        return newInstance(application.get(), adController.get(), usageStatsManager.get(), sessionStore.get(), settings.get(), userProfile.get(), clock.get(), eventBus.get());
    }

    public static UsageTrackerFactory create(Provider<CortexApplication> application,
                                             Provider<CortexUserManager> adController,
                                             Provider<UsageStatsManager> usageStatsManager,
                                             Provider<EventRepository> sessionStore,
                                             Provider<UserPreferences> settings,
                                             Provider<SimMetaRepository> userProfile,
                                             Provider<PackageStore> clock,
                                             Provider<BigDataUploader> eventBus) {
        return new UsageTrackerFactory(application, adController, usageStatsManager, sessionStore, settings, userProfile, clock, eventBus);
    }

    /**
     * Forwards all eight arguments unchanged and positionally. Adding a dependency means updating
     * the fields, the constructor, create(), get() and this signature together.
     */
    public static GameUsageRepository newInstance(CortexApplication application,
                                                  CortexUserManager adController,
                                                  UsageStatsManager usageStatsManager,
                                                  EventRepository sessionStore,
                                                  UserPreferences settings,
                                                  SimMetaRepository userProfile,
                                                  PackageStore clock,
                                                  BigDataUploader eventBus) {
        return new GameUsageRepository(application, adController, usageStatsManager, sessionStore, settings, userProfile, clock, eventBus);
    }
}
