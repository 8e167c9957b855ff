/*
 * Builds TapjoyCurrencySaleViewModel instances for Dagger from three Providers. get() draws a
 * fresh value from each provider and forwards the values through newInstance. Callers can also
 * call newInstance directly to build a view model from values already at hand.
 */
package com.daltanor.cortex.ui.tapjoy;

import com.daltanor.cortex.managers.CortexUserManager;
import com.daltanor.cortex.managers.ErrorMessageManager;
import achievement.DiscoverRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TapjoyCurrencySaleViewModel_Factory implements Factory<TapjoyCurrencySaleViewModel> {
  private final Provider<CortexUserManager> userManagerProvider;

  private final Provider<DiscoverRepository> discoverRepositoryProvider;

  private final Provider<ErrorMessageManager> errorMessageManagerProvider;

  /**
   * Parameter order is repository, user manager, error-message manager, matching newInstance and
   * the view-model constructor. The fields are declared in a different order, so assignments must
   * stay matched by name.
   */
  public TapjoyCurrencySaleViewModel_Factory(Provider<DiscoverRepository> discoverRepositoryProvider,
      Provider<CortexUserManager> userManagerProvider,
      Provider<ErrorMessageManager> errorMessageManagerProvider) {
    this.discoverRepositoryProvider = discoverRepositoryProvider;
    this.userManagerProvider = userManagerProvider;
    this.errorMessageManagerProvider = errorMessageManagerProvider;
  }

  @Override
  public TapjoyCurrencySaleViewModel get() {
    // Each call builds a new view model from newly fetched provider values.
    return newInstance(discoverRepositoryProvider.get(), userManagerProvider.get(), errorMessageManagerProvider.get());
  }

  public static TapjoyCurrencySaleViewModel_Factory create(
      Provider<DiscoverRepository> discoverRepositoryProvider, Provider<CortexUserManager> userManagerProvider,
      Provider<ErrorMessageManager> errorMessageManagerProvider) {
    return new TapjoyCurrencySaleViewModel_Factory(discoverRepositoryProvider, userManagerProvider, errorMessageManagerProvider);
  }

  public static TapjoyCurrencySaleViewModel newInstance(DiscoverRepository discoverRepository,
      CortexUserManager userManager, ErrorMessageManager errorMessageManager) {
    return new TapjoyCurrencySaleViewModel(discoverRepository, userManager, errorMessageManager);
  }
}
