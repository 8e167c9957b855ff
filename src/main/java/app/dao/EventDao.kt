/*
 * Provides Room queries over the event table, with reactive reads and a synchronous insert.
 * insertEventWithTimestamp takes one clock reading, writes it to both timestamps and then calls
 * insertEvent. It turns an SQLException into -1 instead of throwing. getEventGroups sums sessions
 * per package over a time window and emits them once as a Single.
 */
package app.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import com.daltanor.cortex.db.models.Event
import com.daltanor.cortex.db.models.EventGroup
import io.reactivex.Single
import io.reactivex.Flowable
import io.reactivex.Observable
import java.sql.SQLException
import timber.log.Timber

@Dao
interface EventDao {
    @Query("SELECT * FROM event")
    fun getAllEvents(): Observable<List<Event>>

    @Insert
    @Throws(SQLException::class)
    fun insertEvent(event: Event?): Long

    /**
     * Sorts by session_date, newest first, and keeps one row, so only the latest event of the
     * given type is emitted; the Flowable emits again when the table changes.
     */
    @Query("SELECT * FROM event WHERE event_type=:eventType ORDER BY session_date DESC LIMIT 1")
    fun getLatestEvent(eventType: String?): Flowable<Event>

    @Transaction
    fun insertEventWithTimestamp(event: Event): Long {
        // Both fields get this one reading, so a new row always has createdAt equal to updatedAt.
        val time = System.currentTimeMillis()
        event.updatedAt = time
        event.createdAt = time
        // Callers get -1 when the insert fails, not an exception.
        return try {
            insertEvent(event)
        } catch (e: SQLException) {
            Timber.wtf(e, "Error adding app: %s", event.packageName)
            -1
        }
    }

    /**
     * Counts only sessions that lie wholly inside the window. A session at 1000 with length 500 is
     * counted for startTime 1000 and stopTime 1501, but not for stopTime 1500, because its end
     * must be strictly less. A session exactly minDurationMs long is left out.
     */
    @Query("SELECT package_name, COUNT(*) as count, SUM(session_length) as duration FROM event"
            + " WHERE (event_type = :eventType)"
            + " AND session_length > :minDurationMs"
            + " AND (:startTime <= session_date AND (session_date + session_length) < :stopTime)"
            + " GROUP BY package_name")
    fun getEventGroups(
            eventType: String?,
            minDurationMs: Long,
            startTime: Long,
            stopTime: Long
    ): Single<List<EventGroup>>

    @Query("DELETE FROM event WHERE event_type IN (:eventTypes)")
    fun deleteEventsByTypes(eventTypes: List<String?>?)
}
