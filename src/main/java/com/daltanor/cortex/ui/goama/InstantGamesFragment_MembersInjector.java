/*
 * Fills the viewModelFactory field of an existing InstantGamesFragment through Dagger's
 * MembersInjector contract. It asks the stored provider for a value on each injectMembers call.
 */
package com.daltanor.cortex.ui.goama;

import com.daltanor.cortex.di.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InstantGamesFragment_MembersInjector implements MembersInjector<InstantGamesFragment> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public InstantGamesFragment_MembersInjector(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<InstantGamesFragment> create(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new InstantGamesFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(InstantGamesFragment instance) {
    // Repeated injection asks the provider again and replaces the previous factory reference.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(InstantGamesFragment instance,
      ViewModelFactory viewModelFactory) {
    // A direct field write from another class, so the field cannot be private; a null value is
    // stored without a check.
    instance.viewModelFactory = viewModelFactory;
  }
}
