/*
 * Supplies the PendingInstallDao to Dagger by resolving the CortexDatabase from its provider and
 * passing it to DatabaseModule.providesPendingInstallDao. The factory stores only its two
 * constructor arguments and keeps no DAO.
 */
package com.daltanor.cortex.di.modules;

import com.daltanor.cortex.db.CortexDatabase;
import com.daltanor.cortex.db.dao.PendingInstallDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvidesPendingInstallDaoFactory implements Factory<PendingInstallDao> {
  private final DatabaseModule module;

  private final Provider<CortexDatabase> dbProvider;

  public DatabaseModule_ProvidesPendingInstallDaoFactory(DatabaseModule module,
      Provider<CortexDatabase> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public PendingInstallDao get() {
    // The database is looked up when a DAO is requested rather than at construction, so creating
    // this factory has no database side effect.
    return providesPendingInstallDao(module, dbProvider.get());
  }

  public static DatabaseModule_ProvidesPendingInstallDaoFactory create(DatabaseModule module,
      Provider<CortexDatabase> dbProvider) {
    return new DatabaseModule_ProvidesPendingInstallDaoFactory(module, dbProvider);
  }

  public static PendingInstallDao providesPendingInstallDao(DatabaseModule instance,
      CortexDatabase db) {
    // A null returned by the module is rejected here with a NullPointerException, so callers can
    // rely on a non-null PendingInstallDao.
    return Preconditions.checkNotNull(instance.providesPendingInstallDao(db), "Cannot return null from a non-@Nullable @Provides method");
  }
}
