/*
 * Builds VerboseInfoViewModel instances for Dagger from eight injected dependencies: the
 * application, wallet repository, remote config source, network manager, billing manager, user
 * manager, preferences and server environment. The constructor stores one Provider per dependency.
 * The static create wraps providers the same way. newInstance builds a view model from already
 * resolved objects. Each get() call resolves all eight providers in a fixed order and passes their
 * values to newInstance, so every call returns a new view model. No resolved value is cached here.
 */
package com.daltanor.cortex.ui.main;

import com.daltanor.cortex.CortexApplication;
import com.daltanor.cortex.configuration.ServerEnvironment;
import com.daltanor.cortex.data.CortexPreferences;
import com.daltanor.cortex.managers.BillingManager;
import com.daltanor.cortex.managers.CortexUserManager;
import com.daltanor.cortex.managers.NetworkManager;
import com.daltanor.cortex.repositories.WalletRepository;
import com.daltanor.cortex.sources.RemoteConfigSource;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Implements Dagger's Factory, so the graph gets a new view model each time get() is called.
 */
public final class VerboseInfoViewModel_Factory implements Factory<VerboseInfoViewModel> {
  /**
   * Each field below holds a provider rather than a value, which defers resolving dependencies
   * until get() runs.
   */
  private final Provider<CortexApplication> appProvider;

  private final Provider<WalletRepository> walletRepositoryProvider;

  private final Provider<RemoteConfigSource> remoteConfigSourceProvider;

  private final Provider<NetworkManager> networkManagerProvider;

  private final Provider<BillingManager> billingManagerProvider;

  private final Provider<CortexUserManager> userManagerProvider;

  private final Provider<CortexPreferences> cortexPrefProvider;

  /**
   * The server environment provider comes last, matching the final constructor parameter.
   */
  private final Provider<ServerEnvironment> serverEnvironmentProvider;

  public VerboseInfoViewModel_Factory(Provider<CortexApplication> appProvider,
      Provider<WalletRepository> walletRepositoryProvider,
      Provider<RemoteConfigSource> remoteConfigSourceProvider,
      Provider<NetworkManager> networkManagerProvider,
      Provider<BillingManager> billingManagerProvider,
      Provider<CortexUserManager> userManagerProvider,
      Provider<CortexPreferences> cortexPrefProvider,
      Provider<ServerEnvironment> serverEnvironmentProvider) {
    this.appProvider = appProvider;
    this.walletRepositoryProvider = walletRepositoryProvider;
    this.remoteConfigSourceProvider = remoteConfigSourceProvider;
    this.networkManagerProvider = networkManagerProvider;
    this.billingManagerProvider = billingManagerProvider;
    this.userManagerProvider = userManagerProvider;
    this.cortexPrefProvider = cortexPrefProvider;
    this.serverEnvironmentProvider = serverEnvironmentProvider;
  }

  /**
   * Static entry point for the component. It only stores the providers; nothing is resolved here.
   */
  public static VerboseInfoViewModel_Factory create(Provider<CortexApplication> appProvider,
      Provider<WalletRepository> walletRepositoryProvider,
      Provider<RemoteConfigSource> remoteConfigSourceProvider,
      Provider<NetworkManager> networkManagerProvider,
      Provider<BillingManager> billingManagerProvider,
      Provider<CortexUserManager> userManagerProvider,
      Provider<CortexPreferences> cortexPrefProvider,
      Provider<ServerEnvironment> serverEnvironmentProvider) {
    return new VerboseInfoViewModel_Factory(appProvider, walletRepositoryProvider, remoteConfigSourceProvider, networkManagerProvider, billingManagerProvider, userManagerProvider, cortexPrefProvider, serverEnvironmentProvider);
  }

  /**
   * The eight arguments must keep the VerboseInfoViewModel constructor's order. Swapping two
   * parameters of the same type would compile but wire the wrong dependency.
   */
  public static VerboseInfoViewModel newInstance(CortexApplication app,
      WalletRepository walletRepository, RemoteConfigSource remoteConfigSource,
      NetworkManager networkManager, BillingManager billingManager, CortexUserManager userManager,
      CortexPreferences cortexPref, ServerEnvironment serverEnvironment) {
    return new VerboseInfoViewModel(app, walletRepository, remoteConfigSource, networkManager, billingManager, userManager, cortexPref, serverEnvironment);
  }

  @Override
  public VerboseInfoViewModel get() {
    // Every call resolves all eight providers, so an unscoped binding yields new dependency
    // instances for each view model.
    return newInstance(appProvider.get(), walletRepositoryProvider.get(), remoteConfigSourceProvider.get(), networkManagerProvider.get(), billingManagerProvider.get(), userManagerProvider.get(), cortexPrefProvider.get(), serverEnvironmentProvider.get());
  }
}
