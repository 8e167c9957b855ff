package app.di2;

import com.daltanor.cortex.db.CortexDatabase;

import app.dao.RewardedVideoDao;

import inject.Factory;
import inject.ProvisionChecks;

import provider.Provider2;

/**
 * Each get() pulls a database from the provider and asks the module for the DAO; any reuse depends
 * on the provider and module.
 */
public final class DatabaseBackedServiceFactory implements Factory<RewardedVideoDao> {
  private final DatabaseModule module;

  private final Provider2<CortexDatabase> databaseProvider;

  public DatabaseBackedServiceFactory(DatabaseModule module,
      Provider2<CortexDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public RewardedVideoDao get() {
    return provideService(module, databaseProvider.get());
  }

  public static DatabaseBackedServiceFactory create(DatabaseModule module,
      Provider2<CortexDatabase> databaseProvider) {
    return new DatabaseBackedServiceFactory(module, databaseProvider);
  }

  /**
   * Static, so the DAO can be built without a factory; the result is checked by
   * checkNotNullFromProvides.
   */
  public static RewardedVideoDao provideService(DatabaseModule module, CortexDatabase database) {
    return ProvisionChecks.checkNotNullFromProvides(module.provideRewardedVideoDao(database));
  }
}
