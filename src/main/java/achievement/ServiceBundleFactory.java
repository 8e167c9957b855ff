package achievement;

import android.content.Context;

import com.daltanor.cortex.analytics.AnalyticsManager;
import app.badge.DiscoverBadgeManager;
import app.config3.AppListRepository;
import app.config3.CampaignRepository;
import app.config3.ContentfulRepository;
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

import qe.a_2;
import wc.e_2;

/**
 * Builds a {@link DiscoverRepository} from the values of its providers.
 */
public final class ServiceBundleFactory implements e_2<DiscoverRepository> {
    /**
     * Each field holds a provider rather than a value, so building this factory resolves nothing;
     * the wrapped dependencies are first requested when get() runs.
     */
    private final a_2<Context> context;

    private final a_2<CortexApplication> application;

    private final a_2<Gson> gson;

    private final a_2<AnalyticsManager> settings;

    private final a_2<CortexUserManager> accountStore;

    private final a_2<ErrorMessageMapper> sessionHolder;

    private final a_2<NetworkMonitor> apiClient;

    private final a_2<CampaignRepository> userProfile;

    private final a_2<PackageStore> gameCatalog;

    private final a_2<AppListRepository> launcherLink;

    private final a_2<OobeCardRepository> clock;

    private final a_2<DisplayAdProvider> appState;

    private final a_2<ContentfulRepository> configLoader;

    private final a_2<WalletRepository> downloadManager;

    private final a_2<TapjoyRewardedVideoManager> syncScheduler;

    private final a_2<UserPreferences> logger;

    private final a_2<DiscoverBadgeManager> processMonitor;

    private final a_2<EventBus> httpClient;

    private final a_2<RemoteConfigSource> serverConfig;

    private final a_2<PendingInstallRepository> activityTracker;

    private final a_2<P2pLogRepository> playtimeTracker;

    public ServiceBundleFactory(a_2<Context> context,
                                a_2<CortexApplication> application, a_2<Gson> gson,
                                a_2<AnalyticsManager> settings,
                                a_2<CortexUserManager> accountStore,
                                a_2<ErrorMessageMapper> sessionHolder,
                                a_2<NetworkMonitor> apiClient,
                                a_2<CampaignRepository> userProfile,
                                a_2<PackageStore> gameCatalog,
                                a_2<AppListRepository> launcherLink,
                                a_2<OobeCardRepository> clock,
                                a_2<DisplayAdProvider> appState,
                                a_2<ContentfulRepository> configLoader,
                                a_2<WalletRepository> downloadManager,
                                a_2<TapjoyRewardedVideoManager> syncScheduler,
                                a_2<UserPreferences> logger,
                                a_2<DiscoverBadgeManager> processMonitor,
                                a_2<EventBus> httpClient,
                                a_2<RemoteConfigSource> serverConfig,
                                a_2<PendingInstallRepository> activityTracker,
                                a_2<P2pLogRepository> playtimeTracker) {
        // Fields are stored as given with no null check. A null provider goes unnoticed here and
        // only fails with a NullPointerException when get() calls it.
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
     * Equivalent to the constructor with the same arguments in the same order; it adds no checks
     * and no caching.
     */
    public static ServiceBundleFactory create(a_2<Context> context,
            a_2<CortexApplication> application, a_2<Gson> gson,
            a_2<AnalyticsManager> settings, a_2<CortexUserManager> accountStore,
            a_2<ErrorMessageMapper> sessionHolder, a_2<NetworkMonitor> apiClient,
            a_2<CampaignRepository> userProfile, a_2<PackageStore> gameCatalog,
            a_2<AppListRepository> launcherLink, a_2<OobeCardRepository> clock,
            a_2<DisplayAdProvider> appState, a_2<ContentfulRepository> configLoader,
            a_2<WalletRepository> downloadManager,
            a_2<TapjoyRewardedVideoManager> syncScheduler,
            a_2<UserPreferences> logger, a_2<DiscoverBadgeManager> processMonitor,
            a_2<EventBus> httpClient, a_2<RemoteConfigSource> serverConfig,
            a_2<PendingInstallRepository> activityTracker,
            a_2<P2pLogRepository> playtimeTracker) {
        return new ServiceBundleFactory(context, application, gson, settings, accountStore, sessionHolder, apiClient, userProfile, gameCatalog, launcherLink, clock, appState, configLoader, downloadManager, syncScheduler, logger, processMonitor, httpClient, serverConfig, activityTracker, playtimeTracker);
    }

    /**
     * Builds one DiscoverRepository from values that are already resolved, without going through
     * any provider. Arguments are forwarded by position, so this parameter list and the call below
     * must stay in the same order as the DiscoverRepository constructor. Each call makes a new
     * object.
     */
    public static DiscoverRepository newInstance(Context context, CortexApplication application,
            Gson gson, AnalyticsManager settings, CortexUserManager accountStore,
            ErrorMessageMapper sessionHolder, NetworkMonitor apiClient,
            CampaignRepository userProfile, PackageStore gameCatalog,
            AppListRepository launcherLink, OobeCardRepository clock, DisplayAdProvider appState,
            ContentfulRepository configLoader, WalletRepository downloadManager,
            TapjoyRewardedVideoManager syncScheduler, UserPreferences logger,
            DiscoverBadgeManager processMonitor, EventBus httpClient,
            RemoteConfigSource serverConfig, PendingInstallRepository activityTracker,
            P2pLogRepository playtimeTracker) {
        return new DiscoverRepository(context, application, gson, settings, accountStore, sessionHolder, apiClient, userProfile, gameCatalog, launcherLink, clock, appState, configLoader, downloadManager, syncScheduler, logger, processMonitor, httpClient, serverConfig, activityTracker, playtimeTracker);
    }

    /**
     * Every call asks all 21 providers for a value and returns a new DiscoverRepository. Whether
     * two callers share one repository therefore depends on whatever wraps this factory, not on
     * this method.
     */
    @Override
    public DiscoverRepository get() {
        // Java evaluates arguments left to right, so the providers are called in parameter order,
        // from context to playtimeTracker. If one throws, the later providers are never called and
        // no repository is built.
        return newInstance(context.get(), application.get(), gson.get(), settings.get(), accountStore.get(), sessionHolder.get(), apiClient.get(), userProfile.get(), gameCatalog.get(), launcherLink.get(), clock.get(), appState.get(), configLoader.get(), downloadManager.get(), syncScheduler.get(), logger.get(), processMonitor.get(), httpClient.get(), serverConfig.get(), activityTracker.get(), playtimeTracker.get());
    }
}
