/*
 * Supplies three fields of SilverCatalogWebViewFragment, namely the view model factory, the error
 * message manager and the user manager, from providers passed in at construction. injectMembers
 * asks each provider for one value, in the order factory, error manager, user manager, and assigns
 * it through the matching static inject method. The static methods write the fragment's fields
 * directly, so those fields must be reachable from this package. The providers are kept and asked
 * again on every injectMembers call, so whether a fragment gets a new or a shared object depends
 * on each provider.
 */
package com.daltanor.cortex.ui.silvercatalogs;

import com.daltanor.cortex.di.ViewModelFactory;
import com.daltanor.cortex.managers.CortexUserManager;
import com.daltanor.cortex.managers.ErrorMessageManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SilverCatalogWebViewFragment_MembersInjector implements MembersInjector<SilverCatalogWebViewFragment> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  private final Provider<ErrorMessageManager> errorMessageManagerProvider;

  private final Provider<CortexUserManager> cortexUserManagerProvider;

  public SilverCatalogWebViewFragment_MembersInjector(Provider<ViewModelFactory> viewModelFactoryProvider,
      Provider<ErrorMessageManager> errorMessageManagerProvider,
      Provider<CortexUserManager> cortexUserManagerProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.errorMessageManagerProvider = errorMessageManagerProvider;
    this.cortexUserManagerProvider = cortexUserManagerProvider;
  }

  /**
   * Factory method that builds the same object as the constructor, taking the three providers in
   * the same order.
   */
  public static MembersInjector<SilverCatalogWebViewFragment> create(
      Provider<ViewModelFactory> viewModelFactoryProvider,
      Provider<ErrorMessageManager> errorMessageManagerProvider,
      Provider<CortexUserManager> cortexUserManagerProvider) {
    return new SilverCatalogWebViewFragment_MembersInjector(viewModelFactoryProvider, errorMessageManagerProvider, cortexUserManagerProvider);
  }

  /**
   * Writes the given value straight into the fragment field with no checks, so a null argument
   * leaves the field null.
   */
  public static void injectCortexUserManager(SilverCatalogWebViewFragment instance,
      CortexUserManager cortexUserManager) {
    instance.cortexUserManager = cortexUserManager;
  }

  public static void injectErrorMessageManager(SilverCatalogWebViewFragment instance,
      ErrorMessageManager errorMessageManager) {
    instance.errorMessageManager = errorMessageManager;
  }

  public static void injectViewModelFactory(SilverCatalogWebViewFragment instance,
      ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  @Override
  public void injectMembers(SilverCatalogWebViewFragment instance) {
    // Each provider's get is called once per injection, and its result is assigned before the next
    // provider is asked.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectErrorMessageManager(instance, errorMessageManagerProvider.get());
    injectCortexUserManager(instance, cortexUserManagerProvider.get());
  }
}
