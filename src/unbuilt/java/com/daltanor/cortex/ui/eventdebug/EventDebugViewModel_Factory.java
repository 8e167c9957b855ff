package com.daltanor.cortex.ui.eventdebug;

import app.data.EventRepository;
import achievement.GameAppSyncManager;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Creates EventDebugViewModel instances, passing the package app repository first and the event
 * model second.
 */
public final class EventDebugViewModel_Factory implements Factory<EventDebugViewModel> {
  private final Provider<GameAppSyncManager> packageAppRepositoryProvider;
  private final Provider<EventRepository> eventModelProvider;

  public EventDebugViewModel_Factory(Provider<GameAppSyncManager> packageAppRepositoryProvider,
      Provider<EventRepository> eventModelProvider) {
    this.packageAppRepositoryProvider = packageAppRepositoryProvider;
    this.eventModelProvider = eventModelProvider;
  }

  @Override
  public EventDebugViewModel get() {
    // Both providers are queried on every get(), so each call yields a new ViewModel.
    return newInstance(packageAppRepositoryProvider.get(), eventModelProvider.get());
  }

  public static EventDebugViewModel_Factory create(
      Provider<GameAppSyncManager> packageAppRepositoryProvider,
      Provider<EventRepository> eventModelProvider) {
    return new EventDebugViewModel_Factory(packageAppRepositoryProvider, eventModelProvider);
  }

  public static EventDebugViewModel newInstance(GameAppSyncManager packageAppRepository,
      EventRepository eventModel) {
    return new EventDebugViewModel(packageAppRepository, eventModel);
  }
}
