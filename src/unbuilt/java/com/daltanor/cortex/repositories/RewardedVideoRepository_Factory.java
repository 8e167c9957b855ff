package com.daltanor.cortex.repositories;

import com.daltanor.cortex.db.DatabaseHelper;
import com.daltanor.cortex.managers.RewardedVideoSource;

import e.c.e_2;

import h.a.a;

/**
 * Builds a RewardedVideoRepository from a DatabaseHelper holder and a RewardedVideoSource holder.
 */
public final class RewardedVideoRepository_Factory implements e_2<RewardedVideoRepository> {
    private final a<DatabaseHelper> databaseHelperProvider;

    private final a<RewardedVideoSource> rewardedVideoSourceProvider;

    public RewardedVideoRepository_Factory(a<DatabaseHelper> databaseHelperProvider,
            a<RewardedVideoSource> rewardedVideoSourceProvider) {
        this.databaseHelperProvider = databaseHelperProvider;
        this.rewardedVideoSourceProvider = rewardedVideoSourceProvider;
    }

    public static RewardedVideoRepository_Factory create(
            a<DatabaseHelper> databaseHelperProvider,
            a<RewardedVideoSource> rewardedVideoSourceProvider) {
        return new RewardedVideoRepository_Factory(databaseHelperProvider, rewardedVideoSourceProvider);
    }

    /**
     * Always creates a new repository. The database helper comes before the source, matching the
     * constructor.
     */
    public static RewardedVideoRepository newInstance(DatabaseHelper databaseHelper,
            RewardedVideoSource rewardedVideoSource) {
        return new RewardedVideoRepository(databaseHelper, rewardedVideoSource);
    }

    /**
     * Nothing is cached here, so every call requests both dependencies again and builds another
     * repository.
     */
    @java.lang.Override
    public RewardedVideoRepository get() {
        return newInstance(databaseHelperProvider.get(),
                rewardedVideoSourceProvider.get());
    }
}
