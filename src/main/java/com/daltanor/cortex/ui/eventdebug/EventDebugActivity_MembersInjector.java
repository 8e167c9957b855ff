package com.daltanor.cortex.ui.eventdebug;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Writes straight into the activity's viewModelFactory field, so it must remain reachable from
 * this package. The activity builds its own adapter and layout manager.
 */
public final class EventDebugActivity_MembersInjector implements MembersInjector<EventDebugActivity> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public EventDebugActivity_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<EventDebugActivity> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new EventDebugActivity_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(EventDebugActivity instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(EventDebugActivity instance, ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
