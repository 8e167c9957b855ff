package com.daltanor.cortex.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.daltanor.cortex.db.models.RewardRecord;

import g.c.a0;
import g.c.b;
import g.c.r;

import java.sql.SQLException;
import java.util.List;

/**
 * Reward history in the `reward` table. RewardRecordDao_Impl repeats each SQL string here
 * verbatim, so the two must be changed together.
 */
@Dao
public abstract class RewardRecordDao {

    @Insert
    public abstract a0<Long> insertRewardRecord(RewardRecord rewardRecord) throws SQLException;

    @Query("SELECT * FROM reward")
    public abstract r<List<RewardRecord>> observeRewardRecords();

    @Query("DELETE FROM reward")
    public abstract b deleteAllRewardRecords();
}
