/*
 * Declares the queries Room implements for the usage_sessions table: a replacing insert, the
 * newest session, the sessions in a time window and per-day visit counts.
 */
package app.dao;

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
public interface UsageSessionDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(UsageSession usageSession) throws SQLException;

    @Query("SELECT * FROM usage_sessions " +
            "ORDER BY first_foreground_at DESC " +
            "LIMIT 1")
    Single<UsageSession> findLatest();

    /**
     * The window is half-open. With min 1000 and max 2000, rows at 1000 and 1999 match, but a row
     * at 2000 does not.
     */
    @Query("SELECT * FROM usage_sessions " +
            "WHERE :firstForegroundAtMin <= first_foreground_at AND first_foreground_at < :firstForegroundAtMax")
    Single<List<UsageSession>> findBetween(long firstForegroundAtMin, long firstForegroundAtMax);

    /**
     * Dividing by 1000 turns milliseconds into seconds, so a session at 86400000 is counted under
     * 1970-01-02 in UTC.
     */
    @Query("SELECT " +
            "strftime('%Y-%m-%d', date(first_foreground_at/1000, 'unixepoch')) AS foreground_date, " +
            "COUNT(uuid) as total_visits " +
            "FROM usage_sessions " +
            "GROUP BY foreground_date")
    Cursor countVisitsByDate();
}
