/*
 * Supplies the GameAppDao to Dagger by reading the CortexDatabase from its provider and passing it
 * to DatabaseModule.providesGameAppDao. The factory holds the module and the provider, and builds
 * nothing until get() is called.
 */
package com.daltanor.cortex.di.modules;

import com.daltanor.cortex.db.CortexDatabase;
import com.daltanor.cortex.db.dao.GameAppDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvidesGameAppDaoFactory implements Factory<GameAppDao> {
  private final DatabaseModule module;

  private final Provider<CortexDatabase> dbProvider;

  public DatabaseModule_ProvidesGameAppDaoFactory(DatabaseModule module,
      Provider<CortexDatabase> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public GameAppDao get() {
    // Each call reads the database provider again and asks the module again, because no DAO is
    // stored in this class.
    return providesGameAppDao(module, dbProvider.get());
  }

  public static DatabaseModule_ProvidesGameAppDaoFactory create(DatabaseModule module,
      Provider<CortexDatabase> dbProvider) {
    return new DatabaseModule_ProvidesGameAppDaoFactory(module, dbProvider);
  }

  public static GameAppDao providesGameAppDao(DatabaseModule instance, CortexDatabase db) {
    // Turns a null module result into a NullPointerException with this message, so injected
    // GameAppDao values are never null.
    return Preconditions.checkNotNull(instance.providesGameAppDao(db), "Cannot return null from a non-@Nullable @Provides method");
  }
}
