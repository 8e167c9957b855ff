/*
 * Supplies the EventDao to Dagger by pulling the CortexDatabase from its provider and handing it
 * to DatabaseModule.providesEventDao. Nothing is cached, so each get() repeats both steps.
 */
package com.daltanor.cortex.di.modules;

import com.daltanor.cortex.db.CortexDatabase;
import com.daltanor.cortex.db.dao.EventDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvidesEventDaoFactory implements Factory<EventDao> {
  private final DatabaseModule module;

  private final Provider<CortexDatabase> dbProvider;

  public DatabaseModule_ProvidesEventDaoFactory(DatabaseModule module,
      Provider<CortexDatabase> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public EventDao get() {
    // The database provider is read on every call, never when the factory is built.
    return providesEventDao(module, dbProvider.get());
  }

  public static DatabaseModule_ProvidesEventDaoFactory create(DatabaseModule module,
      Provider<CortexDatabase> dbProvider) {
    return new DatabaseModule_ProvidesEventDaoFactory(module, dbProvider);
  }

  public static EventDao providesEventDao(DatabaseModule instance, CortexDatabase db) {
    // A null from the module stops here with a NullPointerException instead of reaching an
    // injection site.
    return Preconditions.checkNotNull(instance.providesEventDao(db), "Cannot return null from a non-@Nullable @Provides method");
  }
}
