/*
 * Fills three fields of a CreateGoldWalletFragment as a Dagger MembersInjector. The injector keeps
 * providers rather than values, so each injectMembers call asks every provider afresh through
 * get(). It then hands each result to a static setter that assigns the fragment field directly, so
 * those fields must be visible to this class and not private.
 */
package com.daltanor.cortex.ui.razergold;

import com.daltanor.cortex.di.ViewModelFactory;
import com.daltanor.cortex.managers.CortexUserManager;
import com.daltanor.cortex.managers.ErrorMessageManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CreateGoldWalletFragment_MembersInjector implements MembersInjector<CreateGoldWalletFragment> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  private final Provider<ErrorMessageManager> errorMessageManagerProvider;

  private final Provider<CortexUserManager> cortexUserManagerProvider;

  public CreateGoldWalletFragment_MembersInjector(Provider<ViewModelFactory> viewModelFactoryProvider,
      Provider<ErrorMessageManager> errorMessageManagerProvider,
      Provider<CortexUserManager> cortexUserManagerProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.errorMessageManagerProvider = errorMessageManagerProvider;
    this.cortexUserManagerProvider = cortexUserManagerProvider;
  }

  /**
   * Only stores the three providers. Nothing is resolved until injectMembers runs.
   */
  public static MembersInjector<CreateGoldWalletFragment> create(
      Provider<ViewModelFactory> viewModelFactoryProvider,
      Provider<ErrorMessageManager> errorMessageManagerProvider,
      Provider<CortexUserManager> cortexUserManagerProvider) {
    return new CreateGoldWalletFragment_MembersInjector(viewModelFactoryProvider, errorMessageManagerProvider, cortexUserManagerProvider);
  }

  @Override
  public void injectMembers(CreateGoldWalletFragment instance) {
    // Fields are set in a fixed order: viewModelFactory, then errorMessageManager, then
    // cortexUserManager. If a provider throws, the fields after it stay unset.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectErrorMessageManager(instance, errorMessageManagerProvider.get());
    injectCortexUserManager(instance, cortexUserManagerProvider.get());
  }

  /**
   * These setters are static, so one field can be set without building an injector instance.
   */
  public static void injectViewModelFactory(CreateGoldWalletFragment instance,
      ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectErrorMessageManager(CreateGoldWalletFragment instance,
      ErrorMessageManager errorMessageManager) {
    instance.errorMessageManager = errorMessageManager;
  }

  public static void injectCortexUserManager(CreateGoldWalletFragment instance,
      CortexUserManager cortexUserManager) {
    instance.cortexUserManager = cortexUserManager;
  }
}
