/*
 * Builds an EventDebugViewModel on demand: get pulls one GameAppSyncManager and one
 * EventRepository from the two stored providers and passes them, in that order, to newInstance,
 * which calls the view model constructor. Each get call therefore makes a new view model. create
 * is a static shortcut for the constructor, so callers can build the factory from providers and
 * then call get whenever an instance is wanted.
 */
package app.debug.events;

import achievement.GameAppSyncManager;

import app.data.EventRepository;

import com.daltanor.cortex.ui.eventdebug.EventDebugViewModel;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class EventDebugViewModelFactory implements Factory<EventDebugViewModel> {
  private final Provider<GameAppSyncManager> repositoryProvider;

  private final Provider<EventRepository> settingsProvider;

  public EventDebugViewModelFactory(Provider<GameAppSyncManager> repositoryProvider,
      Provider<EventRepository> settingsProvider) {
    this.repositoryProvider = repositoryProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public EventDebugViewModel get() {
    return newInstance(repositoryProvider.get(), settingsProvider.get());
  }

  public static EventDebugViewModelFactory create(
      Provider<GameAppSyncManager> repositoryProvider,
      Provider<EventRepository> settingsProvider) {
    return new EventDebugViewModelFactory(repositoryProvider, settingsProvider);
  }

  public static EventDebugViewModel newInstance(GameAppSyncManager repository, EventRepository settings) {
    return new EventDebugViewModel(repository, settings);
  }
}
