/*
 * Supplies the PurchaseDao to Dagger by reading the CortexDatabase from its provider and passing
 * it to DatabaseModule.providesPurchaseDao, which takes it from the database's cachedPurchaseDao
 * accessor. No DAO is cached in this class.
 */
package com.daltanor.cortex.di.modules;

import com.daltanor.cortex.db.CortexDatabase;
import app.dao.PurchaseDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvidesPurchaseDaoFactory implements Factory<PurchaseDao> {
  private final DatabaseModule module;

  private final Provider<CortexDatabase> dbProvider;

  public DatabaseModule_ProvidesPurchaseDaoFactory(DatabaseModule module,
      Provider<CortexDatabase> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public PurchaseDao get() {
    // The provider is read on every call, so the database is resolved only on demand.
    return providesPurchaseDao(module, dbProvider.get());
  }

  public static DatabaseModule_ProvidesPurchaseDaoFactory create(DatabaseModule module,
      Provider<CortexDatabase> dbProvider) {
    return new DatabaseModule_ProvidesPurchaseDaoFactory(module, dbProvider);
  }

  public static PurchaseDao providesPurchaseDao(DatabaseModule instance, CortexDatabase db) {
    // Throws a NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(instance.providesPurchaseDao(db), "Cannot return null from a non-@Nullable @Provides method");
  }
}
