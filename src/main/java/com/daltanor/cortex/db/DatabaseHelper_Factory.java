/*
 * Builds DatabaseHelper objects for dependency injection by holding one javax.inject Provider per
 * constructor argument and resolving them only when an instance is requested. The static create
 * method wraps the seven providers in a factory. The get method pulls one value from each provider
 * and passes them through newInstance to the DatabaseHelper constructor. Nothing is cached here,
 * so every get call yields a new helper.
 */
package com.daltanor.cortex.db;

import com.daltanor.cortex.db.dao.EarningsDao;
import com.daltanor.cortex.db.dao.EventDao;
import app.dao.PurchaseDao;
import com.daltanor.cortex.db.dao.RazerAccountDao;
import com.daltanor.cortex.db.dao.RewardedVideoRecordDao;
import com.daltanor.cortex.db.dao.UsageSessionDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DatabaseHelper_Factory implements Factory<DatabaseHelper> {
  private final Provider<CortexDatabase> dbProvider;

  private final Provider<EventDao> eventDaoProvider;

  private final Provider<EarningsDao> earningsDaoProvider;

  private final Provider<RazerAccountDao> razerAccountDaoProvider;

  private final Provider<UsageSessionDao> usageSessionDaoProvider;

  private final Provider<RewardedVideoRecordDao> rewardedVideoRecordDaoProvider;

  private final Provider<PurchaseDao> purchaseDaoProvider;

  /**
   * Only stores the providers; no database or DAO is requested from them until get runs.
   */
  public DatabaseHelper_Factory(Provider<CortexDatabase> dbProvider, Provider<EventDao> eventDaoProvider,
      Provider<EarningsDao> earningsDaoProvider, Provider<RazerAccountDao> razerAccountDaoProvider,
      Provider<UsageSessionDao> usageSessionDaoProvider,
      Provider<RewardedVideoRecordDao> rewardedVideoRecordDaoProvider,
      Provider<PurchaseDao> purchaseDaoProvider) {
    this.dbProvider = dbProvider;
    this.eventDaoProvider = eventDaoProvider;
    this.earningsDaoProvider = earningsDaoProvider;
    this.razerAccountDaoProvider = razerAccountDaoProvider;
    this.usageSessionDaoProvider = usageSessionDaoProvider;
    this.rewardedVideoRecordDaoProvider = rewardedVideoRecordDaoProvider;
    this.purchaseDaoProvider = purchaseDaoProvider;
  }

  public static DatabaseHelper_Factory create(Provider<CortexDatabase> dbProvider,
      Provider<EventDao> eventDaoProvider, Provider<EarningsDao> earningsDaoProvider,
      Provider<RazerAccountDao> razerAccountDaoProvider, Provider<UsageSessionDao> usageSessionDaoProvider,
      Provider<RewardedVideoRecordDao> rewardedVideoRecordDaoProvider,
      Provider<PurchaseDao> purchaseDaoProvider) {
    return new DatabaseHelper_Factory(dbProvider, eventDaoProvider, earningsDaoProvider,
        razerAccountDaoProvider, usageSessionDaoProvider, rewardedVideoRecordDaoProvider,
        purchaseDaoProvider);
  }

  /**
   * The argument order is database, then events, earnings, Razer accounts, usage sessions,
   * rewarded videos and purchases. This matches DatabaseHelper's constructor rather than the order
   * of its fields, and since every argument has a distinct type, a swapped order would not
   * compile.
   */
  public static DatabaseHelper newInstance(CortexDatabase db, EventDao eventDao,
      EarningsDao earningsDao, RazerAccountDao razerAccountDao, UsageSessionDao usageSessionDao,
      RewardedVideoRecordDao rewardedVideoRecordDao, PurchaseDao purchaseDao) {
    return new DatabaseHelper(db, eventDao, earningsDao, razerAccountDao, usageSessionDao,
        rewardedVideoRecordDao, purchaseDao);
  }

  @Override
  public DatabaseHelper get() {
    // Asks every provider for a value on each call, so whether the helper shares a database or DAO
    // with other objects depends only on how those providers scope their values.
    return newInstance(dbProvider.get(), eventDaoProvider.get(), earningsDaoProvider.get(), razerAccountDaoProvider.get(), usageSessionDaoProvider.get(), rewardedVideoRecordDaoProvider.get(), purchaseDaoProvider.get());
  }
}
