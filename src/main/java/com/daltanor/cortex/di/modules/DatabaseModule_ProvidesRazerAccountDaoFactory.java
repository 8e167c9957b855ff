/*
 * Supplies the RazerAccountDao to Dagger by resolving the CortexDatabase from its provider and
 * passing it to DatabaseModule.providesRazerAccountDao. The factory keeps the module and the
 * provider and holds no built DAO.
 */
package com.daltanor.cortex.di.modules;

import com.daltanor.cortex.db.CortexDatabase;
import com.daltanor.cortex.db.dao.RazerAccountDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvidesRazerAccountDaoFactory implements Factory<RazerAccountDao> {
  private final DatabaseModule module;

  private final Provider<CortexDatabase> dbProvider;

  public DatabaseModule_ProvidesRazerAccountDaoFactory(DatabaseModule module,
      Provider<CortexDatabase> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public RazerAccountDao get() {
    // Every call reads the database provider again and repeats the module call, since this class
    // stores no result.
    return providesRazerAccountDao(module, dbProvider.get());
  }

  public static DatabaseModule_ProvidesRazerAccountDaoFactory create(DatabaseModule module,
      Provider<CortexDatabase> dbProvider) {
    return new DatabaseModule_ProvidesRazerAccountDaoFactory(module, dbProvider);
  }

  public static RazerAccountDao providesRazerAccountDao(DatabaseModule instance,
      CortexDatabase db) {
    // The null check turns a null module result into an immediate NullPointerException rather than
    // a failure at first use of the DAO.
    return Preconditions.checkNotNull(instance.providesRazerAccountDao(db), "Cannot return null from a non-@Nullable @Provides method");
  }
}
