package ads;

import app.config3.ContentfulRepository;
import app.config3.RemoteConfigSource;
import app.config3.UserRepository;
import app.data.AlertRepository;
import app.data.EventRepository;
import app.data.RazerAccountRepository;
import app.data.RewardedVideoRecordRepository;
import app.di.factory.UserPreferences;

import com.daltanor.cortex.CortexApplication;

import inject.Provider2;

import lazy.UserApiProvider;

import binding.Factory;
import binding.ProviderHelper;

/**
 * Builds a new CortexUserManager on every get(); whether one instance is shared is decided by
 * whoever holds this factory. Fields are matched by their provider type. The constructor, create
 * and newInstance all take the thirteen dependencies in the same order.
 */
public final class AdControllerFactory implements Factory<CortexUserManager> {
    private final Provider2<CortexApplication> application;

    private final Provider2<SimMetaRepository> adRepository;

    private final Provider2<EventBus2> sessionStore;

    private final Provider2<NetworkMonitor> userProfile;

    private final Provider2<UserPreferences> adPolicy;

    private final Provider2<UserRepository> cacheProvider;

    private final Provider2<ContentfulRepository> eventBus;

    private final Provider2<AlertRepository> clock;

    private final Provider2<EventRepository> settings;

    private final Provider2<RewardedVideoRecordRepository> analytics;

    private final Provider2<RazerAccountRepository> networkMonitor;

    private final Provider2<AdvertisingIdProvider> rewardTracker;

    private final Provider2<RemoteConfigSource> featureFlags;

    /**
     * No argument is checked for null here, so a null provider only fails with a
     * NullPointerException once get() reaches it.
     */
    public AdControllerFactory(Provider2<CortexApplication> application, Provider2<SimMetaRepository> adRepository,
                               Provider2<EventBus2> sessionStore, Provider2<NetworkMonitor> userProfile,
                               Provider2<UserPreferences> adPolicy, Provider2<UserRepository> cacheProvider,
                               Provider2<ContentfulRepository> eventBus, Provider2<AlertRepository> clock,
                               Provider2<EventRepository> settings, Provider2<RewardedVideoRecordRepository> analytics, Provider2<RazerAccountRepository> networkMonitor,
                               Provider2<AdvertisingIdProvider> rewardTracker, Provider2<RemoteConfigSource> featureFlags) {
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
        // Java evaluates arguments left to right, so providers are resolved in parameter order,
        // and one that throws stops the later ones from being asked. The UserRepository provider
        // is the one exception: it is not resolved here but passed on through ProviderHelper.wrap
        // as a UserApiProvider.
        return newInstance(application.get(), adRepository.get(), sessionStore.get(), userProfile.get(), adPolicy.get(), ProviderHelper.wrap(cacheProvider), eventBus.get(), clock.get(), settings.get(), analytics.get(), networkMonitor.get(), rewardTracker.get(), featureFlags.get());
    }

    /**
     * Static entry point equivalent to the constructor, with the same argument order.
     */
    public static AdControllerFactory create(Provider2<CortexApplication> application,
                                             Provider2<SimMetaRepository> adRepository,
                                             Provider2<EventBus2> sessionStore,
                                             Provider2<NetworkMonitor> userProfile,
                                             Provider2<UserPreferences> adPolicy,
                                             Provider2<UserRepository> cacheProvider,
                                             Provider2<ContentfulRepository> eventBus,
                                             Provider2<AlertRepository> clock,
                                             Provider2<EventRepository> settings,
                                             Provider2<RewardedVideoRecordRepository> analytics,
                                             Provider2<RazerAccountRepository> networkMonitor,
                                             Provider2<AdvertisingIdProvider> rewardTracker,
                                             Provider2<RemoteConfigSource> featureFlags
    ) {
        return new AdControllerFactory(application, adRepository, sessionStore, userProfile, adPolicy, cacheProvider, eventBus, clock, settings, analytics, networkMonitor, rewardTracker, featureFlags);
    }

    /**
     * Builds the manager from already resolved values, without providers. The UserRepository slot
     * takes a UserApiProvider, so a caller holding a plain repository must wrap it first.
     */
    public static CortexUserManager newInstance(CortexApplication application,
                                                SimMetaRepository adRepository,
                                                EventBus2 sessionStore,
                                                NetworkMonitor userProfile,
                                                UserPreferences adPolicy,
                                                UserApiProvider<UserRepository> cacheProvider,
                                                ContentfulRepository eventBus,
                                                AlertRepository clock,
                                                EventRepository settings,
                                                RewardedVideoRecordRepository analytics,
                                                RazerAccountRepository networkMonitor,
                                                AdvertisingIdProvider rewardTracker,
                                                RemoteConfigSource featureFlags) {
        return new CortexUserManager(application, adRepository, sessionStore, userProfile, adPolicy, cacheProvider, eventBus, clock, settings, analytics, networkMonitor, rewardTracker, featureFlags);
    }
}
