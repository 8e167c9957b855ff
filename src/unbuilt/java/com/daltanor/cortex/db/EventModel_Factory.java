package com.daltanor.cortex.db;

import com.daltanor.cortex.CortexApplication;

import e.c.e_2;

import h.a.a;

/**
 * get() creates a new EventModel on every call, using the application and DatabaseHelper from the
 * two fields.
 */
public final class EventModel_Factory implements e_2<EventModel> {
  private final a<CortexApplication> appProvider;

  private final a<DatabaseHelper> databaseHelperProvider;

  public EventModel_Factory(a<CortexApplication> appProvider,
      a<DatabaseHelper> databaseHelperProvider) {
    this.appProvider = appProvider;
    this.databaseHelperProvider = databaseHelperProvider;
  }

  public static EventModel_Factory create(a<CortexApplication> appProvider,
      a<DatabaseHelper> databaseHelperProvider) {
    return new EventModel_Factory(appProvider, databaseHelperProvider);
  }

  public static EventModel newInstance(CortexApplication app, DatabaseHelper databaseHelper) {
    return new EventModel(app, databaseHelper);
  }

  @Override
  public EventModel get() {
    return newInstance(appProvider.get(), databaseHelperProvider.get());
  }
}
