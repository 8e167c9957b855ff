/*
 * Supplies a RewardedVideoDao to Dagger: get() takes a CortexDatabase from its provider and asks
 * DatabaseModule.provideRewardedVideoDao for the DAO, failing on null.
 */
package app.di2;

import com.daltanor.cortex.db.CortexDatabase;

import app.dao.RewardedVideoDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseBackedServiceFactory implements Factory<RewardedVideoDao> {
  private final DatabaseModule module;

  private final Provider<CortexDatabase> databaseProvider;

  public DatabaseBackedServiceFactory(DatabaseModule module,
      Provider<CortexDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public RewardedVideoDao get() {
    // The database provider is queried on every call; no DAO is cached here.
    return provideService(module, databaseProvider.get());
  }

  public static DatabaseBackedServiceFactory create(DatabaseModule module,
      Provider<CortexDatabase> databaseProvider) {
    return new DatabaseBackedServiceFactory(module, databaseProvider);
  }

  public static RewardedVideoDao provideService(DatabaseModule module, CortexDatabase database) {
    // Throws a NullPointerException if the module yields no DAO.
    return Preconditions.checkNotNullFromProvides(module.provideRewardedVideoDao(database));
  }
}
