/*
 * Dagger factory that builds DebugInfoViewModel from twelve providers for the environment, user,
 * wallet, preferences, billing, session, SIM, ad-identifier, network and remote-config
 * dependencies. get resolves every provider in field order and forwards the results to
 * newInstance, which calls the constructor in the same order. create and the constructor also take
 * the providers in that order.
 */
package com.daltanor.cortex.ui.debug;

import com.daltanor.cortex.configuration.AppEnvironment;
import com.daltanor.cortex.data.CortexPreferences;
import com.daltanor.cortex.managers.AdsIdentifierManager;
import com.daltanor.cortex.managers.BillingManager;
import com.daltanor.cortex.managers.CortexUserManager;
import com.daltanor.cortex.managers.NetworkManager;
import com.daltanor.cortex.managers.SimManager;
import com.daltanor.cortex.managers.UsageSessionManager;
import achievement.MonthlyLootManager;
import com.daltanor.cortex.sources.RemoteConfigSource;
import com.daltanor.cortex.sources.UserSource;
import com.daltanor.cortex.sources.WalletSource;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Only the providers are kept, so a single factory can build any number of view models.
 */
public final class DebugInfoViewModel_Factory implements Factory<DebugInfoViewModel> {
  /**
   * This provider is resolved first in get, so if it fails, construction stops before any other
   * provider runs.
   */
  private final Provider<AppEnvironment> appEnvProvider;

  private final Provider<CortexUserManager> userManagerProvider;

  private final Provider<UserSource> userSourceProvider;

  private final Provider<WalletSource> walletSourceProvider;

  /**
   * This field is named rewardsRepositoryProvider but holds a MonthlyLootManager provider; its
   * value goes fifth to the constructor as rewardsRepository.
   */
  private final Provider<MonthlyLootManager> rewardsRepositoryProvider;

  private final Provider<CortexPreferences> cortexPreferencesProvider;

  private final Provider<BillingManager> billingManagerProvider;

  private final Provider<UsageSessionManager> usageSessionManagerProvider;

  private final Provider<SimManager> simManagerProvider;

  private final Provider<AdsIdentifierManager> adsIdentifierManagerProvider;

  private final Provider<NetworkManager> networkManagerProvider;

  private final Provider<RemoteConfigSource> remoteConfigSourceProvider;

  /**
   * All twelve parameter types differ, so swapping two arguments fails to compile rather than
   * wiring the wrong dependency.
   */
  public DebugInfoViewModel_Factory(Provider<AppEnvironment> appEnvProvider,
      Provider<CortexUserManager> userManagerProvider, Provider<UserSource> userSourceProvider,
      Provider<WalletSource> walletSourceProvider, Provider<MonthlyLootManager> rewardsRepositoryProvider,
      Provider<CortexPreferences> cortexPreferencesProvider, Provider<BillingManager> billingManagerProvider,
      Provider<UsageSessionManager> usageSessionManagerProvider, Provider<SimManager> simManagerProvider,
      Provider<AdsIdentifierManager> adsIdentifierManagerProvider,
      Provider<NetworkManager> networkManagerProvider,
      Provider<RemoteConfigSource> remoteConfigSourceProvider) {
    this.appEnvProvider = appEnvProvider;
    this.userManagerProvider = userManagerProvider;
    this.userSourceProvider = userSourceProvider;
    this.walletSourceProvider = walletSourceProvider;
    this.rewardsRepositoryProvider = rewardsRepositoryProvider;
    this.cortexPreferencesProvider = cortexPreferencesProvider;
    this.billingManagerProvider = billingManagerProvider;
    this.usageSessionManagerProvider = usageSessionManagerProvider;
    this.simManagerProvider = simManagerProvider;
    this.adsIdentifierManagerProvider = adsIdentifierManagerProvider;
    this.networkManagerProvider = networkManagerProvider;
    this.remoteConfigSourceProvider = remoteConfigSourceProvider;
  }

  @Override
  public DebugInfoViewModel get() {
    // Java evaluates arguments left to right, so providers run in field order, once each per call.
    // If one throws, no view model is built and the exception propagates.
    return newInstance(appEnvProvider.get(), userManagerProvider.get(), userSourceProvider.get(), walletSourceProvider.get(), rewardsRepositoryProvider.get(), cortexPreferencesProvider.get(), billingManagerProvider.get(), usageSessionManagerProvider.get(), simManagerProvider.get(), adsIdentifierManagerProvider.get(), networkManagerProvider.get(), remoteConfigSourceProvider.get());
  }

  /**
   * Static equivalent of the constructor, with an identical parameter order.
   */
  public static DebugInfoViewModel_Factory create(Provider<AppEnvironment> appEnvProvider,
      Provider<CortexUserManager> userManagerProvider, Provider<UserSource> userSourceProvider,
      Provider<WalletSource> walletSourceProvider, Provider<MonthlyLootManager> rewardsRepositoryProvider,
      Provider<CortexPreferences> cortexPreferencesProvider, Provider<BillingManager> billingManagerProvider,
      Provider<UsageSessionManager> usageSessionManagerProvider, Provider<SimManager> simManagerProvider,
      Provider<AdsIdentifierManager> adsIdentifierManagerProvider,
      Provider<NetworkManager> networkManagerProvider,
      Provider<RemoteConfigSource> remoteConfigSourceProvider) {
    return new DebugInfoViewModel_Factory(appEnvProvider, userManagerProvider, userSourceProvider, walletSourceProvider, rewardsRepositoryProvider, cortexPreferencesProvider, billingManagerProvider, usageSessionManagerProvider, simManagerProvider, adsIdentifierManagerProvider, networkManagerProvider, remoteConfigSourceProvider);
  }

  /**
   * Takes ready instances instead of providers, so callers can build the view model without Dagger
   * wiring, for example with stubs.
   */
  public static DebugInfoViewModel newInstance(AppEnvironment appEnv,
      CortexUserManager userManager, UserSource userSource, WalletSource walletSource,
      MonthlyLootManager rewardsRepository, CortexPreferences cortexPreferences,
      BillingManager billingManager, UsageSessionManager usageSessionManager,
      SimManager simManager, AdsIdentifierManager adsIdentifierManager,
      NetworkManager networkManager, RemoteConfigSource remoteConfigSource) {
    // Arguments pass straight through in declaration order, so the constructor must accept exactly
    // these twelve types in this sequence.
    return new DebugInfoViewModel(appEnv, userManager, userSource, walletSource, rewardsRepository, cortexPreferences, billingManager, usageSessionManager, simManager, adsIdentifierManager, networkManager, remoteConfigSource);
  }
}
