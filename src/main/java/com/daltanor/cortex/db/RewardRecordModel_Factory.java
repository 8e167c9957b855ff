/*
 * Dagger factory for RewardRecordModel: get fetches the application and DAO from their providers
 * each time and passes them to newInstance, so every call yields a separate model.
 */
package com.daltanor.cortex.db;

import com.daltanor.cortex.CortexApplication;
import com.daltanor.cortex.db.dao.RewardRecordDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RewardRecordModel_Factory implements Factory<RewardRecordModel> {
    private final Provider<CortexApplication> appProvider;
    private final Provider<RewardRecordDao> rewardRecordDaoProvider;

    public RewardRecordModel_Factory(Provider<CortexApplication> appProvider, Provider<RewardRecordDao> rewardRecordDaoProvider) {
        this.appProvider = appProvider;
        this.rewardRecordDaoProvider = rewardRecordDaoProvider;
    }

    @Override
    public RewardRecordModel get() {
        return newInstance(this.appProvider.get(), this.rewardRecordDaoProvider.get());
    }

    /**
     * Only stores the providers; nothing is resolved until get is called.
     */
    public static RewardRecordModel_Factory create(Provider<CortexApplication> appProvider, Provider<RewardRecordDao> rewardRecordDaoProvider) {
        return new RewardRecordModel_Factory(appProvider, rewardRecordDaoProvider);
    }

    /**
     * Builds the model from resolved dependencies; the constructor rejects null for either one.
     */
    public static RewardRecordModel newInstance(CortexApplication app, RewardRecordDao rewardRecordDao) {
        return new RewardRecordModel(app, rewardRecordDao);
    }
}
