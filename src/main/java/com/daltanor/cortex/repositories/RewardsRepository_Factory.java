/*
 * Dagger factory for RewardsRepository, built from six Provider holders kept in the repository's
 * constructor order. The constructor and create only store the holders. The work happens in get(),
 * which asks each holder once and passes the six values to newInstance. No instance is cached, so
 * each get() returns a new repository.
 */
package com.daltanor.cortex.repositories;

import com.daltanor.cortex.CortexApplication;
import com.daltanor.cortex.analytics.AnalyticsManager;
import com.daltanor.cortex.db.RewardRecordModel;
import com.daltanor.cortex.managers.CortexUserManager;
import com.daltanor.cortex.managers.RewardManager;
import com.daltanor.cortex.sources.RewardsSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RewardsRepository_Factory implements Factory<RewardsRepository> {
    private final Provider<CortexApplication> appProvider;

    /**
     * This CortexUserManager is the one imported from the managers package.
     * PushMessageRepository_Factory takes a different type with the same simple name from the ads
     * package.
     */
    private final Provider<CortexUserManager> userManagerProvider;

    private final Provider<AnalyticsManager> analyticsManagerProvider;

    private final Provider<RewardManager> rewardManagerProvider;

    private final Provider<RewardsSource> rewardsSourceProvider;

    private final Provider<RewardRecordModel> rewardRecordModelProvider;

    /**
     * Stores the holders as given, so a null one throws only when get() reaches it.
     */
    public RewardsRepository_Factory(Provider<CortexApplication> appProvider,
            Provider<CortexUserManager> userManagerProvider,
            Provider<AnalyticsManager> analyticsManagerProvider,
            Provider<RewardManager> rewardManagerProvider, Provider<RewardsSource> rewardsSourceProvider,
            Provider<RewardRecordModel> rewardRecordModelProvider) {
        this.appProvider = appProvider;
        this.userManagerProvider = userManagerProvider;
        this.analyticsManagerProvider = analyticsManagerProvider;
        this.rewardManagerProvider = rewardManagerProvider;
        this.rewardsSourceProvider = rewardsSourceProvider;
        this.rewardRecordModelProvider = rewardRecordModelProvider;
    }

    public static RewardsRepository_Factory create(Provider<CortexApplication> appProvider,
            Provider<CortexUserManager> userManagerProvider,
            Provider<AnalyticsManager> analyticsManagerProvider,
            Provider<RewardManager> rewardManagerProvider, Provider<RewardsSource> rewardsSourceProvider,
            Provider<RewardRecordModel> rewardRecordModelProvider) {
        return new RewardsRepository_Factory(appProvider,
                userManagerProvider,
                analyticsManagerProvider,
                rewardManagerProvider,
                rewardsSourceProvider,
                rewardRecordModelProvider);
    }

    /**
     * All six parameter types differ, so swapping two arguments causes a compile error rather than
     * a silent mix-up.
     */
    public static RewardsRepository newInstance(CortexApplication app,
            CortexUserManager userManager, AnalyticsManager analyticsManager,
            RewardManager rewardManager, RewardsSource rewardsSource,
            RewardRecordModel rewardRecordModel) {
        return new RewardsRepository(app,
                userManager,
                analyticsManager,
                rewardManager,
                rewardsSource,
                rewardRecordModel);
    }

    @java.lang.Override
    public RewardsRepository get() {
        // Holders are asked left to right, from the application holder to the reward record model
        // holder. If one of them throws, the rest are never asked.
        return newInstance(appProvider.get(), userManagerProvider.get(),
                analyticsManagerProvider.get(),
                rewardManagerProvider.get(),
                rewardsSourceProvider.get(),
                rewardRecordModelProvider.get());
    }
}
