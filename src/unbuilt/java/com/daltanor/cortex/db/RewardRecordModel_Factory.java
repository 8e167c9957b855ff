package com.daltanor.cortex.db;

import com.daltanor.cortex.CortexApplication;
import com.daltanor.cortex.db.dao.RewardRecordDao;

import e.c.e_2;

import h.a.a;

/**
 * Each get() reads both providers and builds a new RewardRecordModel; newInstance skips the
 * providers when dependencies are already at hand.
 */
public final class RewardRecordModel_Factory implements e_2<RewardRecordModel> {
    private final a<CortexApplication> appProvider;
    private final a<RewardRecordDao> rewardRecordDaoProvider;

    public RewardRecordModel_Factory(a<CortexApplication> appProvider, a<RewardRecordDao> rewardRecordDaoProvider) {
        this.appProvider = appProvider;
        this.rewardRecordDaoProvider = rewardRecordDaoProvider;
    }

    @Override
    public RewardRecordModel get() {
        return newInstance(this.appProvider.get(), this.rewardRecordDaoProvider.get());
    }

    public static RewardRecordModel_Factory create(a<CortexApplication> appProvider, a<RewardRecordDao> rewardRecordDaoProvider) {
        return new RewardRecordModel_Factory(appProvider, rewardRecordDaoProvider);
    }

    public static RewardRecordModel newInstance(CortexApplication app, RewardRecordDao rewardRecordDao) {
        return new RewardRecordModel(app, rewardRecordDao);
    }
}
