/*
 * Reads and writes usage sessions through the DAO, running each query on the io scheduler.
 * getVisitCounts turns the DAO's per-date cursor into a map from date string to visit count.
 */
package app.data

import com.daltanor.cortex.CortexApplication
import com.daltanor.cortex.db.models.UsageSession
import app.dao.UsageSessionDao
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class UsageSessionRepository(
    private val app: CortexApplication,
    private val usageSessionDao: UsageSessionDao
) {
    /**
     * This is a getter, so every access builds a new Single for the latest session.
     */
    val currentSession: Single<UsageSession>
        get() = usageSessionDao.findLatest().subscribeOn(Schedulers.io())

    fun getUsageSessions(beginTime: Long, endTime: Long): Single<List<UsageSession>> {
        return usageSessionDao.findBetween(beginTime, endTime).subscribeOn(Schedulers.io())
    }

    fun getVisitCounts(): Single<Map<String, Int>> {
        return Single.fromCallable {
            usageSessionDao.countVisitsByDate().let { cursor ->
                val returnMap = mutableMapOf<String, Int>()
                cursor.moveToFirst()

                // Columns are looked up by name on every row. A missing column throws
                // IllegalArgumentException, which is caught and read as null.
                while (!cursor.isAfterLast) {
                    val foregroundDate = try {
                        val columnIndex = cursor.getColumnIndexOrThrow("foreground_date")
                        if (!cursor.isNull(columnIndex)) cursor.getString(columnIndex) else null
                    } catch (e: IllegalArgumentException) {
                        null
                    }

                    val totalVisits = try {
                        val columnIndex = cursor.getColumnIndexOrThrow("total_visits")
                        if (!cursor.isNull(columnIndex)) cursor.getInt(columnIndex) else null
                    } catch (e: IllegalArgumentException) {
                        null
                    }

                    // Rows without a date are skipped, and a null or missing total_visits becomes
                    // 0. A date seen twice keeps its later count.
                    if (foregroundDate != null) {
                        returnMap[foregroundDate] = totalVisits ?: 0
                    }

                    cursor.moveToNext()
                }

                cursor.close()
                returnMap.toMap()
            }
        }.subscribeOn(Schedulers.io())
    }

    fun saveSession(usageSession: UsageSession): Single<UsageSession> {
        return Single.fromCallable {
            // The same object passed in is emitted once insert returns.
            usageSession.also(usageSessionDao::insert)
        }.subscribeOn(Schedulers.io())
    }
}
