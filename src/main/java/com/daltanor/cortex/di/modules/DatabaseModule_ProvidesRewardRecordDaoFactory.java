/*
 * Supplies the RewardRecordDao to Dagger by reading the CortexDatabase from its provider and
 * passing it to DatabaseModule.providesRewardRecordDao, which reads the database's rewardRewardDao
 * accessor. The factory keeps no built DAO.
 */
package com.daltanor.cortex.di.modules;

import com.daltanor.cortex.db.CortexDatabase;
import com.daltanor.cortex.db.dao.RewardRecordDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvidesRewardRecordDaoFactory implements Factory<RewardRecordDao> {
  private final DatabaseModule module;

  private final Provider<CortexDatabase> dbProvider;

  public DatabaseModule_ProvidesRewardRecordDaoFactory(DatabaseModule module,
      Provider<CortexDatabase> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public RewardRecordDao get() {
    // The database provider is read lazily here, on every request, never when the factory is
    // created.
    return providesRewardRecordDao(module, dbProvider.get());
  }

  public static DatabaseModule_ProvidesRewardRecordDaoFactory create(DatabaseModule module,
      Provider<CortexDatabase> dbProvider) {
    return new DatabaseModule_ProvidesRewardRecordDaoFactory(module, dbProvider);
  }

  public static RewardRecordDao providesRewardRecordDao(DatabaseModule instance, CortexDatabase db) {
    // A null from the module fails at this check with a NullPointerException carrying this
    // message.
    return Preconditions.checkNotNull(instance.providesRewardRecordDao(db), "Cannot return null from a non-@Nullable @Provides method");
  }
}
