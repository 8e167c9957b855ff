/*
 * Produces a BillingManager from ten dependencies: the application, a CortexUserManager, wallet
 * and purchase repositories, user preferences, a ContentfulSource, Gson, an AnalyticsManager, a
 * NetworkMonitor and a RemoteConfigSource. Every get() resolves all ten providers in field order
 * and constructs a new manager, keeping nothing between calls. The constructor and create() store
 * providers only, so every lookup happens inside get().
 */
package ads;

import com.daltanor.cortex.analytics.AnalyticsManager;
import com.daltanor.cortex.sources.ContentfulSource;
import app.config3.RemoteConfigSource;
import app.config3.WalletRepository;
import app.data.PurchaseRepository;
import app.di.factory.UserPreferences;

import com.google.gson.Gson;
import com.daltanor.cortex.CortexApplication;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ReportingFactory implements Factory<BillingManager> {
    private final Provider<CortexApplication> application;

    /**
     * Supplies a CortexUserManager, the type AdControllerFactory produces. It is the second
     * argument to the BillingManager constructor.
     */
    private final Provider<CortexUserManager> adController;

    private final Provider<WalletRepository> billing;

    private final Provider<UserPreferences> settings;

    private final Provider<ContentfulSource> cacheProvider;

    private final Provider<PurchaseRepository> storage;

    /**
     * Gson is forwarded as-is; this factory does no serialization itself.
     */
    private final Provider<Gson> gson;

    /**
     * Supplies the AnalyticsManager, which is passed as the eighth constructor argument.
     */
    private final Provider<AnalyticsManager> networkClient;

    private final Provider<NetworkMonitor> sessionStore;

    private final Provider<RemoteConfigSource> userProfile;

    /**
     * Only stores the providers. None is called here, so no dependency is created until get()
     * runs.
     */
    public ReportingFactory(Provider<CortexApplication> application, Provider<CortexUserManager> adController, Provider<WalletRepository> billing, Provider<UserPreferences> settings, Provider<ContentfulSource> cacheProvider, Provider<PurchaseRepository> storage, Provider<Gson> gson, Provider<AnalyticsManager> networkClient, Provider<NetworkMonitor> sessionStore, Provider<RemoteConfigSource> userProfile) {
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
        // Evaluation runs left to right, so application is resolved first and userProfile last. If
        // any provider throws, the later ones are never called and no BillingManager is built.
        return newInstance(application.get(), adController.get(), billing.get(), settings.get(), cacheProvider.get(), storage.get(), gson.get(), networkClient.get(), sessionStore.get(), userProfile.get());
    }

    /**
     * Static counterpart to the constructor, keeping the same parameter order.
     */
    public static ReportingFactory create(Provider<CortexApplication> application,
                                          Provider<CortexUserManager> adController,
                                          Provider<WalletRepository> billing,
                                          Provider<UserPreferences> settings,
                                          Provider<ContentfulSource> cacheProvider,
                                          Provider<PurchaseRepository> storage,
                                          Provider<Gson> gson,
                                          Provider<AnalyticsManager> networkClient,
                                          Provider<NetworkMonitor> sessionStore,
                                          Provider<RemoteConfigSource> userProfile) {
        return new ReportingFactory(application, adController, billing, settings, cacheProvider, storage, gson, networkClient, sessionStore, userProfile);
    }

    /**
     * Ten parameters forwarded unchanged and positionally, in the same order as the fields, the
     * constructor and create().
     */
    public static BillingManager newInstance(CortexApplication application,
                                             CortexUserManager adController,
                                             WalletRepository billing,
                                             UserPreferences settings,
                                             ContentfulSource cacheProvider,
                                             PurchaseRepository storage,
                                             Gson gson,
                                             AnalyticsManager networkClient,
                                             NetworkMonitor sessionStore,
                                             RemoteConfigSource userProfile) {
        return new BillingManager(application, adController, billing, settings, cacheProvider, storage, gson, networkClient, sessionStore, userProfile);
    }
}
