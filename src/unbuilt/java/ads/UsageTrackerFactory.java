package ads;

import android.app.usage.UsageStatsManager;

import com.daltanor.cortex.CortexApplication;

import app.config3.BigDataUploader;
import app.data.EventRepository;
import app.data.PackageStore;
import app.di.factory.UserPreferences;

import inject.Provider2;

import binding.Factory;

/**
 * Builds a new GameUsageRepository on each get(). It takes a CortexUserManager, which
 * AdControllerFactory builds, and a SimMetaRepository, which GsonSettingsFactory builds, so those
 * bindings must be available wherever this one is used. Fields go by provider type. The
 * constructor, create and newInstance share one argument order.
 */
public final class UsageTrackerFactory implements Factory<GameUsageRepository> {
    private final Provider2<CortexApplication> application;

    private final Provider2<CortexUserManager> adController;

    private final Provider2<UsageStatsManager> usageStatsManager;

    private final Provider2<EventRepository> sessionStore;

    private final Provider2<UserPreferences> settings;

    private final Provider2<SimMetaRepository> userProfile;

    private final Provider2<PackageStore> clock;

    private final Provider2<BigDataUploader> eventBus;

    /**
     * No null checks are made; a missing provider only surfaces as a NullPointerException on
     * get().
     */
    public UsageTrackerFactory(Provider2<CortexApplication> application, Provider2<CortexUserManager> adController, Provider2<UsageStatsManager> usageStatsManager, Provider2<EventRepository> sessionStore, Provider2<UserPreferences> settings, Provider2<SimMetaRepository> userProfile, Provider2<PackageStore> clock, Provider2<BigDataUploader> eventBus) {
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
        // Each call resolves all eight providers again, including the CortexUserManager one;
        // whether that yields a shared manager depends on that provider.
        return newInstance(application.get(), adController.get(), usageStatsManager.get(), sessionStore.get(), settings.get(), userProfile.get(), clock.get(), eventBus.get());
    }

    public static UsageTrackerFactory create(Provider2<CortexApplication> application,
                                             Provider2<CortexUserManager> adController,
                                             Provider2<UsageStatsManager> usageStatsManager,
                                             Provider2<EventRepository> sessionStore,
                                             Provider2<UserPreferences> settings,
                                             Provider2<SimMetaRepository> userProfile,
                                             Provider2<PackageStore> clock,
                                             Provider2<BigDataUploader> eventBus) {
        return new UsageTrackerFactory(application, adController, usageStatsManager, sessionStore, settings, userProfile, clock, eventBus);
    }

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
