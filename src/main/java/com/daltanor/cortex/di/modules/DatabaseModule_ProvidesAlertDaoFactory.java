/*
 * Supplies the AlertDao to Dagger by reading the CortexDatabase from its provider and passing it
 * to DatabaseModule.providesAlertDao. The factory keeps no DAO of its own, so each get() asks the
 * module again.
 */
package com.daltanor.cortex.di.modules;

import com.daltanor.cortex.db.CortexDatabase;
import com.daltanor.cortex.db.dao.AlertDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvidesAlertDaoFactory implements Factory<AlertDao> {
  private final DatabaseModule module;

  private final Provider<CortexDatabase> dbProvider;

  public DatabaseModule_ProvidesAlertDaoFactory(DatabaseModule module,
      Provider<CortexDatabase> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public AlertDao get() {
    // The database is fetched on each call, not at construction, so building this factory never
    // opens or creates the database.
    return providesAlertDao(module, dbProvider.get());
  }

  public static DatabaseModule_ProvidesAlertDaoFactory create(DatabaseModule module,
      Provider<CortexDatabase> dbProvider) {
    return new DatabaseModule_ProvidesAlertDaoFactory(module, dbProvider);
  }

  public static AlertDao providesAlertDao(DatabaseModule instance, CortexDatabase db) {
    // A null from the module fails here with a NullPointerException, not later at the point where
    // the DAO is used.
    return Preconditions.checkNotNull(instance.providesAlertDao(db), "Cannot return null from a non-@Nullable @Provides method");
  }
}
