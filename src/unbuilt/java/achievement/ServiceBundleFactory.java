/*
 * Builds a DiscoverRepository for Dagger from twenty-one providers covering app context,
 * analytics, users, networking, several repositories, ads and badges. The constructor and create
 * only store the providers. Each get call resolves all of them in one fixed order and hands the
 * values to newInstance, which passes them positionally to the DiscoverRepository constructor.
 * That order is the one rule linking the field list, both factory methods and the target
 * constructor. The factory keeps no state beyond the provider references, so every get yields a
 * distinct DiscoverRepository, while each provider alone decides whether what it supplies is
 * shared.
 */
package achievement;

import android.content.Context;

import com.daltanor.cortex.analytics.AnalyticsManager;
import app.badge.DiscoverBadgeManager;
import app.config3.AppListRepository;
import app.config3.CampaignRepository;
import com.daltanor.cortex.sources.ContentfulSource;
import app.config3.P2pLogRepository;
import app.config3.RemoteConfigSource;
import app.config3.WalletRepository;
import app.data.PackageStore;
import app.data.PendingInstallRepository;
import app.di.factory.UserPreferences;

import ads.CortexUserManager;
import ads.DisplayAdProvider;
import ads.ErrorMessageMapper;
import ads.EventBus;
import ads.NetworkMonitor;
import ads.OobeCardRepository;
import ads.TapjoyRewardedVideoManager;

import com.google.gson.Gson;
import com.daltanor.cortex.CortexApplication;

import javax.inject.Provider;
import dagger.internal.Factory;

/**
 * Builds a {@link DiscoverRepository} from the values of its providers.
 */
public final class ServiceBundleFactory implements Factory<DiscoverRepository> {
    /**
     * All twenty-one provider fields are final and set only by the constructor. None is validated,
     * so a null provider fails with a NullPointerException only when get reaches it.
     */
    private final Provider<Context> context;

    private final Provider<CortexApplication> application;

    private final Provider<Gson> gson;

    private final Provider<AnalyticsManager> settings;

    private final Provider<CortexUserManager> accountStore;

    private final Provider<ErrorMessageMapper> sessionHolder;

    private final Provider<NetworkMonitor> apiClient;

    private final Provider<CampaignRepository> userProfile;

    private final Provider<PackageStore> gameCatalog;

    private final Provider<AppListRepository> launcherLink;

    private final Provider<OobeCardRepository> clock;

    private final Provider<DisplayAdProvider> appState;

    private final Provider<ContentfulSource> configLoader;

    private final Provider<WalletRepository> downloadManager;

    private final Provider<TapjoyRewardedVideoManager> syncScheduler;

    private final Provider<UserPreferences> logger;

    private final Provider<DiscoverBadgeManager> processMonitor;

    private final Provider<EventBus> httpClient;

    private final Provider<RemoteConfigSource> serverConfig;

    private final Provider<PendingInstallRepository> activityTracker;

    private final Provider<P2pLogRepository> playtimeTracker;

    /**
     * The parameter order here is shared by create, newInstance, get and the DiscoverRepository
     * constructor. Adding, removing or moving a dependency means changing all five in step.
     */
    public ServiceBundleFactory(Provider<Context> context,
                                Provider<CortexApplication> application, Provider<Gson> gson,
                                Provider<AnalyticsManager> settings,
                                Provider<CortexUserManager> accountStore,
                                Provider<ErrorMessageMapper> sessionHolder,
                                Provider<NetworkMonitor> apiClient,
                                Provider<CampaignRepository> userProfile,
                                Provider<PackageStore> gameCatalog,
                                Provider<AppListRepository> launcherLink,
                                Provider<OobeCardRepository> clock,
                                Provider<DisplayAdProvider> appState,
                                Provider<ContentfulSource> configLoader,
                                Provider<WalletRepository> downloadManager,
                                Provider<TapjoyRewardedVideoManager> syncScheduler,
                                Provider<UserPreferences> logger,
                                Provider<DiscoverBadgeManager> processMonitor,
                                Provider<EventBus> httpClient,
                                Provider<RemoteConfigSource> serverConfig,
                                Provider<PendingInstallRepository> activityTracker,
                                Provider<P2pLogRepository> playtimeTracker) {
        // Assignments only; storing a provider does not call it, so no dependency is created while
        // the factory is being built.
        this.context = context;
        this.application = application;
        this.gson = gson;
        this.settings = settings;
        this.accountStore = accountStore;
        this.sessionHolder = sessionHolder;
        this.apiClient = apiClient;
        this.userProfile = userProfile;
        this.gameCatalog = gameCatalog;
        this.launcherLink = launcherLink;
        this.clock = clock;
        this.appState = appState;
        this.configLoader = configLoader;
        this.downloadManager = downloadManager;
        this.syncScheduler = syncScheduler;
        this.logger = logger;
        this.processMonitor = processMonitor;
        this.httpClient = httpClient;
        this.serverConfig = serverConfig;
        this.activityTracker = activityTracker;
        this.playtimeTracker = playtimeTracker;
    }

    /**
     * A static twin of the constructor with the identical parameter list, so it needs the same
     * edits whenever the dependencies change.
     */
    public static ServiceBundleFactory create(Provider<Context> context,
            Provider<CortexApplication> application, Provider<Gson> gson,
            Provider<AnalyticsManager> settings, Provider<CortexUserManager> accountStore,
            Provider<ErrorMessageMapper> sessionHolder, Provider<NetworkMonitor> apiClient,
            Provider<CampaignRepository> userProfile, Provider<PackageStore> gameCatalog,
            Provider<AppListRepository> launcherLink, Provider<OobeCardRepository> clock,
            Provider<DisplayAdProvider> appState, Provider<ContentfulSource> configLoader,
            Provider<WalletRepository> downloadManager,
            Provider<TapjoyRewardedVideoManager> syncScheduler,
            Provider<UserPreferences> logger, Provider<DiscoverBadgeManager> processMonitor,
            Provider<EventBus> httpClient, Provider<RemoteConfigSource> serverConfig,
            Provider<PendingInstallRepository> activityTracker,
            Provider<P2pLogRepository> playtimeTracker) {
        return new ServiceBundleFactory(context, application, gson, settings, accountStore, sessionHolder, apiClient, userProfile, gameCatalog, launcherLink, clock, appState, configLoader, downloadManager, syncScheduler, logger, processMonitor, httpClient, serverConfig, activityTracker, playtimeTracker);
    }

    /**
     * Lets callers such as tests supply already-built dependencies directly. Arguments are
     * positional, and the compiler catches a swapped pair only when the two types cannot stand in
     * for each other.
     */
    public static DiscoverRepository newInstance(Context context, CortexApplication application,
            Gson gson, AnalyticsManager settings, CortexUserManager accountStore,
            ErrorMessageMapper sessionHolder, NetworkMonitor apiClient,
            CampaignRepository userProfile, PackageStore gameCatalog,
            AppListRepository launcherLink, OobeCardRepository clock, DisplayAdProvider appState,
            ContentfulSource configLoader, WalletRepository downloadManager,
            TapjoyRewardedVideoManager syncScheduler, UserPreferences logger,
            DiscoverBadgeManager processMonitor, EventBus httpClient,
            RemoteConfigSource serverConfig, PendingInstallRepository activityTracker,
            P2pLogRepository playtimeTracker) {
        return new DiscoverRepository(context, application, gson, settings, accountStore, sessionHolder, apiClient, userProfile, gameCatalog, launcherLink, clock, appState, configLoader, downloadManager, syncScheduler, logger, processMonitor, httpClient, serverConfig, activityTracker, playtimeTracker);
    }

    /**
     * Every call performs the full set of lookups and pays whatever each provider costs. For
     * example, two calls mean forty-two provider get calls and return two different
     * DiscoverRepository objects.
     */
    @Override
    public DiscoverRepository get() {
        // Lookups run left to right in constructor order, from context through playtimeTracker. If
        // any provider throws, the ones after it are never called and no repository is created.
        return newInstance(context.get(), application.get(), gson.get(), settings.get(), accountStore.get(), sessionHolder.get(), apiClient.get(), userProfile.get(), gameCatalog.get(), launcherLink.get(), clock.get(), appState.get(), configLoader.get(), downloadManager.get(), syncScheduler.get(), logger.get(), processMonitor.get(), httpClient.get(), serverConfig.get(), activityTracker.get(), playtimeTracker.get());
    }
}
