/*
 * Declares the Room access for the watch_ad_rewards table: an insert that replaces any conflicting
 * row, a full clear, and RxJava Single lookups by placement_guid, cosmetic_id or the claimed flag.
 */
package com.daltanor.cortex.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.daltanor.cortex.db.models.RewardedVideoRecord;

import io.reactivex.Single;

import java.sql.SQLException;
import java.util.List;

/**
 * Watch ad to earn reward.
 */
@Dao
public abstract class RewardedVideoRecordDao {
    /**
     * On a key conflict, REPLACE deletes the existing row and inserts this one, returning the new
     * row id instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract long insertOrReplace(RewardedVideoRecord rewardedVideoRecord)
        throws SQLException;

    @Query("DELETE FROM watch_ad_rewards")
    public abstract void deleteAll();

    /**
     * Room makes a Single lookup fail with EmptyResultSetException when no row matches.
     */
    @Query("SELECT * FROM watch_ad_rewards WHERE placement_guid=:instanceId")
    public abstract Single<RewardedVideoRecord> getRewardedVideoRecordByInstanceId(String instanceId);

    @Query("SELECT * FROM watch_ad_rewards WHERE cosmetic_id=:cosmeticId")
    public abstract Single<RewardedVideoRecord> getRewardedVideoRecordByCosmeticId(String cosmeticId);

    /**
     * Emits an empty list, not an error, when no row has the given flag.
     */
    @Query("SELECT * FROM watch_ad_rewards WHERE is_claimed=:isClaimed")
    public abstract Single<List<RewardedVideoRecord>> getRewardedVideoRecordListByClaimed(boolean isClaimed);
}
