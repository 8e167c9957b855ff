/*
 * Dagger factory for MainViewModel, whose constructor takes thirty-two dependencies. The factory
 * stores one provider per dependency and does nothing else until get is called; get then resolves
 * every provider once and hands the results to newInstance, which passes them in the same position
 * to the view model constructor. The constructor and create are two equivalent ways to build the
 * factory and take the providers in the same order. Because all these parameter lists mirror each
 * other, adding, removing or reordering a dependency means editing the fields, the constructor,
 * get, create and newInstance together.
 */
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
import ads.AppEventBus;
import ads.GameUsageRepository;
import ads.SeldaRelManager;
import ads.ValmeVoPrompt;
import ads.NetworkMonitor;
import ads.RewardedVideoSource;
import ads.TapjoyRewardedVideoManager;
import ads.UsageSessionManager;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Provider field names often differ from the types they hold (dataProvider holds
 * InstallSecurityChecker, coinProvider holds RemoteConfigSource); go by the declared type when
 * wiring.
 */
public final class MainViewModelFactory implements Factory<MainViewModel> {
  private final Provider<CortexApplication> applicationProvider;

  /**
   * Each of these providers is resolved exactly once per get call, in declaration order, which is
   * also the order of newInstance's parameters.
   */
  private final Provider<InstallSecurityChecker> dataProvider;

  private final Provider<CortexUserManager> preferencesProvider;

  /**
   * Two bus types are held separately: AppEventBus here and EventBus in configProvider; they
   * arrive as different constructor parameters.
   */
  private final Provider<AppEventBus> trackingProvider;

  private final Provider<PushMessageRepository> pushProvider;

  private final Provider<EventBus> configProvider;

  private final Provider<MonthlyLootManager> billingProvider;

  private final Provider<GameUsageRepository> stateProvider;

  private final Provider<LevelInfoChecker> cacheProvider;

  /**
   * CosmeticRepository is also requested by RewardedVideoViewModelFactory; whether both get one
   * instance depends on its binding's scope.
   */
  private final Provider<CosmeticRepository> rewardsProvider;

  private final Provider<NetworkMonitor> authProvider;

  /**
   * UserPreferences and NetworkMonitor appear again in VerboseInfoViewModelFactory and
   * MainActivityInjectors, so a change to their bindings affects all three.
   */
  private final Provider<UserPreferences> serverProvider;

  private final Provider<AnalyticsManager> sessionProvider;

  private final Provider<PermissionRepository> walletProvider;

  /**
   * AchievementRepository is the same type CareerDetailViewModelFactory supplies to its view
   * model.
   */
  private final Provider<AchievementRepository> careerProvider;

  private final Provider<SilverWalletManager> userProvider;

  /**
   * ErrorMessageMapper is also injected straight into MainActivity and AchievementBonusDialog
   * fields.
   */
  private final Provider<ErrorMessageMapper> navigatorProvider;

  private final Provider<TapjoyRewardedVideoManager> themeProvider;

  /**
   * RewardedVideoSource is the same type AchievementBonusViewModelFactory supplies to its view
   * model.
   */
  private final Provider<RewardedVideoSource> achievementProvider;

  private final Provider<GameAppSyncManager> inventoryProvider;

  private final Provider<UsageSessionManager> storeProvider;

  private final Provider<TabBadgeManager> feedProvider;

  private final Provider<GoamaBadgeController> notificationProvider;

  private final Provider<ValmeVoPrompt> eventProvider;

  private final Provider<DisplayAdProvider> subscriptionProvider;

  private final Provider<BillingManager> storageProvider;

  /**
   * Gson comes from the graph like every other dependency; this factory never builds one itself.
   */
  private final Provider<Gson> gsonProvider;

  private final Provider<SeldaRelManager> analyticsProvider;

  /**
   * LibraryViewModel2 is passed in as a dependency like any repository; this factory does not
   * build it.
   */
  private final Provider<LibraryViewModel2> adsProvider;

  /**
   * RemoteConfigSource, held here under coinProvider, is the same type
   * CareerDetailViewModelFactory and VerboseInfoViewModelFactory take.
   */
  private final Provider<RemoteConfigSource> coinProvider;

  private final Provider<ClaimableSessionTracker> imageProvider;

  private final Provider<AdvertisingIdProvider> reviewProvider;

  /**
   * Only stores references; no provider is called here, so a dependency that is costly or not yet
   * available is not touched until get.
   */
  public MainViewModelFactory(Provider<CortexApplication> applicationProvider,
      Provider<InstallSecurityChecker> dataProvider,
      Provider<CortexUserManager> preferencesProvider,
      Provider<AppEventBus> trackingProvider, Provider<PushMessageRepository> pushProvider,
      Provider<EventBus> configProvider, Provider<MonthlyLootManager> billingProvider,
      Provider<GameUsageRepository> stateProvider,
      Provider<LevelInfoChecker> cacheProvider, Provider<CosmeticRepository> rewardsProvider,
      Provider<NetworkMonitor> authProvider, Provider<UserPreferences> serverProvider,
      Provider<AnalyticsManager> sessionProvider,
      Provider<PermissionRepository> walletProvider,
      Provider<AchievementRepository> careerProvider, Provider<SilverWalletManager> userProvider,
      Provider<ErrorMessageMapper> navigatorProvider,
      Provider<TapjoyRewardedVideoManager> themeProvider,
      Provider<RewardedVideoSource> achievementProvider,
      Provider<GameAppSyncManager> inventoryProvider,
      Provider<UsageSessionManager> storeProvider, Provider<TabBadgeManager> feedProvider,
      Provider<GoamaBadgeController> notificationProvider,
      Provider<ValmeVoPrompt> eventProvider,
      Provider<DisplayAdProvider> subscriptionProvider,
      Provider<BillingManager> storageProvider, Provider<Gson> gsonProvider,
      Provider<SeldaRelManager> analyticsProvider,
      Provider<LibraryViewModel2> adsProvider, Provider<RemoteConfigSource> coinProvider,
      Provider<ClaimableSessionTracker> imageProvider,
      Provider<AdvertisingIdProvider> reviewProvider) {
    // Plain field copies; null providers are stored as is and only fail later when get
    // dereferences them.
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
    // Resolves all thirty-two providers left to right and builds a new MainViewModel each call. If
    // any provider throws, the exception propagates and no view model is made, though providers
    // earlier in the list have already produced their values. The argument order matches
    // newInstance exactly; a misordering is caught by the compiler only when the swapped types are
    // incompatible.
    return newInstance(applicationProvider.get(), dataProvider.get(), preferencesProvider.get(), trackingProvider.get(), pushProvider.get(), configProvider.get(), billingProvider.get(), stateProvider.get(), cacheProvider.get(), rewardsProvider.get(), authProvider.get(), serverProvider.get(), sessionProvider.get(), walletProvider.get(), careerProvider.get(), userProvider.get(), navigatorProvider.get(), themeProvider.get(), achievementProvider.get(), inventoryProvider.get(), storeProvider.get(), feedProvider.get(), notificationProvider.get(), eventProvider.get(), subscriptionProvider.get(), storageProvider.get(), gsonProvider.get(), analyticsProvider.get(), adsProvider.get(), coinProvider.get(), imageProvider.get(), reviewProvider.get());
  }

  /**
   * Same parameters in the same order as the constructor, which it calls directly; it adds no
   * checks or caching.
   */
  public static MainViewModelFactory create(Provider<CortexApplication> applicationProvider,
      Provider<InstallSecurityChecker> dataProvider,
      Provider<CortexUserManager> preferencesProvider,
      Provider<AppEventBus> trackingProvider, Provider<PushMessageRepository> pushProvider,
      Provider<EventBus> configProvider, Provider<MonthlyLootManager> billingProvider,
      Provider<GameUsageRepository> stateProvider,
      Provider<LevelInfoChecker> cacheProvider, Provider<CosmeticRepository> rewardsProvider,
      Provider<NetworkMonitor> authProvider, Provider<UserPreferences> serverProvider,
      Provider<AnalyticsManager> sessionProvider,
      Provider<PermissionRepository> walletProvider,
      Provider<AchievementRepository> careerProvider, Provider<SilverWalletManager> userProvider,
      Provider<ErrorMessageMapper> navigatorProvider,
      Provider<TapjoyRewardedVideoManager> themeProvider,
      Provider<RewardedVideoSource> achievementProvider,
      Provider<GameAppSyncManager> inventoryProvider,
      Provider<UsageSessionManager> storeProvider, Provider<TabBadgeManager> feedProvider,
      Provider<GoamaBadgeController> notificationProvider,
      Provider<ValmeVoPrompt> eventProvider,
      Provider<DisplayAdProvider> subscriptionProvider,
      Provider<BillingManager> storageProvider, Provider<Gson> gsonProvider,
      Provider<SeldaRelManager> analyticsProvider,
      Provider<LibraryViewModel2> adsProvider, Provider<RemoteConfigSource> coinProvider,
      Provider<ClaimableSessionTracker> imageProvider,
      Provider<AdvertisingIdProvider> reviewProvider) {
    return new MainViewModelFactory(applicationProvider, dataProvider, preferencesProvider, trackingProvider, pushProvider, configProvider, billingProvider, stateProvider, cacheProvider, rewardsProvider, authProvider, serverProvider, sessionProvider, walletProvider, careerProvider, userProvider, navigatorProvider, themeProvider, achievementProvider, inventoryProvider, storeProvider, feedProvider, notificationProvider, eventProvider, subscriptionProvider, storageProvider, gsonProvider, analyticsProvider, adsProvider, coinProvider, imageProvider, reviewProvider);
  }

  /**
   * Builds the view model from already resolved dependencies, so it can be called without any
   * providers, for example from a test with hand-made objects.
   */
  public static MainViewModel newInstance(CortexApplication application,
      InstallSecurityChecker dataManager, CortexUserManager preferences, AppEventBus trackingManager,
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
    // Forwards all thirty-two arguments by position; parameter names such as dataManager or
    // coinManager differ from their types, so match by type, not name, when editing this call.
    return new MainViewModel(application, dataManager, preferences, trackingManager, pushRepository, configManager, billingManager, stateManager, cacheManager, rewardsManager, authRepository, serverManager, sessionManager, walletRepository, careerRepository, userRepository, navigatorManager, themeManager, achievementsManager, inventoryManager, storeManager, feedManager, notificationManager, eventManager, subscriptionManager, storageManager, gson, analyticsManager, adsManager, coinManager, imageManager, reviewManager);
  }
}
