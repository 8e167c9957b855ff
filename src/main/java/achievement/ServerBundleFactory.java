/*
 * Turns eight injected providers into a MonthlyLootManager for Dagger. The constructor or create
 * stores the providers, and each get call resolves every provider once and passes the values to
 * newInstance, which calls the MonthlyLootManager constructor. The only state is the final
 * provider fields, so repeated get calls build separate managers, while each provider decides
 * whether the dependencies inside them are shared.
 */
package achievement;

import com.daltanor.cortex.analytics.AnalyticsManager;
import app.config3.RemoteConfigSource;
import app.config3.RewardRepository;

import ads.CortexUserManager;
import ads.EventBus;

import com.google.gson.Gson;
import com.daltanor.cortex.CortexApplication;
import com.daltanor.cortex.configuration.ServerEnvironment;

import javax.inject.Provider;
import dagger.internal.Factory;

/**
 * Builds a {@link MonthlyLootManager} from the values of its providers.
 */
public final class ServerBundleFactory implements Factory<MonthlyLootManager> {
    /**
     * These fields are set once in the constructor and are never checked for null, so a null
     * provider shows up as a NullPointerException on the first get rather than at construction.
     */
    private final Provider<CortexApplication> application;

    private final Provider<CortexUserManager> accountStore;

    private final Provider<AnalyticsManager> settings;

    private final Provider<Gson> gson;

    private final Provider<RemoteConfigSource> serverConfig;

    private final Provider<ServerEnvironment> environment;

    private final Provider<EventBus> httpClient;

    private final Provider<RewardRepository> serverFlags;

    public ServerBundleFactory(Provider<CortexApplication> application,
                               Provider<CortexUserManager> accountStore, Provider<AnalyticsManager> settings,
                               Provider<Gson> gson, Provider<RemoteConfigSource> serverConfig,
                               Provider<ServerEnvironment> environment, Provider<EventBus> httpClient,
                               Provider<RewardRepository> serverFlags) {
        this.application = application;
        this.accountStore = accountStore;
        this.settings = settings;
        this.gson = gson;
        this.serverConfig = serverConfig;
        this.environment = environment;
        this.httpClient = httpClient;
        this.serverFlags = serverFlags;
    }

    /**
     * This matches the constructor parameter for parameter, so any change to the order must be
     * made here, in the constructor and in newInstance together.
     */
    public static ServerBundleFactory create(Provider<CortexApplication> application,
            Provider<CortexUserManager> accountStore, Provider<AnalyticsManager> settings,
            Provider<Gson> gson, Provider<RemoteConfigSource> serverConfig,
            Provider<ServerEnvironment> environment, Provider<EventBus> httpClient,
            Provider<RewardRepository> serverFlags) {
        return new ServerBundleFactory(application, accountStore, settings, gson, serverConfig, environment, httpClient, serverFlags);
    }

    /**
     * Builds straight from resolved values and skips the providers, so a caller that already holds
     * the dependencies can create a manager without wrapping them.
     */
    public static MonthlyLootManager newInstance(CortexApplication application,
            CortexUserManager accountStore, AnalyticsManager settings, Gson gson,
            RemoteConfigSource serverConfig, ServerEnvironment environment, EventBus httpClient,
            RewardRepository serverFlags) {
        return new MonthlyLootManager(application, accountStore, settings, gson, serverConfig, environment, httpClient, serverFlags);
    }

    @Override
    public MonthlyLootManager get() {
        // Providers are queried left to right in constructor order, and if one throws, the later
        // ones are not queried and no manager is built.
        return newInstance(application.get(), accountStore.get(), settings.get(), gson.get(), serverConfig.get(), environment.get(), httpClient.get(), serverFlags.get());
    }
}
