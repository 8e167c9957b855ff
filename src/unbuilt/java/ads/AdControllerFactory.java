/*
 * Produces a new CortexUserManager on each get() from thirteen dependencies. These cover the
 * application, a SimMetaRepository, an AppEventBus, a NetworkMonitor, user preferences, five
 * repositories, a ContentfulSource, an AdvertisingIdProvider and a RemoteConfigSource. Twelve of
 * them are resolved eagerly inside get(). Only the UserRepository provider is wrapped with
 * DoubleCheck.lazy, which defers that repository until the resulting handle is first asked for it.
 * The constructor and create() only capture providers.
 */
package ads;

import com.daltanor.cortex.sources.ContentfulSource;
import app.config3.RemoteConfigSource;
import app.config3.UserRepository;
import app.data.AlertRepository;
import app.data.EventRepository;
import app.data.RazerAccountRepository;
import app.data.RewardedVideoRecordRepository;
import app.di.factory.UserPreferences;

import com.daltanor.cortex.CortexApplication;

import javax.inject.Provider;

import lazy.UserApiProvider;

import dagger.internal.Factory;
import dagger.internal.DoubleCheck;

/**
 * No instance is stored, so two get() calls yield two distinct managers, each with its own lazy
 * UserRepository handle.
 */
public final class AdControllerFactory implements Factory<CortexUserManager> {
    private final Provider<CortexApplication> application;

    private final Provider<SimMetaRepository> adRepository;

    /**
     * Supplies an AppEventBus, the type SessionFactory builds anew on each of its get() calls.
     */
    private final Provider<AppEventBus> sessionStore;

    private final Provider<NetworkMonitor> userProfile;

    private final Provider<UserPreferences> adPolicy;

    /**
     * This is the one provider not called in get(). It is handed to DoubleCheck.lazy instead,
     * which calls it at most once and then returns the cached result on later requests.
     */
    private final Provider<UserRepository> cacheProvider;

    private final Provider<ContentfulSource> eventBus;

    private final Provider<AlertRepository> clock;

    private final Provider<EventRepository> settings;

    private final Provider<RewardedVideoRecordRepository> analytics;

    private final Provider<RazerAccountRepository> networkMonitor;

    /**
     * Provides the AdvertisingIdProvider, which goes in as the twelfth constructor argument.
     */
    private final Provider<AdvertisingIdProvider> rewardTracker;

    private final Provider<RemoteConfigSource> featureFlags;

    public AdControllerFactory(Provider<CortexApplication> application, Provider<SimMetaRepository> adRepository,
                               Provider<AppEventBus> sessionStore, Provider<NetworkMonitor> userProfile,
                               Provider<UserPreferences> adPolicy, Provider<UserRepository> cacheProvider,
                               Provider<ContentfulSource> eventBus, Provider<AlertRepository> clock,
                               Provider<EventRepository> settings, Provider<RewardedVideoRecordRepository> analytics, Provider<RazerAccountRepository> networkMonitor,
                               Provider<AdvertisingIdProvider> rewardTracker, Provider<RemoteConfigSource> featureFlags) {
        this.application = application;
        this.adRepository = adRepository;
        this.sessionStore = sessionStore;
        this.userProfile = userProfile;
        this.adPolicy = adPolicy;
        this.cacheProvider = cacheProvider;
        this.eventBus = eventBus;
        this.clock = clock;
        this.settings = settings;
        this.analytics = analytics;
        this.networkMonitor = networkMonitor;
        this.rewardTracker = rewardTracker;
        this.featureFlags = featureFlags;
    }

    @Override
    public CortexUserManager get() {
        // Arguments evaluate left to right, so the providers run in field order. Because
        // cacheProvider is only wrapped here, a failure while building UserRepository surfaces
        // later, at the lazy handle's first use, and not during this call.
        return newInstance(application.get(), adRepository.get(), sessionStore.get(), userProfile.get(), adPolicy.get(), DoubleCheck.lazy(cacheProvider), eventBus.get(), clock.get(), settings.get(), analytics.get(), networkMonitor.get(), rewardTracker.get(), featureFlags.get());
    }

    /**
     * Static counterpart to the constructor. Its parameter list stays in the same order as the
     * constructor's because the arguments pass through positionally.
     */
    public static AdControllerFactory create(Provider<CortexApplication> application,
                                             Provider<SimMetaRepository> adRepository,
                                             Provider<AppEventBus> sessionStore,
                                             Provider<NetworkMonitor> userProfile,
                                             Provider<UserPreferences> adPolicy,
                                             Provider<UserRepository> cacheProvider,
                                             Provider<ContentfulSource> eventBus,
                                             Provider<AlertRepository> clock,
                                             Provider<EventRepository> settings,
                                             Provider<RewardedVideoRecordRepository> analytics,
                                             Provider<RazerAccountRepository> networkMonitor,
                                             Provider<AdvertisingIdProvider> rewardTracker,
                                             Provider<RemoteConfigSource> featureFlags
    ) {
        return new AdControllerFactory(application, adRepository, sessionStore, userProfile, adPolicy, cacheProvider, eventBus, clock, settings, analytics, networkMonitor, rewardTracker, featureFlags);
    }

    /**
     * The sixth parameter is a UserApiProvider<UserRepository> handle rather than the repository
     * itself. Every other parameter is a resolved instance, forwarded positionally to the
     * CortexUserManager constructor.
     */
    public static CortexUserManager newInstance(CortexApplication application,
                                                SimMetaRepository adRepository,
                                                AppEventBus sessionStore,
                                                NetworkMonitor userProfile,
                                                UserPreferences adPolicy,
                                                UserApiProvider<UserRepository> cacheProvider,
                                                ContentfulSource eventBus,
                                                AlertRepository clock,
                                                EventRepository settings,
                                                RewardedVideoRecordRepository analytics,
                                                RazerAccountRepository networkMonitor,
                                                AdvertisingIdProvider rewardTracker,
                                                RemoteConfigSource featureFlags) {
        return new CortexUserManager(application, adRepository, sessionStore, userProfile, adPolicy, cacheProvider, eventBus, clock, settings, analytics, networkMonitor, rewardTracker, featureFlags);
    }
}
