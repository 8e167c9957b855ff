package com.daltanor.cortex.ui.main;

import com.daltanor.cortex.CortexApplication;
import com.daltanor.cortex.configuration.ServerEnvironment;
import app.di.factory.UserPreferences;
import app.config3.ExternalApiRepository;
import ads.CortexUserManager;
import ads.NetworkMonitor;
import achievement.SilverWalletManager;
import com.daltanor.cortex.sources.RemoteConfigSource;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory: it holds eight providers and resolves them only inside get(), so each call
 * builds a new VerboseInfoViewModel.
 */
public final class VerboseInfoViewModel_Factory implements Factory<VerboseInfoViewModel> {
  private final Provider<CortexApplication> appProvider;

  private final Provider<SilverWalletManager> walletRepositoryProvider;

  private final Provider<RemoteConfigSource> remoteConfigSourceProvider;

  private final Provider<NetworkMonitor> networkManagerProvider;

  private final Provider<ExternalApiRepository> remoteSourceProvider;

  private final Provider<CortexUserManager> userManagerProvider;

  private final Provider<UserPreferences> cortexPrefProvider;

  private final Provider<ServerEnvironment> serverEnvironmentProvider;

  /**
   * Each provider has its own type, so passing them in the wrong order fails to compile instead of
   * mixing up dependencies.
   */
  public VerboseInfoViewModel_Factory(Provider<CortexApplication> appProvider,
      Provider<SilverWalletManager> walletRepositoryProvider,
      Provider<RemoteConfigSource> remoteConfigSourceProvider,
      Provider<NetworkMonitor> networkManagerProvider,
      Provider<ExternalApiRepository> remoteSourceProvider,
      Provider<CortexUserManager> userManagerProvider,
      Provider<UserPreferences> cortexPrefProvider,
      Provider<ServerEnvironment> serverEnvironmentProvider) {
    this.appProvider = appProvider;
    this.walletRepositoryProvider = walletRepositoryProvider;
    this.remoteConfigSourceProvider = remoteConfigSourceProvider;
    this.networkManagerProvider = networkManagerProvider;
    this.remoteSourceProvider = remoteSourceProvider;
    this.userManagerProvider = userManagerProvider;
    this.cortexPrefProvider = cortexPrefProvider;
    this.serverEnvironmentProvider = serverEnvironmentProvider;
  }

  /**
   * Static equivalent of the constructor.
   */
  public static VerboseInfoViewModel_Factory create(Provider<CortexApplication> appProvider,
      Provider<SilverWalletManager> walletRepositoryProvider,
      Provider<RemoteConfigSource> remoteConfigSourceProvider,
      Provider<NetworkMonitor> networkManagerProvider,
      Provider<ExternalApiRepository> remoteSourceProvider,
      Provider<CortexUserManager> userManagerProvider,
      Provider<UserPreferences> cortexPrefProvider,
      Provider<ServerEnvironment> serverEnvironmentProvider) {
    return new VerboseInfoViewModel_Factory(appProvider, walletRepositoryProvider, remoteConfigSourceProvider, networkManagerProvider, remoteSourceProvider, userManagerProvider, cortexPrefProvider, serverEnvironmentProvider);
  }

  /**
   * Builds the view model from dependencies that are already resolved. The arguments are passed
   * through in the order of the view model's constructor.
   */
  public static VerboseInfoViewModel newInstance(CortexApplication app,
      SilverWalletManager walletRepository, RemoteConfigSource remoteConfigSource,
      NetworkMonitor networkManager, ExternalApiRepository remoteSource, CortexUserManager userManager,
      UserPreferences cortexPref, ServerEnvironment serverEnvironment) {
    return new VerboseInfoViewModel(app, walletRepository, remoteConfigSource, networkManager, remoteSource, userManager, cortexPref, serverEnvironment);
  }

  @Override
  public VerboseInfoViewModel get() {
    // The providers are called in field order on every call. If one throws, no view model is
    // built.
    return newInstance(appProvider.get(), walletRepositoryProvider.get(), remoteConfigSourceProvider.get(), networkManagerProvider.get(), remoteSourceProvider.get(), userManagerProvider.get(), cortexPrefProvider.get(), serverEnvironmentProvider.get());
  }
}
