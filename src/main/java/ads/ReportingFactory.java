package ads;

import com.daltanor.cortex.analytics.AnalyticsManager;
import app.config3.ContentfulRepository;
import app.config3.RemoteConfigSource;
import app.config3.WalletRepository;
import app.data.PurchaseRepository;
import app.di.factory.UserPreferences;

import com.google.gson.Gson;
import com.daltanor.cortex.CortexApplication;

import inject.Provider2;

import binding.Factory;

/**
 * Builds a new BillingManager on each get(). It needs a CortexUserManager, built by
 * AdControllerFactory, plus wallet, purchase, analytics and remote config sources, and all ten
 * providers must be bound before get() is called. Fields go by provider type. The constructor,
 * create and newInstance share one argument order.
 */
public final class ReportingFactory implements Factory<BillingManager> {
    private final Provider2<CortexApplication> application;

    private final Provider2<CortexUserManager> adController;

    private final Provider2<WalletRepository> billing;

    private final Provider2<UserPreferences> settings;

    private final Provider2<ContentfulRepository> cacheProvider;

    private final Provider2<PurchaseRepository> storage;

    private final Provider2<Gson> gson;

    private final Provider2<AnalyticsManager> networkClient;

    private final Provider2<NetworkMonitor> sessionStore;

    private final Provider2<RemoteConfigSource> userProfile;

    /**
     * Providers are stored without null checks; a null one fails only when get() reaches it.
     */
    public ReportingFactory(Provider2<CortexApplication> application, Provider2<CortexUserManager> adController, Provider2<WalletRepository> billing, Provider2<UserPreferences> settings, Provider2<ContentfulRepository> cacheProvider, Provider2<PurchaseRepository> storage, Provider2<Gson> gson, Provider2<AnalyticsManager> networkClient, Provider2<NetworkMonitor> sessionStore, Provider2<RemoteConfigSource> userProfile) {
        this.application = application;
        this.adController = adController;
        this.billing = billing;
        this.settings = settings;
        this.cacheProvider = cacheProvider;
        this.storage = storage;
        this.gson = gson;
        this.networkClient = networkClient;
        this.sessionStore = sessionStore;
        this.userProfile = userProfile;
    }

    @Override
    public BillingManager get() {
        // Arguments resolve left to right, so if an earlier provider throws, later ones such as
        // the AnalyticsManager or RemoteConfigSource are never requested. Nothing is cached
        // between calls.
        return newInstance(application.get(), adController.get(), billing.get(), settings.get(), cacheProvider.get(), storage.get(), gson.get(), networkClient.get(), sessionStore.get(), userProfile.get());
    }

    public static ReportingFactory create(Provider2<CortexApplication> application,
                                          Provider2<CortexUserManager> adController,
                                          Provider2<WalletRepository> billing,
                                          Provider2<UserPreferences> settings,
                                          Provider2<ContentfulRepository> cacheProvider,
                                          Provider2<PurchaseRepository> storage,
                                          Provider2<Gson> gson,
                                          Provider2<AnalyticsManager> networkClient,
                                          Provider2<NetworkMonitor> sessionStore,
                                          Provider2<RemoteConfigSource> userProfile) {
        return new ReportingFactory(application, adController, billing, settings, cacheProvider, storage, gson, networkClient, sessionStore, userProfile);
    }

    /**
     * Takes resolved values, so a BillingManager can be built without providers. The argument
     * order matches the constructor call exactly.
     */
    public static BillingManager newInstance(CortexApplication application,
                                             CortexUserManager adController,
                                             WalletRepository billing,
                                             UserPreferences settings,
                                             ContentfulRepository cacheProvider,
                                             PurchaseRepository storage,
                                             Gson gson,
                                             AnalyticsManager networkClient,
                                             NetworkMonitor sessionStore,
                                             RemoteConfigSource userProfile) {
        return new BillingManager(application, adController, billing, settings, cacheProvider, storage, gson, networkClient, sessionStore, userProfile);
    }
}
