/*
 * Supplies EventModel instances for dependency injection from an application provider and a
 * DatabaseHelper provider, building a new model on every get call.
 */
package com.daltanor.cortex.db;

import com.daltanor.cortex.CortexApplication;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EventModel_Factory implements Factory<EventModel> {
  private final Provider<CortexApplication> appProvider;

  private final Provider<DatabaseHelper> databaseHelperProvider;

  public EventModel_Factory(Provider<CortexApplication> appProvider,
      Provider<DatabaseHelper> databaseHelperProvider) {
    this.appProvider = appProvider;
    this.databaseHelperProvider = databaseHelperProvider;
  }

  public static EventModel_Factory create(Provider<CortexApplication> appProvider,
      Provider<DatabaseHelper> databaseHelperProvider) {
    return new EventModel_Factory(appProvider, databaseHelperProvider);
  }

  public static EventModel newInstance(CortexApplication app, DatabaseHelper databaseHelper) {
    return new EventModel(app, databaseHelper);
  }

  @Override
  public EventModel get() {
    // Both providers are read on each call; the models share a DatabaseHelper only if its provider
    // returns the same one each time.
    return newInstance(appProvider.get(), databaseHelperProvider.get());
  }
}
