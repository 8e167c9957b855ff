/*
 * Room data-access contract for the usage_sessions table, keyed by uuid and queried mostly by the
 * first_foreground_at timestamp.
 */
package com.daltanor.cortex.db.dao;

import android.database.Cursor;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.daltanor.cortex.db.models.UsageSession;

import io.reactivex.Single;

import java.sql.SQLException;
import java.util.List;

@Dao
public abstract class UsageSessionDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract long insertOrReplace(UsageSession usageSession) throws SQLException;

    @Query("SELECT * FROM usage_sessions WHERE uuid=:UUID")
    public abstract Single<UsageSession> getByUUID(String UUID);

    /**
     * Half-open range: the minimum is included and the maximum excluded, so adjacent windows never
     * count the same session twice.
     */
    @Query("SELECT * FROM usage_sessions WHERE :firstForegroundAtMin <= first_foreground_at AND first_foreground_at < :firstForegroundAtMax")
    public abstract Single<List<UsageSession>> getUsageSessionsStartedBetween(long firstForegroundAtMin, long firstForegroundAtMax);

    @Query("SELECT * FROM usage_sessions WHERE first_foreground_at < :firstForegroundAt")
    public abstract Single<List<UsageSession>> getUsageSessionsStartedBefore(long firstForegroundAt);

    /**
     * Inclusive, while Before is strict, so Before(t) and After(t) split the rows with no overlap.
     */
    @Query("SELECT * FROM usage_sessions WHERE :firstForegroundAt <= first_foreground_at")
    public abstract Single<List<UsageSession>> getUsageSessionsStartedAfter(long firstForegroundAt);

    /**
     * The current session is the one with the largest first_foreground_at.
     */
    @Query("SELECT * FROM usage_sessions ORDER BY first_foreground_at DESC LIMIT 1")
    public abstract Single<UsageSession> getCurrentSession();

    /**
     * Divides milliseconds by 1000 and groups by UTC date; for example, 86400000 falls on
     * 1970-01-02. The caller must close the returned cursor.
     */
    @Query("SELECT strftime('%Y-%m-%d', date(first_foreground_at/1000, 'unixepoch')) AS foreground_date, COUNT(uuid) as total_visits FROM usage_sessions GROUP BY foreground_date")
    public abstract Cursor  getVisitCountsPerDay();
}
