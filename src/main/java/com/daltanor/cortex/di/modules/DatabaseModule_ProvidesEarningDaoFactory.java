/*
 * Supplies the EarningsDao to Dagger by reading the CortexDatabase from its provider and passing
 * it to DatabaseModule.providesEarningDao. The factory stores only the module and the database
 * provider and keeps no built DAO.
 */
package com.daltanor.cortex.di.modules;

import com.daltanor.cortex.db.CortexDatabase;
import com.daltanor.cortex.db.dao.EarningsDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvidesEarningDaoFactory implements Factory<EarningsDao> {
  private final DatabaseModule module;

  private final Provider<CortexDatabase> dbProvider;

  public DatabaseModule_ProvidesEarningDaoFactory(DatabaseModule module,
      Provider<CortexDatabase> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public EarningsDao get() {
    // The database is resolved only when a DAO is requested, so creating the factory does not
    // touch the database.
    return providesEarningDao(module, dbProvider.get());
  }

  public static DatabaseModule_ProvidesEarningDaoFactory create(DatabaseModule module,
      Provider<CortexDatabase> dbProvider) {
    return new DatabaseModule_ProvidesEarningDaoFactory(module, dbProvider);
  }

  public static EarningsDao providesEarningDao(DatabaseModule instance, CortexDatabase db) {
    // The module's result is checked for null here, and a null raises a NullPointerException
    // carrying this message.
    return Preconditions.checkNotNull(instance.providesEarningDao(db), "Cannot return null from a non-@Nullable @Provides method");
  }
}
