/*
 * Supplies EventDebugViewModel instances through Dagger's Factory interface and holds providers
 * for the package-app repository and the event model. get() draws one value from each provider per
 * call, and newInstance passes them in constructor order to a new view model.
 */
package com.daltanor.cortex.ui.eventdebug;

import com.daltanor.cortex.db.EventModel;
import com.daltanor.cortex.repositories.PackageAppRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EventDebugViewModel_Factory implements Factory<EventDebugViewModel> {
  private final Provider<PackageAppRepository> packageAppRepositoryProvider;
  private final Provider<EventModel> eventModelProvider;

  public EventDebugViewModel_Factory(Provider<PackageAppRepository> packageAppRepositoryProvider,
      Provider<EventModel> eventModelProvider) {
    this.packageAppRepositoryProvider = packageAppRepositoryProvider;
    this.eventModelProvider = eventModelProvider;
  }

  @Override
  public EventDebugViewModel get() {
    return newInstance(packageAppRepositoryProvider.get(), eventModelProvider.get());
  }

  public static EventDebugViewModel_Factory create(
      Provider<PackageAppRepository> packageAppRepositoryProvider,
      Provider<EventModel> eventModelProvider) {
    return new EventDebugViewModel_Factory(packageAppRepositoryProvider, eventModelProvider);
  }

  /**
   * This is static, so the view model can be built from ready values without creating a factory or
   * providers.
   */
  public static EventDebugViewModel newInstance(PackageAppRepository packageAppRepository,
      EventModel eventModel) {
    return new EventDebugViewModel(packageAppRepository, eventModel);
  }
}
