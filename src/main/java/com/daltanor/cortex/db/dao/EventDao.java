/*
 * Stores app usage events through Room and reads them back, including counts and total session
 * length per package. The insert wrappers stamp the creation and update times before writing. The
 * single-event insert and deleteById log SQL errors and return a fallback value instead of
 * throwing. Reads include a lookup by id, a Flowable of the latest event of a type, grouped
 * statistics over a time window, and a full list either once or as an Observable.
 */
package com.daltanor.cortex.db.dao;

import android.database.sqlite.SQLiteConstraintException;

import androidx.annotation.NonNull;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import com.daltanor.cortex.db.models.Event;
import com.daltanor.cortex.db.models.EventGroup;

import io.reactivex.Single;
import io.reactivex.Flowable;
import io.reactivex.Observable;

import java.sql.SQLException;
import java.util.List;

import timber.log.Timber;

@Dao
public abstract class EventDao {

    /**
     * The fallback that insert returns in place of a row id.
     */
    private static final int INVALID_ID = -1;

    /**
     * REPLACE overwrites any stored row that conflicts with an inserted one. The list holds one
     * row id per event.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract List<Long> insertMany(Event... event) throws SQLException;

    /**
     * With no conflict strategy given, Room's default ABORT applies, so a conflicting key fails.
     * insert catches that failure.
     */
    @Insert
    abstract long insertOne(Event event) throws SQLException;

    @Transaction
    public long insert(Event event) {
        // Both fields get the same instant, so a new event always starts with createdAt equal to
        // updatedAt.
        event.createdAt = event.updatedAt = System.currentTimeMillis();

        // The result stays -1 when insertOne throws SQLException or hits a conflicting key.
        long result = INVALID_ID;
        try {
            result = insertOne(event);
        } catch (SQLException | SQLiteConstraintException e) {
            Timber.wtf(e, "Error adding app: %s", event.packageName);
        }

        return result;
    }

    public List<Long> insert(Event... events) throws SQLException {
        // One timestamp is read once for the batch, so every event passed in gets identical
        // createdAt and updatedAt values.
        long time = System.currentTimeMillis();

        for (Event event : events) {
            event.createdAt = event.updatedAt = time;
        }

        return insertMany(events);
    }

    @Delete
    public abstract int delete(Event... event) throws SQLException;

    @Transaction
    public int deleteById(long id) {
        // Returns 0 when no event has this id, because the delete is only attempted on a found
        // row.
        Event foundEvent = getById(id);
        int result = 0;

        if (foundEvent != null) {
            try {
                result = delete(foundEvent);
            } catch (SQLException e) {
                Timber.wtf(e, "Error deleting app: %s", foundEvent.packageName);
            }
        }

        return result;
    }

    @Query("DELETE FROM event")
    public abstract void deleteAll();

    @Query("DELETE FROM event WHERE event_type IN (:eventTypes)")
    public abstract void deleteEventTypes(List<String> eventTypes);

    @Query("SELECT * FROM event WHERE id=:id")
    public abstract Event getById(long id);

    /**
     * Emits the event of the given type with the greatest session_date, and only one row even when
     * several share that date.
     */
    @Query("SELECT * FROM event WHERE event_type=:eventType "
        + "ORDER BY session_date DESC LIMIT 1")
    public abstract Flowable<Event> getLatestEventFlowable(String eventType);

    /**
     * Retrieve a group of events given an {@code eventType} and session length, {@code minDurationMs}, i.e.
     * count of events as well as the duration, grouped by the {@code package_name}
     */
    @Query(
        "SELECT package_name, COUNT(*) as count, SUM(session_length) as duration FROM event "
            + "WHERE (event_type = :eventType) "
            + "AND session_length > :minDurationMs "
            + "AND (:startTime <= session_date "
            + "AND (session_date + session_length) < :stopTime) "
            + "GROUP BY package_name"
    )
    public abstract Single<List<EventGroup>> getEventGroupsSingle(@NonNull String eventType,
        long minDurationMs,
        long startTime,
        long stopTime);

    /**
     * Returns every stored event, read synchronously.
     */
    @Query("SELECT * FROM event")
    public abstract List<Event> getAll();

    /**
     * Same rows as getAll, but as an Observable that Room re-queries when the event table changes.
     */
    @Query("SELECT * FROM event")
    public abstract Observable<List<Event>> getAllObservable();
}
