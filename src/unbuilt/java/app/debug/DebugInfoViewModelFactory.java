/*
 * Builds DebugInfoViewModel instances from fourteen dependencies held as providers. The factory is
 * constructed, directly or through create, with one provider per dependency. Each get call then
 * asks every provider for its object and hands the fourteen results to newInstance, which calls
 * the view model's constructor. Holding providers rather than objects delays resolving each
 * dependency until a view model is actually requested.
 */
package app.debug;

import ads.AdvertisingIdProvider;
import ads.BillingManager;
import ads.CortexUserManager;
import ads.NetworkMonitor;
import ads.SimMetaRepository;
import ads.UsageSessionManager;
import achievement.MonthlyLootManager;
import app.config.AppConfig2;
import app.config3.ExternalApiRepository;
import app.config3.RemoteConfigSource;
import app.config3.UserRepository;
import app.config3.WalletRepository;
import app.di.factory.UserPreferences;
import app.factory.Factory;
import app.provider.Provider2;
import com.daltanor.cortex.CortexApplication;
import com.daltanor.cortex.ui.debug.DebugInfoViewModel;

/**
 * Implements Factory, so callers needing a DebugInfoViewModel can hold this object and call get
 * without knowing the fourteen dependencies.
 */
public final class DebugInfoViewModelFactory implements Factory<DebugInfoViewModel> {
  /**
   * All fourteen provider fields are final and set once in the constructor; the factory itself
   * keeps no view model between calls.
   */
  private final Provider2<CortexApplication> application;

  private final Provider2<AppConfig2> appConfig;

  private final Provider2<CortexUserManager> userManager;

  private final Provider2<UserRepository> userRepository;

  private final Provider2<WalletRepository> walletRepository;

  private final Provider2<MonthlyLootManager> monthlyLootManager;

  private final Provider2<UserPreferences> userPreferences;

  private final Provider2<BillingManager> billingManager;

  private final Provider2<UsageSessionManager> usageSessionManager;

  private final Provider2<SimMetaRepository> simMetaRepository;

  private final Provider2<AdvertisingIdProvider> advertisingIdProvider;

  private final Provider2<NetworkMonitor> networkMonitor;

  private final Provider2<ExternalApiRepository> externalApiRepository;

  private final Provider2<RemoteConfigSource> remoteConfigSource;

  /**
   * Stores the providers without calling them, so building the factory resolves no dependency;
   * null arguments are kept and only fail later, when get dereferences them.
   */
  public DebugInfoViewModelFactory(Provider2<CortexApplication> application, Provider2<AppConfig2> appConfig, Provider2<CortexUserManager> userManager, Provider2<UserRepository> userRepository, Provider2<WalletRepository> walletRepository, Provider2<MonthlyLootManager> monthlyLootManager, Provider2<UserPreferences> userPreferences, Provider2<BillingManager> billingManager, Provider2<UsageSessionManager> usageSessionManager, Provider2<SimMetaRepository> simMetaRepository, Provider2<AdvertisingIdProvider> advertisingIdProvider, Provider2<NetworkMonitor> networkMonitor, Provider2<ExternalApiRepository> externalApiRepository, Provider2<RemoteConfigSource> remoteConfigSource) {
    this.application = application;
    this.appConfig = appConfig;
    this.userManager = userManager;
    this.userRepository = userRepository;
    this.walletRepository = walletRepository;
    this.monthlyLootManager = monthlyLootManager;
    this.userPreferences = userPreferences;
    this.billingManager = billingManager;
    this.usageSessionManager = usageSessionManager;
    this.simMetaRepository = simMetaRepository;
    this.advertisingIdProvider = advertisingIdProvider;
    this.networkMonitor = networkMonitor;
    this.externalApiRepository = externalApiRepository;
    this.remoteConfigSource = remoteConfigSource;
  }

  /**
   * Static shortcut equivalent to the constructor, taking the same fourteen providers in the same
   * order.
   */
  public static DebugInfoViewModelFactory create(Provider2<CortexApplication> application, Provider2<AppConfig2> appConfig, Provider2<CortexUserManager> userManager, Provider2<UserRepository> userRepository, Provider2<WalletRepository> walletRepository, Provider2<MonthlyLootManager> monthlyLootManager, Provider2<UserPreferences> userPreferences, Provider2<BillingManager> billingManager, Provider2<UsageSessionManager> usageSessionManager, Provider2<SimMetaRepository> simMetaRepository, Provider2<AdvertisingIdProvider> advertisingIdProvider, Provider2<NetworkMonitor> networkMonitor, Provider2<ExternalApiRepository> externalApiRepository, Provider2<RemoteConfigSource> remoteConfigSource) {
    return new DebugInfoViewModelFactory(application, appConfig, userManager, userRepository, walletRepository, monthlyLootManager, userPreferences, billingManager, usageSessionManager, simMetaRepository, advertisingIdProvider, networkMonitor, externalApiRepository, remoteConfigSource);
  }

  /**
   * Takes already-resolved objects, so code that has the dependencies in hand can build a view
   * model without any providers; the arguments go to the DebugInfoViewModel constructor unchanged
   * and in the same order.
   */
  public static DebugInfoViewModel newInstance(CortexApplication application, AppConfig2 appConfig, CortexUserManager userManager, UserRepository userRepository, WalletRepository walletRepository, MonthlyLootManager monthlyLootManager, UserPreferences userPreferences, BillingManager billingManager, UsageSessionManager usageSessionManager, SimMetaRepository simMetaRepository, AdvertisingIdProvider advertisingIdProvider, NetworkMonitor networkMonitor, ExternalApiRepository externalApiRepository, RemoteConfigSource remoteConfigSource) {
    return new DebugInfoViewModel(application, appConfig, userManager, userRepository, walletRepository, monthlyLootManager, userPreferences, billingManager, usageSessionManager, simMetaRepository, advertisingIdProvider, networkMonitor, externalApiRepository, remoteConfigSource);
  }

  /**
   * Each call resolves all fourteen providers left to right in constructor order and returns a new
   * DebugInfoViewModel; whether the dependencies themselves are shared between calls depends on
   * what each provider returns. If any provider throws, no view model is built and the exception
   * propagates.
   */
  @Override
  public DebugInfoViewModel get() {
    return newInstance(this.application.get(), this.appConfig.get(), this.userManager.get(), this.userRepository.get(), this.walletRepository.get(), this.monthlyLootManager.get(), this.userPreferences.get(), this.billingManager.get(), this.usageSessionManager.get(), this.simMetaRepository.get(), this.advertisingIdProvider.get(), this.networkMonitor.get(), this.externalApiRepository.get(), this.remoteConfigSource.get());
  }
}
