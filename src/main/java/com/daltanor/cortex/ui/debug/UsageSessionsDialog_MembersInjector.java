/*
 * Sets the injected field of a UsageSessionsDialog after the dialog is built. injectMembers takes
 * a ViewModelFactory from the stored provider and writes it into the dialog's field. create builds
 * the injector from that provider, and the static inject method can set the field alone when a
 * factory is already in hand.
 */
package com.daltanor.cortex.ui.debug;

import com.daltanor.cortex.di.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector for UsageSessionsDialog. Only viewModelFactory is injected.
 */
public final class UsageSessionsDialog_MembersInjector implements MembersInjector<UsageSessionsDialog> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public UsageSessionsDialog_MembersInjector(Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<UsageSessionsDialog> create(Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new UsageSessionsDialog_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(UsageSessionsDialog instance) {
    // The provider is asked again on each call, so whether dialogs share one factory depends on
    // the provider's scope.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(UsageSessionsDialog instance,
      ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
