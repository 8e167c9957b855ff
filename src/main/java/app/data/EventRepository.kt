/*
 * Wraps EventDao with Rx types for reading and writing usage events, moving database work onto the
 * io scheduler. recordEvent and clearInstallEvents return deferred Completables that do nothing
 * until subscribed.
 */
package app.data

import app.dao.EventDao
import com.daltanor.cortex.CortexApplication
import com.daltanor.cortex.db.models.Event
import com.daltanor.cortex.db.models.EventGroup
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import logging.Logger2

/**
 * Repository for encapsulating access to [Event] entities
 */
class EventRepository(
    private val app: CortexApplication,
    private val eventDao: EventDao,
) {
    /**
     * Built on the first call to getAppUsageUpdates and then shared, so every caller gets the same
     * stream. It maps each latest app_usage event to its updatedAt and errors with a timeout when
     * the DAO emits nothing within 4 seconds.
     */
    private val lazyAppUsageUpdates = lazy {
        eventDao.getLatestEvent("app_usage")
            .timeout(4, TimeUnit.SECONDS)
            .map { it.updatedAt }
    }

    fun getEventGroups(
        eventType: String,
        sinceAfter: Long,
        sinceBefore: Long,
        localEpoch: Long,
    ) : Single<List<EventGroup>> {
        Logger2.info("getEventGroups: eventType=$eventType, startTime=$sinceAfter, stopTime=$sinceBefore")
        // The DAO takes localEpoch before the time range, so the argument order here differs from
        // this method's parameters.
        return eventDao.getEventGroups(eventType, localEpoch, sinceAfter, sinceBefore)
            .subscribeOn(Schedulers.io())
    }

    fun observeAllEvents(): Observable<List<Event>> {
        return eventDao.getAllEvents().subscribeOn(Schedulers.io())
    }

    fun getAppUsageUpdates() = lazyAppUsageUpdates.value

    fun recordEvent(packageName: String, eventType: String, eventDurationMillis: Long, sessionDate: Long): Completable {
        return Completable.fromAction {
            // Builds and inserts the Event only once the Completable is subscribed, on the io
            // scheduler.
            insertEvent(eventType, packageName, eventDurationMillis, sessionDate)
        }.subscribeOn(Schedulers.io())
    }

    private fun insertEvent(
        eventType: String,
        packageName: String,
        eventDurationMillis: Long,
        sessionDate: Long
    ) {
        val event = Event(
            eventType = eventType,
            packageName = packageName,
            sessionLength = eventDurationMillis,
            sessionDate = sessionDate
        )
        eventDao.insertEventWithTimestamp(event)
    }

    fun clearInstallEvents(): Completable {
        return Completable.fromAction {
            deleteInstallEvents()
        }.subscribeOn(Schedulers.io())
    }

    private fun deleteInstallEvents() {
        // Removes events of the types added, install and session in one DAO call; app_usage events
        // are left in place.
        eventDao.deleteEventsByTypes(listOf("added", "install", "session"))
    }
}
