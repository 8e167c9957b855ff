/*
 * Declares the Room access for the reward table: an RxJava insert that emits the new row id, an
 * Observable of all rows that re-emits on change, and a Completable that clears the table.
 */
package com.daltanor.cortex.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.daltanor.cortex.db.models.RewardRecord;

import io.reactivex.Single;
import io.reactivex.Completable;
import io.reactivex.Observable;

import java.sql.SQLException;
import java.util.List;

@Dao
public abstract class RewardRecordDao {

    @Insert
    public abstract Single<Long> insertRewardRecord(RewardRecord rewardRecord) throws SQLException;

    @Query("SELECT * FROM reward")
    public abstract Observable<List<RewardRecord>> observeRewardRecords();

    @Query("DELETE FROM reward")
    public abstract Completable deleteAllRewardRecords();
}
