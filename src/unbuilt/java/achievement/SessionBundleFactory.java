/*
 * Produces a SilverWalletManager from nine providers for Dagger. The providers are stored by the
 * constructor or create and resolved only inside get, which passes the nine values to newInstance
 * and on to the SilverWalletManager constructor in a single fixed order. Nothing is cached, so
 * each get call yields a separate manager built from whatever each provider returns at that
 * moment.
 */
package achievement;

import com.daltanor.cortex.analytics.AnalyticsManager;
import app.config3.PushRepository;
import app.config3.RewardRepository;
import app.config3.WalletRepository;
import app.data.AccountRepository;

import ads.CortexUserManager;
import ads.EventBus;
import ads.NetworkMonitor;

import com.daltanor.cortex.CortexApplication;

import javax.inject.Provider;
import dagger.internal.Factory;

/**
 * Builds a {@link SilverWalletManager} from the values of its providers.
 */
public final class SessionBundleFactory implements Factory<SilverWalletManager> {
    /**
     * The provider fields are final and assigned once. No null check is made, so a missing
     * provider is noticed only when get dereferences it.
     */
    private final Provider<CortexApplication> application;

    private final Provider<CortexUserManager> accountStore;

    private final Provider<EventBus> httpClient;

    private final Provider<AccountRepository> searchIndex;

    private final Provider<WalletRepository> downloadManager;

    private final Provider<RewardRepository> serverFlags;

    private final Provider<PushRepository> notificationRouter;

    private final Provider<AnalyticsManager> settings;

    private final Provider<NetworkMonitor> apiClient;

    /**
     * Only stores the nine providers and resolves none of them, so constructing the factory cannot
     * fail because a dependency is unavailable.
     */
    public SessionBundleFactory(Provider<CortexApplication> application,
                                Provider<CortexUserManager> accountStore, Provider<EventBus> httpClient,
                                Provider<AccountRepository> searchIndex,
                                Provider<WalletRepository> downloadManager,
                                Provider<RewardRepository> serverFlags,
                                Provider<PushRepository> notificationRouter,
                                Provider<AnalyticsManager> settings, Provider<NetworkMonitor> apiClient) {
        this.application = application;
        this.accountStore = accountStore;
        this.httpClient = httpClient;
        this.searchIndex = searchIndex;
        this.downloadManager = downloadManager;
        this.serverFlags = serverFlags;
        this.notificationRouter = notificationRouter;
        this.settings = settings;
        this.apiClient = apiClient;
    }

    /**
     * Mirrors the constructor exactly; its parameter order must stay in step with the constructor,
     * newInstance and get.
     */
    public static SessionBundleFactory create(Provider<CortexApplication> application,
            Provider<CortexUserManager> accountStore, Provider<EventBus> httpClient,
            Provider<AccountRepository> searchIndex,
            Provider<WalletRepository> downloadManager, Provider<RewardRepository> serverFlags,
            Provider<PushRepository> notificationRouter, Provider<AnalyticsManager> settings,
            Provider<NetworkMonitor> apiClient) {
        return new SessionBundleFactory(application, accountStore, httpClient, searchIndex, downloadManager, serverFlags, notificationRouter, settings, apiClient);
    }

    /**
     * Builds the manager straight from resolved values without any providers, which is useful when
     * the caller already holds every dependency. The arguments are positional, so their order must
     * match the SilverWalletManager constructor.
     */
    public static SilverWalletManager newInstance(CortexApplication application,
            CortexUserManager accountStore, EventBus httpClient,
            AccountRepository searchIndex, WalletRepository downloadManager,
            RewardRepository serverFlags, PushRepository notificationRouter, AnalyticsManager settings,
            NetworkMonitor apiClient) {
        return new SilverWalletManager(application, accountStore, httpClient, searchIndex, downloadManager, serverFlags, notificationRouter, settings, apiClient);
    }

    @Override
    public SilverWalletManager get() {
        // Each call makes nine provider lookups, queried left to right from application through
        // apiClient. An exception from one stops the remaining lookups, and no manager is
        // returned.
        return newInstance(application.get(), accountStore.get(), httpClient.get(), searchIndex.get(), downloadManager.get(), serverFlags.get(), notificationRouter.get(), settings.get(), apiClient.get());
    }
}
