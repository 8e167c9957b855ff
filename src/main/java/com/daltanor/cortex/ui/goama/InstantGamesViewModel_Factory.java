/*
 * A Dagger factory for InstantGamesViewModel. It keeps five providers and, on each get(), resolves
 * them and passes the values to newInstance, which constructs a new view model. create wraps the
 * constructor, and newInstance serves callers that already have the dependencies.
 */
package com.daltanor.cortex.ui.goama;

import com.daltanor.cortex.CortexApplication;
import com.daltanor.cortex.analytics.AnalyticsManager;
import com.daltanor.cortex.managers.CortexUserManager;
import com.daltanor.cortex.managers.FIAMManager;
import com.daltanor.cortex.managers.NetworkManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InstantGamesViewModel_Factory implements Factory<InstantGamesViewModel> {
  /**
   * Stored unresolved; only get() reads these providers.
   */
  private final Provider<CortexApplication> appProvider;

  private final Provider<NetworkManager> networkManagerProvider;

  private final Provider<CortexUserManager> cortexUserManagerProvider;

  private final Provider<FIAMManager> fiamManagerProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public InstantGamesViewModel_Factory(Provider<CortexApplication> appProvider,
      Provider<NetworkManager> networkManagerProvider,
      Provider<CortexUserManager> cortexUserManagerProvider,
      Provider<FIAMManager> fiamManagerProvider, Provider<AnalyticsManager> analyticsManagerProvider) {
    this.appProvider = appProvider;
    this.networkManagerProvider = networkManagerProvider;
    this.cortexUserManagerProvider = cortexUserManagerProvider;
    this.fiamManagerProvider = fiamManagerProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  @Override
  public InstantGamesViewModel get() {
    // The providers are evaluated left to right. One that throws stops evaluation, so the later
    // providers are not queried and no view model is created.
    return newInstance(appProvider.get(), networkManagerProvider.get(), cortexUserManagerProvider.get(), fiamManagerProvider.get(), analyticsManagerProvider.get());
  }

  public static InstantGamesViewModel_Factory create(Provider<CortexApplication> appProvider,
      Provider<NetworkManager> networkManagerProvider,
      Provider<CortexUserManager> cortexUserManagerProvider,
      Provider<FIAMManager> fiamManagerProvider, Provider<AnalyticsManager> analyticsManagerProvider) {
    return new InstantGamesViewModel_Factory(appProvider, networkManagerProvider, cortexUserManagerProvider, fiamManagerProvider, analyticsManagerProvider);
  }

  public static InstantGamesViewModel newInstance(CortexApplication app,
      NetworkManager networkManager, CortexUserManager cortexUserManager, FIAMManager fiamManager,
      AnalyticsManager analyticsManager) {
    // The arguments are passed by position in the constructor's parameter order; a new view model
    // is built on each call and this class keeps no reference to it.
    return new InstantGamesViewModel(app, networkManager, cortexUserManager, fiamManager, analyticsManager);
  }
}
