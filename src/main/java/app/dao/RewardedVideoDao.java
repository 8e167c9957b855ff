package app.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.daltanor.cortex.db.models.RewardedVideoRecord;

import io.reactivex.Single;

import java.sql.SQLException;

/**
 * Records of rewarded videos, in the `watch_ad_rewards` table. RewardedVideoDaoImpl repeats each
 * SQL string here, so the two must be changed together.
 */
@Dao
public abstract class RewardedVideoDao {

    /**
     * A record with the same key replaces the stored one. Returns the rowid.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract long insert(RewardedVideoRecord record) throws SQLException;

    @Query("SELECT * FROM watch_ad_rewards WHERE placement_guid=:placementGuid")
    public abstract Single<RewardedVideoRecord> findByPlacementGuid(String placementGuid);

    @Query("DELETE FROM watch_ad_rewards")
    public abstract void deleteAll();
}
