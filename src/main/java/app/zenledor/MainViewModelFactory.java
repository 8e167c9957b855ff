package app.zenledor;

import com.google.gson.Gson;
import com.daltanor.cortex.CortexApplication;
import com.daltanor.cortex.repositories.PushMessageRepository;
import com.daltanor.cortex.ui.main.MainViewModel;

import app.di.factory.UserPreferences;

import com.daltanor.cortex.analytics.AnalyticsManager;
import app.badge.GoamaBadgeController;
import app.badge.TabBadgeManager;
import app.config3.RemoteConfigSource;
import app.tracking.ClaimableSessionTracker;

import achievement.AchievementRepository;
import achievement.CosmeticRepository;
import achievement.GameAppSyncManager;
import achievement.InstallSecurityChecker;
import achievement.LevelInfoChecker;
import achievement.LibraryViewModel2;
import achievement.MonthlyLootManager;
import achievement.PermissionRepository;
import achievement.SilverWalletManager;

import ads.AdvertisingIdProvider;
import ads.BillingManager;
import ads.CortexUserManager;
import ads.DisplayAdProvider;
import ads.ErrorMessageMapper;
import ads.EventBus;
import ads.EventBus2;
import ads.GameUsageRepository;
import ads.SeldaRelManager;
import ads.ValmeVoPrompt;
import ads.NetworkMonitor;
import ads.RewardedVideoSource;
import ads.TapjoyRewardedVideoManager;
import ads.UsageSessionManager;

import factory.Factory;
import provider.Provider2;

/**
 * Factory for MainViewModel over thirty-two providers. Holding providers rather than instances
 * means none is resolved when the factory is built; resolution happens only inside get().
 */
public final class MainViewModelFactory implements Factory<MainViewModel> {
  /**
   * The fields below are declared in the same order as the constructor parameters and the
   * arguments in get(); keep all three lists aligned when adding or removing a dependency.
   */
  private final Provider2<CortexApplication> applicationProvider;

  private final Provider2<InstallSecurityChecker> dataProvider;

  private final Provider2<CortexUserManager> preferencesProvider;

  private final Provider2<EventBus2> trackingProvider;

  private final Provider2<PushMessageRepository> pushProvider;

  private final Provider2<EventBus> configProvider;

  private final Provider2<MonthlyLootManager> billingProvider;

  private final Provider2<GameUsageRepository> stateProvider;

  private final Provider2<LevelInfoChecker> cacheProvider;

  private final Provider2<CosmeticRepository> rewardsProvider;

  private final Provider2<NetworkMonitor> authProvider;

  private final Provider2<UserPreferences> serverProvider;

  private final Provider2<AnalyticsManager> sessionProvider;

  private final Provider2<PermissionRepository> walletProvider;

  private final Provider2<AchievementRepository> careerProvider;

  private final Provider2<SilverWalletManager> userProvider;

  private final Provider2<ErrorMessageMapper> navigatorProvider;

  private final Provider2<TapjoyRewardedVideoManager> themeProvider;

  private final Provider2<RewardedVideoSource> achievementProvider;

  private final Provider2<GameAppSyncManager> inventoryProvider;

  private final Provider2<UsageSessionManager> storeProvider;

  private final Provider2<TabBadgeManager> feedProvider;

  private final Provider2<GoamaBadgeController> notificationProvider;

  private final Provider2<ValmeVoPrompt> eventProvider;

  private final Provider2<DisplayAdProvider> subscriptionProvider;

  private final Provider2<BillingManager> storageProvider;

  private final Provider2<Gson> gsonProvider;

  private final Provider2<SeldaRelManager> analyticsProvider;

  private final Provider2<LibraryViewModel2> adsProvider;

  private final Provider2<RemoteConfigSource> coinProvider;

  private final Provider2<ClaimableSessionTracker> imageProvider;

  private final Provider2<AdvertisingIdProvider> reviewProvider;

  /**
   * Only stores the providers. No provider is called here, so building the factory triggers
   * nothing in its dependencies.
   */
  public MainViewModelFactory(Provider2<CortexApplication> applicationProvider,
      Provider2<InstallSecurityChecker> dataProvider,
      Provider2<CortexUserManager> preferencesProvider,
      Provider2<EventBus2> trackingProvider, Provider2<PushMessageRepository> pushProvider,
      Provider2<EventBus> configProvider, Provider2<MonthlyLootManager> billingProvider,
      Provider2<GameUsageRepository> stateProvider,
      Provider2<LevelInfoChecker> cacheProvider, Provider2<CosmeticRepository> rewardsProvider,
      Provider2<NetworkMonitor> authProvider, Provider2<UserPreferences> serverProvider,
      Provider2<AnalyticsManager> sessionProvider,
      Provider2<PermissionRepository> walletProvider,
      Provider2<AchievementRepository> careerProvider, Provider2<SilverWalletManager> userProvider,
      Provider2<ErrorMessageMapper> navigatorProvider,
      Provider2<TapjoyRewardedVideoManager> themeProvider,
      Provider2<RewardedVideoSource> achievementProvider,
      Provider2<GameAppSyncManager> inventoryProvider,
      Provider2<UsageSessionManager> storeProvider, Provider2<TabBadgeManager> feedProvider,
      Provider2<GoamaBadgeController> notificationProvider,
      Provider2<ValmeVoPrompt> eventProvider,
      Provider2<DisplayAdProvider> subscriptionProvider,
      Provider2<BillingManager> storageProvider, Provider2<Gson> gsonProvider,
      Provider2<SeldaRelManager> analyticsProvider,
      Provider2<LibraryViewModel2> adsProvider, Provider2<RemoteConfigSource> coinProvider,
      Provider2<ClaimableSessionTracker> imageProvider,
      Provider2<AdvertisingIdProvider> reviewProvider) {
    this.applicationProvider = applicationProvider;
    this.dataProvider = dataProvider;
    this.preferencesProvider = preferencesProvider;
    this.trackingProvider = trackingProvider;
    this.pushProvider = pushProvider;
    this.configProvider = configProvider;
    this.billingProvider = billingProvider;
    this.stateProvider = stateProvider;
    this.cacheProvider = cacheProvider;
    this.rewardsProvider = rewardsProvider;
    this.authProvider = authProvider;
    this.serverProvider = serverProvider;
    this.sessionProvider = sessionProvider;
    this.walletProvider = walletProvider;
    this.careerProvider = careerProvider;
    this.userProvider = userProvider;
    this.navigatorProvider = navigatorProvider;
    this.themeProvider = themeProvider;
    this.achievementProvider = achievementProvider;
    this.inventoryProvider = inventoryProvider;
    this.storeProvider = storeProvider;
    this.feedProvider = feedProvider;
    this.notificationProvider = notificationProvider;
    this.eventProvider = eventProvider;
    this.subscriptionProvider = subscriptionProvider;
    this.storageProvider = storageProvider;
    this.gsonProvider = gsonProvider;
    this.analyticsProvider = analyticsProvider;
    this.adsProvider = adsProvider;
    this.coinProvider = coinProvider;
    this.imageProvider = imageProvider;
    this.reviewProvider = reviewProvider;
  }

  @Override
  public MainViewModel get() {
    return newInstance(applicationProvider.get(), dataProvider.get(), preferencesProvider.get(), trackingProvider.get(), pushProvider.get(), configProvider.get(), billingProvider.get(), stateProvider.get(), cacheProvider.get(), rewardsProvider.get(), authProvider.get(), serverProvider.get(), sessionProvider.get(), walletProvider.get(), careerProvider.get(), userProvider.get(), navigatorProvider.get(), themeProvider.get(), achievementProvider.get(), inventoryProvider.get(), storeProvider.get(), feedProvider.get(), notificationProvider.get(), eventProvider.get(), subscriptionProvider.get(), storageProvider.get(), gsonProvider.get(), analyticsProvider.get(), adsProvider.get(), coinProvider.get(), imageProvider.get(), reviewProvider.get());
  }

  /**
   * Static counterpart of the constructor. The parameter order is identical, and the providers are
   * forwarded unchanged.
   */
  public static MainViewModelFactory create(Provider2<CortexApplication> applicationProvider,
      Provider2<InstallSecurityChecker> dataProvider,
      Provider2<CortexUserManager> preferencesProvider,
      Provider2<EventBus2> trackingProvider, Provider2<PushMessageRepository> pushProvider,
      Provider2<EventBus> configProvider, Provider2<MonthlyLootManager> billingProvider,
      Provider2<GameUsageRepository> stateProvider,
      Provider2<LevelInfoChecker> cacheProvider, Provider2<CosmeticRepository> rewardsProvider,
      Provider2<NetworkMonitor> authProvider, Provider2<UserPreferences> serverProvider,
      Provider2<AnalyticsManager> sessionProvider,
      Provider2<PermissionRepository> walletProvider,
      Provider2<AchievementRepository> careerProvider, Provider2<SilverWalletManager> userProvider,
      Provider2<ErrorMessageMapper> navigatorProvider,
      Provider2<TapjoyRewardedVideoManager> themeProvider,
      Provider2<RewardedVideoSource> achievementProvider,
      Provider2<GameAppSyncManager> inventoryProvider,
      Provider2<UsageSessionManager> storeProvider, Provider2<TabBadgeManager> feedProvider,
      Provider2<GoamaBadgeController> notificationProvider,
      Provider2<ValmeVoPrompt> eventProvider,
      Provider2<DisplayAdProvider> subscriptionProvider,
      Provider2<BillingManager> storageProvider, Provider2<Gson> gsonProvider,
      Provider2<SeldaRelManager> analyticsProvider,
      Provider2<LibraryViewModel2> adsProvider, Provider2<RemoteConfigSource> coinProvider,
      Provider2<ClaimableSessionTracker> imageProvider,
      Provider2<AdvertisingIdProvider> reviewProvider) {
    return new MainViewModelFactory(applicationProvider, dataProvider, preferencesProvider, trackingProvider, pushProvider, configProvider, billingProvider, stateProvider, cacheProvider, rewardsProvider, authProvider, serverProvider, sessionProvider, walletProvider, careerProvider, userProvider, navigatorProvider, themeProvider, achievementProvider, inventoryProvider, storeProvider, feedProvider, notificationProvider, eventProvider, subscriptionProvider, storageProvider, gsonProvider, analyticsProvider, adsProvider, coinProvider, imageProvider, reviewProvider);
  }

  /**
   * Arguments are positional. This parameter list, the call in get() and the MainViewModel
   * constructor must keep the same order. When a dependency is added, it must be threaded through
   * the field list, the constructor, create(), get() and this method, or the call sites stop
   * compiling.
   */
  public static MainViewModel newInstance(CortexApplication application,
      InstallSecurityChecker dataManager, CortexUserManager preferences, EventBus2 trackingManager,
      PushMessageRepository pushRepository, EventBus configManager,
      MonthlyLootManager billingManager, GameUsageRepository stateManager,
      LevelInfoChecker cacheManager, CosmeticRepository rewardsManager,
      NetworkMonitor authRepository, UserPreferences serverManager,
      AnalyticsManager sessionManager, PermissionRepository walletRepository,
      AchievementRepository careerRepository, SilverWalletManager userRepository,
      ErrorMessageMapper navigatorManager, TapjoyRewardedVideoManager themeManager,
      RewardedVideoSource achievementsManager, GameAppSyncManager inventoryManager,
      UsageSessionManager storeManager, TabBadgeManager feedManager,
      GoamaBadgeController notificationManager, ValmeVoPrompt eventManager,
      DisplayAdProvider subscriptionManager, BillingManager storageManager, Gson gson,
      SeldaRelManager analyticsManager, LibraryViewModel2 adsManager,
      RemoteConfigSource coinManager, ClaimableSessionTracker imageManager,
      AdvertisingIdProvider reviewManager) {
    // Plain constructor call with no provider involved, so callers that already hold the instances
    // can build a MainViewModel directly.
    return new MainViewModel(application, dataManager, preferences, trackingManager, pushRepository, configManager, billingManager, stateManager, cacheManager, rewardsManager, authRepository, serverManager, sessionManager, walletRepository, careerRepository, userRepository, navigatorManager, themeManager, achievementsManager, inventoryManager, storeManager, feedManager, notificationManager, eventManager, subscriptionManager, storageManager, gson, analyticsManager, adsManager, coinManager, imageManager, reviewManager);
  }
}
