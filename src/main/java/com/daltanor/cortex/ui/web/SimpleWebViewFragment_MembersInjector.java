/*
 * Sets a SimpleWebViewFragment's three injectable fields from providers. The constructor or create
 * stores one Provider per dependency. injectMembers then calls get on each Provider and passes the
 * value to a static inject method, which assigns the fragment's field directly, so those fields
 * must be visible from this package. The static setters can also be called on their own to set one
 * field without any provider.
 */
package com.daltanor.cortex.ui.web;

import com.daltanor.cortex.di.ViewModelFactory;
import com.daltanor.cortex.managers.CortexUserManager;
import com.daltanor.cortex.managers.ErrorMessageManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SimpleWebViewFragment_MembersInjector implements MembersInjector<SimpleWebViewFragment> {
  /**
   * Providers are kept instead of values, so each injectMembers call asks them again; whether that
   * returns a new object depends on the provider's binding.
   */
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  private final Provider<ErrorMessageManager> errorMessageManagerProvider;

  private final Provider<CortexUserManager> cortexUserManagerProvider;

  public SimpleWebViewFragment_MembersInjector(
      Provider<ViewModelFactory> viewModelFactoryProvider,
      Provider<ErrorMessageManager> errorMessageManagerProvider,
      Provider<CortexUserManager> cortexUserManagerProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.errorMessageManagerProvider = errorMessageManagerProvider;
    this.cortexUserManagerProvider = cortexUserManagerProvider;
  }

  public static MembersInjector<SimpleWebViewFragment> create(
      Provider<ViewModelFactory> viewModelFactoryProvider,
      Provider<ErrorMessageManager> errorMessageManagerProvider,
      Provider<CortexUserManager> cortexUserManagerProvider) {
    return new SimpleWebViewFragment_MembersInjector(viewModelFactoryProvider, errorMessageManagerProvider, cortexUserManagerProvider);
  }

  public static void injectCortexUserManager(SimpleWebViewFragment instance,
      CortexUserManager cortexUserManager) {
    instance.cortexUserManager = cortexUserManager;
  }

  public static void injectErrorMessageManager(SimpleWebViewFragment instance,
      ErrorMessageManager errorMessageManager) {
    instance.errorMessageManager = errorMessageManager;
  }

  public static void injectViewModelFactory(SimpleWebViewFragment instance,
      ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  @Override
  public void injectMembers(SimpleWebViewFragment instance) {
    // Fields are set in this order: view model factory, error message manager, then user manager.
    // A provider that throws leaves the later fields unset.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectErrorMessageManager(instance, errorMessageManagerProvider.get());
    injectCortexUserManager(instance, cortexUserManagerProvider.get());
  }
}
