/*
 * Builds GoamaViewModel instances for Dagger. It holds one Provider per constructor dependency and
 * resolves them only when get() is called. get() asks each of the fourteen providers for a value
 * and hands the results to newInstance, which calls the GoamaViewModel constructor, so each call
 * to get() yields a new view model. The static create method builds the factory itself, and
 * newInstance lets callers that already hold the dependencies skip the providers.
 */
package com.daltanor.cortex.ui.goama;

import com.google.gson.Gson;
import com.daltanor.cortex.CortexApplication;
import com.daltanor.cortex.analytics.AnalyticsManager;
import com.daltanor.cortex.data.CortexPreferences;
import com.daltanor.cortex.managers.BillingManager;
import com.daltanor.cortex.managers.CortexUserManager;
import com.daltanor.cortex.managers.ErrorMessageManager;
import com.daltanor.cortex.managers.FIAMManager;
import com.daltanor.cortex.managers.GoamaManager;
import com.daltanor.cortex.managers.NetworkManager;
import com.daltanor.cortex.managers.RewardManager;
import com.daltanor.cortex.repositories.WalletRepository;
import com.daltanor.cortex.sources.RemoteConfigSource;
import com.daltanor.cortex.sources.UserSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GoamaViewModel_Factory implements Factory<GoamaViewModel> {
  /**
   * Providers rather than values are kept, so nothing is resolved when the factory is built; each
   * field is read only in get().
   */
  private final Provider<CortexApplication> appProvider;

  private final Provider<NetworkManager> networkManagerProvider;

  private final Provider<CortexUserManager> cortexUserManagerProvider;

  private final Provider<BillingManager> billingManagerProvider;

  private final Provider<WalletRepository> walletRepositoryProvider;

  private final Provider<RewardManager> rewardManagerProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<FIAMManager> fiamManagerProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<ErrorMessageManager> errorMessageManagerProvider;

  private final Provider<GoamaManager> goamaManagerProvider;

  private final Provider<CortexPreferences> cortexPrefProvider;

  private final Provider<UserSource> userSourceProvider;

  private final Provider<RemoteConfigSource> remoteConfigSourceProvider;

  /**
   * Only stores references; no provider is called here.
   */
  public GoamaViewModel_Factory(Provider<CortexApplication> appProvider,
      Provider<NetworkManager> networkManagerProvider,
      Provider<CortexUserManager> cortexUserManagerProvider,
      Provider<BillingManager> billingManagerProvider,
      Provider<WalletRepository> walletRepositoryProvider,
      Provider<RewardManager> rewardManagerProvider, Provider<Gson> gsonProvider,
      Provider<FIAMManager> fiamManagerProvider, Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<ErrorMessageManager> errorMessageManagerProvider,
      Provider<GoamaManager> goamaManagerProvider, Provider<CortexPreferences> cortexPrefProvider,
      Provider<UserSource> userSourceProvider,
      Provider<RemoteConfigSource> remoteConfigSourceProvider) {
    this.appProvider = appProvider;
    this.networkManagerProvider = networkManagerProvider;
    this.cortexUserManagerProvider = cortexUserManagerProvider;
    this.billingManagerProvider = billingManagerProvider;
    this.walletRepositoryProvider = walletRepositoryProvider;
    this.rewardManagerProvider = rewardManagerProvider;
    this.gsonProvider = gsonProvider;
    this.fiamManagerProvider = fiamManagerProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.errorMessageManagerProvider = errorMessageManagerProvider;
    this.goamaManagerProvider = goamaManagerProvider;
    this.cortexPrefProvider = cortexPrefProvider;
    this.userSourceProvider = userSourceProvider;
    this.remoteConfigSourceProvider = remoteConfigSourceProvider;
  }

  @Override
  public GoamaViewModel get() {
    // Java evaluates these arguments left to right, so the providers are queried in this order. If
    // one throws, the later ones are not queried and no view model is built.
    return newInstance(appProvider.get(), networkManagerProvider.get(), cortexUserManagerProvider.get(), billingManagerProvider.get(), walletRepositoryProvider.get(), rewardManagerProvider.get(), gsonProvider.get(), fiamManagerProvider.get(), analyticsManagerProvider.get(), errorMessageManagerProvider.get(), goamaManagerProvider.get(), cortexPrefProvider.get(), userSourceProvider.get(), remoteConfigSourceProvider.get());
  }

  /**
   * A static entry point that takes the same fourteen providers in the same order as the
   * constructor.
   */
  public static GoamaViewModel_Factory create(Provider<CortexApplication> appProvider,
      Provider<NetworkManager> networkManagerProvider,
      Provider<CortexUserManager> cortexUserManagerProvider,
      Provider<BillingManager> billingManagerProvider,
      Provider<WalletRepository> walletRepositoryProvider,
      Provider<RewardManager> rewardManagerProvider, Provider<Gson> gsonProvider,
      Provider<FIAMManager> fiamManagerProvider, Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<ErrorMessageManager> errorMessageManagerProvider,
      Provider<GoamaManager> goamaManagerProvider, Provider<CortexPreferences> cortexPrefProvider,
      Provider<UserSource> userSourceProvider,
      Provider<RemoteConfigSource> remoteConfigSourceProvider) {
    return new GoamaViewModel_Factory(appProvider, networkManagerProvider, cortexUserManagerProvider, billingManagerProvider, walletRepositoryProvider, rewardManagerProvider, gsonProvider, fiamManagerProvider, analyticsManagerProvider, errorMessageManagerProvider, goamaManagerProvider, cortexPrefProvider, userSourceProvider, remoteConfigSourceProvider);
  }

  /**
   * Passes its arguments straight through to GoamaViewModel's constructor by position, so this
   * parameter order has to match that constructor's.
   */
  public static GoamaViewModel newInstance(CortexApplication app, NetworkManager networkManager,
      CortexUserManager cortexUserManager, BillingManager billingManager,
      WalletRepository walletRepository, RewardManager rewardManager, Gson gson,
      FIAMManager fiamManager, AnalyticsManager analyticsManager,
      ErrorMessageManager errorMessageManager, GoamaManager goamaManager,
      CortexPreferences cortexPref, UserSource userSource,
      RemoteConfigSource remoteConfigSource) {
    // Creates a new GoamaViewModel on every call; this class does not keep or cache the result.
    return new GoamaViewModel(app, networkManager, cortexUserManager, billingManager, walletRepository, rewardManager, gson, fiamManager, analyticsManager, errorMessageManager, goamaManager, cortexPref, userSource, remoteConfigSource);
  }
}
