package app.dao

import com.daltanor.cortex.db.models.Event
import com.daltanor.cortex.db.models.EventGroup
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single

/**
 * The event table as [EventDao] sees it, read and written through the app database's own
 * [com.daltanor.cortex.db.dao.EventDao], so both views share one table and one Room instance.
 */
class EventDaoImpl(private val eventDao: com.daltanor.cortex.db.dao.EventDao) : EventDao {
    override fun getAllEvents(): Observable<List<Event>> = eventDao.getAllObservable()

    // Returns -1 when the insert fails, as insertEventWithTimestamp does.
    override fun insertEvent(event: Event?): Long = eventDao.insert(event!!)

    override fun getLatestEvent(eventType: String?): Flowable<Event> = eventDao.getLatestEventFlowable(eventType)

    override fun getEventGroups(
            eventType: String?,
            minDurationMs: Long,
            startTime: Long,
            stopTime: Long
    ): Single<List<EventGroup>> = eventDao.getEventGroupsSingle(eventType!!, minDurationMs, startTime, stopTime)

    override fun deleteEventsByTypes(eventTypes: List<String?>?) {
        eventDao.deleteEventTypes(eventTypes!!.filterNotNull())
    }
}
