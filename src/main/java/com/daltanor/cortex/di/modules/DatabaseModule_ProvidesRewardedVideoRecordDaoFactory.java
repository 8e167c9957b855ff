/*
 * Supplies the RewardedVideoRecordDao to Dagger by resolving the CortexDatabase from its provider
 * and handing it to DatabaseModule.providesRewardedVideoRecordDao. The factory stores only the
 * module and the provider, so it holds no DAO between calls.
 */
package com.daltanor.cortex.di.modules;

import com.daltanor.cortex.db.CortexDatabase;
import com.daltanor.cortex.db.dao.RewardedVideoRecordDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvidesRewardedVideoRecordDaoFactory implements Factory<RewardedVideoRecordDao> {
  private final DatabaseModule module;

  private final Provider<CortexDatabase> dbProvider;

  public DatabaseModule_ProvidesRewardedVideoRecordDaoFactory(DatabaseModule module,
      Provider<CortexDatabase> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public RewardedVideoRecordDao get() {
    // Each request resolves the database again and asks the module again, because nothing is kept
    // from earlier calls.
    return providesRewardedVideoRecordDao(module, dbProvider.get());
  }

  public static DatabaseModule_ProvidesRewardedVideoRecordDaoFactory create(DatabaseModule module,
      Provider<CortexDatabase> dbProvider) {
    return new DatabaseModule_ProvidesRewardedVideoRecordDaoFactory(module, dbProvider);
  }

  public static RewardedVideoRecordDao providesRewardedVideoRecordDao(DatabaseModule instance,
      CortexDatabase db) {
    // Rejects a null module result with a NullPointerException, so an injected
    // RewardedVideoRecordDao is never null.
    return Preconditions.checkNotNull(instance.providesRewardedVideoRecordDao(db), "Cannot return null from a non-@Nullable @Provides method");
  }
}
