/*
 * Builds CreateGoldWalletViewModel instances as a Dagger Factory. The constructor and create only
 * store six providers. Each get() call resolves all six in constructor-parameter order and passes
 * the results to newInstance, which calls the view model constructor. Because get() always ends in
 * a constructor call, every request yields a new view model. newInstance can also be called
 * directly with dependencies that are already resolved.
 */
package com.daltanor.cortex.ui.razergold;

import com.google.gson.Gson;
import com.daltanor.cortex.analytics.AnalyticsManager;
import app.config.GoldEnvironment;
import com.daltanor.cortex.managers.ErrorMessageManager;
import com.daltanor.cortex.repositories.RemoteConfigRepository;
import com.daltanor.cortex.repositories.WalletRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CreateGoldWalletViewModel_Factory implements Factory<CreateGoldWalletViewModel> {
  private final Provider<RemoteConfigRepository> remoteConfigRepositoryProvider;

  private final Provider<WalletRepository> walletRepositoryProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<ErrorMessageManager> errorMessageManagerProvider;

  /**
   * Despite its name, this holds a GoldEnvironment provider. Its value becomes the sixth and last
   * constructor argument.
   */
  private final Provider<GoldEnvironment> razerGoldEnvironmentProvider;

  public CreateGoldWalletViewModel_Factory(
      Provider<RemoteConfigRepository> remoteConfigRepositoryProvider,
      Provider<WalletRepository> walletRepositoryProvider, Provider<Gson> gsonProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<ErrorMessageManager> errorMessageManagerProvider,
      Provider<GoldEnvironment> razerGoldEnvironmentProvider) {
    this.remoteConfigRepositoryProvider = remoteConfigRepositoryProvider;
    this.walletRepositoryProvider = walletRepositoryProvider;
    this.gsonProvider = gsonProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.errorMessageManagerProvider = errorMessageManagerProvider;
    this.razerGoldEnvironmentProvider = razerGoldEnvironmentProvider;
  }

  @Override
  public CreateGoldWalletViewModel get() {
    // Providers are resolved left to right, at the moment get() runs. If any provider throws, the
    // view model constructor is never reached.
    return newInstance(remoteConfigRepositoryProvider.get(), walletRepositoryProvider.get(), gsonProvider.get(), analyticsManagerProvider.get(), errorMessageManagerProvider.get(), razerGoldEnvironmentProvider.get());
  }

  /**
   * Only wraps the providers. No dependency is requested until get() is called.
   */
  public static CreateGoldWalletViewModel_Factory create(
      Provider<RemoteConfigRepository> remoteConfigRepositoryProvider,
      Provider<WalletRepository> walletRepositoryProvider, Provider<Gson> gsonProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<ErrorMessageManager> errorMessageManagerProvider,
      Provider<GoldEnvironment> razerGoldEnvironmentProvider) {
    return new CreateGoldWalletViewModel_Factory(remoteConfigRepositoryProvider, walletRepositoryProvider, gsonProvider, analyticsManagerProvider, errorMessageManagerProvider, razerGoldEnvironmentProvider);
  }

  /**
   * Takes values instead of providers, so a caller can build the view model without any Dagger
   * wiring.
   */
  public static CreateGoldWalletViewModel newInstance(
      RemoteConfigRepository remoteConfigRepository, WalletRepository walletRepository, Gson gson,
      AnalyticsManager analyticsManager, ErrorMessageManager errorMessageManager,
      GoldEnvironment razerGoldEnvironment) {
    return new CreateGoldWalletViewModel(remoteConfigRepository, walletRepository, gson, analyticsManager, errorMessageManager, razerGoldEnvironment);
  }
}
