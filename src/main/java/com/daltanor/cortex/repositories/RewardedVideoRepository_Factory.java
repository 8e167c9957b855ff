/*
 * Dagger factory for RewardedVideoRepository. It keeps a Provider of DatabaseHelper and a Provider
 * of RewardedVideoSource, and each get() draws one value from each and builds a new repository
 * through newInstance.
 */
package com.daltanor.cortex.repositories;

import com.daltanor.cortex.db.DatabaseHelper;
import com.daltanor.cortex.managers.RewardedVideoSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RewardedVideoRepository_Factory implements Factory<RewardedVideoRepository> {
    private final Provider<DatabaseHelper> databaseHelperProvider;

    private final Provider<RewardedVideoSource> rewardedVideoSourceProvider;

    public RewardedVideoRepository_Factory(Provider<DatabaseHelper> databaseHelperProvider,
            Provider<RewardedVideoSource> rewardedVideoSourceProvider) {
        // No null checks are made, so a missing holder is only noticed when get() runs.
        this.databaseHelperProvider = databaseHelperProvider;
        this.rewardedVideoSourceProvider = rewardedVideoSourceProvider;
    }

    public static RewardedVideoRepository_Factory create(
            Provider<DatabaseHelper> databaseHelperProvider,
            Provider<RewardedVideoSource> rewardedVideoSourceProvider) {
        return new RewardedVideoRepository_Factory(databaseHelperProvider, rewardedVideoSourceProvider);
    }

    /**
     * Lets callers build the repository from values they already hold, skipping the holders.
     */
    public static RewardedVideoRepository newInstance(DatabaseHelper databaseHelper,
            RewardedVideoSource rewardedVideoSource) {
        return new RewardedVideoRepository(databaseHelper, rewardedVideoSource);
    }

    @java.lang.Override
    public RewardedVideoRepository get() {
        // The database helper holder is asked before the video source holder, following
        // left-to-right argument order.
        return newInstance(databaseHelperProvider.get(),
                rewardedVideoSourceProvider.get());
    }
}
