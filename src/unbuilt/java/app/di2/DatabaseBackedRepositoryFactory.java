/*
 * Supplies a UsageSessionDao to Dagger: get() takes a CortexDatabase from its provider and asks
 * DatabaseModule.provideUsageSessionDao for the DAO, failing on null.
 */
package app.di2;

import com.daltanor.cortex.db.CortexDatabase;

import app.dao.UsageSessionDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseBackedRepositoryFactory implements Factory<UsageSessionDao> {
  private final DatabaseModule module;

  private final Provider<CortexDatabase> databaseProvider;

  public DatabaseBackedRepositoryFactory(DatabaseModule module,
      Provider<CortexDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public UsageSessionDao get() {
    // A database is requested from the provider on every call; whether the instance is shared
    // depends on that provider.
    return provideRepository(module, databaseProvider.get());
  }

  public static DatabaseBackedRepositoryFactory create(DatabaseModule module,
      Provider<CortexDatabase> databaseProvider) {
    return new DatabaseBackedRepositoryFactory(module, databaseProvider);
  }

  public static UsageSessionDao provideRepository(DatabaseModule module, CortexDatabase database) {
    // Throws a NullPointerException if the module yields no DAO.
    return Preconditions.checkNotNullFromProvides(module.provideUsageSessionDao(database));
  }
}
