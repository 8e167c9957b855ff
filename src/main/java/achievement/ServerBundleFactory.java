package achievement;

import com.daltanor.cortex.analytics.AnalyticsManager;
import app.config3.RemoteConfigSource;
import app.config3.RewardRepository;

import ads.CortexUserManager;
import ads.EventBus;

import com.google.gson.Gson;
import com.daltanor.cortex.CortexApplication;
import com.daltanor.cortex.configuration.ServerEnvironment;

import qe.a_2;
import wc.e_2;

/**
 * Builds a {@link MonthlyLootManager} from the values of its providers.
 */
public final class ServerBundleFactory implements e_2<MonthlyLootManager> {
    /**
     * Each field holds a provider, not a value. Nothing is resolved until get() runs, and a null
     * provider fails only there.
     */
    private final a_2<CortexApplication> application;

    private final a_2<CortexUserManager> accountStore;

    private final a_2<AnalyticsManager> settings;

    private final a_2<Gson> gson;

    private final a_2<RemoteConfigSource> serverConfig;

    private final a_2<ServerEnvironment> environment;

    private final a_2<EventBus> httpClient;

    private final a_2<RewardRepository> serverFlags;

    public ServerBundleFactory(a_2<CortexApplication> application,
                               a_2<CortexUserManager> accountStore, a_2<AnalyticsManager> settings,
                               a_2<Gson> gson, a_2<RemoteConfigSource> serverConfig,
                               a_2<ServerEnvironment> environment, a_2<EventBus> httpClient,
                               a_2<RewardRepository> serverFlags) {
        this.application = application;
        this.accountStore = accountStore;
        this.settings = settings;
        this.gson = gson;
        this.serverConfig = serverConfig;
        this.environment = environment;
        this.httpClient = httpClient;
        this.serverFlags = serverFlags;
    }

    public static ServerBundleFactory create(a_2<CortexApplication> application,
            a_2<CortexUserManager> accountStore, a_2<AnalyticsManager> settings,
            a_2<Gson> gson, a_2<RemoteConfigSource> serverConfig,
            a_2<ServerEnvironment> environment, a_2<EventBus> httpClient,
            a_2<RewardRepository> serverFlags) {
        return new ServerBundleFactory(application, accountStore, settings, gson, serverConfig, environment, httpClient, serverFlags);
    }

    public static MonthlyLootManager newInstance(CortexApplication application,
            CortexUserManager accountStore, AnalyticsManager settings, Gson gson,
            RemoteConfigSource serverConfig, ServerEnvironment environment, EventBus httpClient,
            RewardRepository serverFlags) {
        // Arguments are forwarded by position, so their order must match the MonthlyLootManager
        // constructor. Each call creates a new object.
        return new MonthlyLootManager(application, accountStore, settings, gson, serverConfig, environment, httpClient, serverFlags);
    }

    /**
     * Every call resolves all eight providers again and returns a fresh MonthlyLootManager.
     */
    @Override
    public MonthlyLootManager get() {
        // Providers are called left to right, from application to serverFlags. If one throws, the
        // rest are skipped and no manager is built.
        return newInstance(application.get(), accountStore.get(), settings.get(), gson.get(), serverConfig.get(), environment.get(), httpClient.get(), serverFlags.get());
    }
}
