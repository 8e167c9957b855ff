/*
 * Supplies the UsageSessionDao to Dagger by resolving the CortexDatabase from its provider and
 * passing it to DatabaseModule.providesUsageSessionDao. The factory keeps no DAO, so each get()
 * repeats the lookup.
 */
package com.daltanor.cortex.di.modules;

import com.daltanor.cortex.db.CortexDatabase;
import com.daltanor.cortex.db.dao.UsageSessionDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvidesUsageSessionDaoFactory implements Factory<UsageSessionDao> {
  private final DatabaseModule module;

  private final Provider<CortexDatabase> dbProvider;

  public DatabaseModule_ProvidesUsageSessionDaoFactory(DatabaseModule module,
      Provider<CortexDatabase> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public UsageSessionDao get() {
    // The database is fetched only when a DAO is requested, so constructing this factory leaves
    // the database untouched.
    return providesUsageSessionDao(module, dbProvider.get());
  }

  public static DatabaseModule_ProvidesUsageSessionDaoFactory create(DatabaseModule module,
      Provider<CortexDatabase> dbProvider) {
    return new DatabaseModule_ProvidesUsageSessionDaoFactory(module, dbProvider);
  }

  public static UsageSessionDao providesUsageSessionDao(DatabaseModule instance, CortexDatabase db) {
    // A null result from the module stops here with a NullPointerException carrying this message.
    return Preconditions.checkNotNull(instance.providesUsageSessionDao(db), "Cannot return null from a non-@Nullable @Provides method");
  }
}
