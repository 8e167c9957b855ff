/*
 * Dagger members injector for DebugInfoDialog that sets its single viewModelFactory field from a
 * provider.
 */
package com.daltanor.cortex.ui.debug;

import com.daltanor.cortex.di.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DebugInfoDialog_MembersInjector implements MembersInjector<DebugInfoDialog> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public DebugInfoDialog_MembersInjector(Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  @Override
  public void injectMembers(DebugInfoDialog instance) {
    // The provider is read on every call, so injecting twice replaces the field with whatever the
    // provider returns the second time.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static MembersInjector<DebugInfoDialog> create(Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new DebugInfoDialog_MembersInjector(viewModelFactoryProvider);
  }

  public static void injectViewModelFactory(DebugInfoDialog instance,
      ViewModelFactory viewModelFactory) {
    // This is a direct field write with no null check, so the field must be reachable from this
    // package.
    instance.viewModelFactory = viewModelFactory;
  }
}
