/*
 * Keeps one stored app usage session current and replaces it when it goes stale. getCurrentSession
 * loads the stored session and checks its user, its finalized state and its idle time. If a check
 * fails it finalizes that session and saves a new one that carries a visit count forward. Every
 * chain runs through synchronizeOnScheduler with one shared lock. Finalizing starts a visitor
 * analytics pass: it reads visit counts per day, runs four checks that send analytics events, and
 * saves a record so later passes skip days already reported. Day keys are "yyyy-MM-dd" strings, so
 * comparing them as text matches calendar order.
 */
package com.daltanor.cortex.managers

import androidx.annotation.VisibleForTesting
import androidx.room.EmptyResultSetException
import com.daltanor.cortex.CortexApplication
import com.daltanor.cortex.analytics.AnalyticsManager
import com.daltanor.cortex.data.CortexPreferences
import com.daltanor.cortex.db.UsageSessionModel
import com.daltanor.cortex.db.models.UsageSession
import com.daltanor.cortex.models.VisitorAnalyticRecord
import com.daltanor.cortex.models.user.CortexUserUsageSession
import com.daltanor.cortex.utils.AppVisibilityListener
import com.daltanor.cortex.utils.registerVisibilityListener
import app.util.synchronizeOnScheduler
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import org.threeten.bp.Duration
import timber.log.Timber
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.UUID

/**
 * Permanent app session.
 * Each session should be tied with main application lifecycle except when
 * we cross the threshold of interval between [onAppBackground] and [onAppForeground].
 */
class UsageSessionManager(
    val app: CortexApplication,
    private val userManager: CortexUserManager,
    private val analyticsManager: AnalyticsManager,
    private val cortexPref: CortexPreferences,
    private val usageSessionModel: UsageSessionModel
) {

    /**
     * Registering in init starts tracking as soon as the manager is built. Each visibility change
     * goes through updateCurrentSession, so it can also replace a stale session.
     */
    init {
        app.registerVisibilityListener(
            object : AppVisibilityListener {
                override fun onAppVisibilityChanged(isAppInForeground: Boolean) {
                    if (isAppInForeground) {
                        onAppForeground()
                    } else {
                        onAppBackground()
                    }
                }
            }
        )
    }

    /**
     * Shared by every getCurrentSession chain, which passes it with the io scheduler to
     * synchronizeOnScheduler.
     */
    private val currentSessionLock = Object()

    /**
     * Always ends with a usable session. An empty result or any other error starts a new session
     * with a visit count of 1. An expired session is finalized and passed on so its count can
     * carry over. msg is used only in log lines.
     */
    fun getCurrentSession(msg: String): Single<UsageSession> {
        Timber.d("getCurrentSession: $msg")
        return usageSessionModel.getCurrentUsageSession()
            .flatMap {
                if (!validate(it)) {
                    // finalize subscribes its own write, and this chain does not wait for it
                    // before throwing below.
                    finalize(it)
                    // Throwing inside flatMap turns into an error for onErrorResumeNext, and the
                    // exception carries the expired session with it.
                    throw UsageSessionExpiredException(
                        expiredUsageSession = it,
                        message = "Existing usage session expired"
                    )
                }
                Single.just(it)
            }
            .onErrorResumeNext {
                when (it) {
                    is EmptyResultSetException -> {
                        startNewUsageSession(null)
                    }
                    is UsageSessionExpiredException -> {
                        startNewUsageSession(it.expiredUsageSession)
                    }
                    else -> {
                        Timber.d(it)
                        startNewUsageSession(null)
                    }
                }
            }
            .doOnSuccess {
                Timber.d("getCurrentSession: $msg %s", it)
            }
            .synchronizeOnScheduler(currentSessionLock, Schedulers.io())
    }

    fun getUsageSessionStartedBetween(start: Long, end: Long): Single<List<UsageSession>> {
        return usageSessionModel.getUsageSessionStartedBetween(start, end)
    }

    /**
     * The session is looked up only after the verified user is emitted, so a user error skips the
     * lookup entirely.
     */
    fun getCurrentUserUsageSession(timeout: Long = 5000): Single<CortexUserUsageSession> {
        return userManager.getVerifiedCortexUser(timeout)
            .flatMap { user ->
                getCurrentSession("getCortexUserUsageSession").map { session ->
                    CortexUserUsageSession(user, session)
                }
            }
    }

    @Synchronized
    fun onAppForeground() {
        // If the stored session fails validation, this update applies to the new session that
        // replaces it.
        updateCurrentSession("onAppForeground") {
            it.apply {
                lastForegroundAt = System.currentTimeMillis()
                resumeCount += 1
            }.also {
                Timber.d("onAppForeground: %s", it)
            }
        }
    }

    @Synchronized
    fun onAppBackground() {
        updateCurrentSession("onAppBackground") {
            it.apply {
                lastBackgroundAt = System.currentTimeMillis()
            }.also {
                Timber.d("onAppBackground: %s", it)
            }
        }
    }

    /**
     * Stops at the first failed rule and uses the exception only to log why. The idle rule applies
     * only to sessions that are not ongoing. Example: lastActivityAt six minutes ago gives 360000
     * ms, which is more than 300000, so the check fails with "Last session was 360s ago".
     */
    private fun validate(session: UsageSession): Boolean {
        return try {
            if (!isSameUser(session)) {
                throw Exception("Different user found")
            }
            if (session.isFinalized) {
                throw Exception("Session has finalized")
            }
            if (!session.isOnGoing) {
                val now = System.currentTimeMillis()
                val last = session.lastActivityAt
                val interval = now - last
                if (interval > minSessionIntervalMs) {
                    val oldInterval = Duration.ofMillis(interval)
                    throw Exception("Last session was ${oldInterval.seconds}s ago")
                }
            }
            true
        } catch (e: Throwable) {
            Timber.e("Not a valid session anymore. %s", e.message)
            false
        }
    }

    /**
     * The count restarts at 1 when there is no expired session or the login state has changed.
     * Otherwise the old count goes up by one only if the old session lasted more than 2000 ms.
     * Example: count 3 with duration 1500 stays 3, and with 4000 it becomes 4.
     */
    private fun startNewUsageSession(expiredSession: UsageSession?): Single<UsageSession> {
        val visitCount =
            if (expiredSession == null || shouldResetVisitorCount(expiredSession)) {
                1
            } else {
                var count = expiredSession.visitCount
                // if old session's duration is longer than threshold,
                // then count it as valid visit.
                if (expiredSession.duration > minSessionDurationMs) {
                    count++
                }
                count
            }
        val id: String = UUID.randomUUID().toString()
        val newUsageSession = UsageSession(
            UUID = id,
            firstForegroundAt = System.currentTimeMillis()
        )
        // Copies the current user's identity onto the session so isSameUser can compare it when
        // the session is loaded again.
        userManager.cortexUser.let {
            newUsageSession.apply {
                userEmail = it.email
                razerUserUUID = it.razerUserUUID
                loginState = it.loginState
                this.visitCount = visitCount
                lastForegroundAt = System.currentTimeMillis()
            }
        }
        Timber.d("Created new session %s", newUsageSession)
        // The session emitted by this write becomes the result of getCurrentSession.
        return usageSessionModel.putUsageSession(newUsageSession)
    }

    /**
     * Sets finalizedAt and saves the session. Visitor analytics runs only after that write
     * succeeds, and a failed write is only logged.
     */
    private fun finalize(usageSession: UsageSession) {
        Timber.d("Finalize new session %s", usageSession)
        usageSession.finalizedAt = System.currentTimeMillis()

        usageSessionModel.putUsageSession(usageSession)
            .subscribe({
                Timber.d("Finalize SUCCESS %s", usageSession)
                checkVisitorAnalytics()
            }, {
                Timber.w(it)
            })
    }

    /**
     * update gets the loaded session and returns the one to save. The write is subscribed inside
     * the outer success callback, and errors at either level are only logged.
     */
    private fun updateCurrentSession(
        msg: String,
        update: (session: UsageSession) -> UsageSession
    ) {
        getCurrentSession(msg)
            .subscribe({ currSession ->
                usageSessionModel.putUsageSession(update.invoke(currSession))
                    .doOnSuccess {
                        Timber.d("updateCurrentSession: %s", it)
                    }
                    .subscribe({
                    }, {
                        Timber.w(it)
                    })
            }, {
                Timber.w(it)
            })
    }

    private fun shouldResetVisitorCount(session: UsageSession): Boolean {
        return session.loginState != userManager.loginState
    }

    /**
     * Only the stored UUID is compared, so a changed email or login state still counts as the same
     * user.
     */
    private fun isSameUser(session: UsageSession): Boolean {
        val cortexUser = userManager.cortexUser
        Timber.d("isSameUser: currentUser = %s", cortexUser)
        return cortexUser.razerUserUUID == session.razerUserUUID
    }

    /**
     * Reads a map of day key to visit count and runs the checks on the io scheduler.
     */
    private fun checkVisitorAnalytics() {
        usageSessionModel.getVisitCountsPerDay()
            .flatMap { map ->
                Single.fromCallable {
                    checkVisitorAnalytics(map)
                }
            }
            .subscribeOn(Schedulers.io())
            .subscribe({}, Timber::w)
    }

    @VisibleForTesting
    internal fun checkVisitorAnalytics(map: Map<String, Int>) {
        val record = cortexPref.getVisitorAnalyticRecord() ?: VisitorAnalyticRecord()
        val keys = (map.keys.toList())

        if (keys.isEmpty()) {
            return
        }

        try {
            checkVisit2xIn1Day(keys, map, record)
            checkVisit3xIn7Days(keys, map, record)
            checkVisit5DaysConsecutively(keys, map, record)
            checkVisitSpecialHoliday(keys, map, record)
        } finally {
            cortexPref.setVisitorAnalyticRecord(record)
        }
    }

    /**
     * Walks the days from newest to oldest and stops at the first day that is not newer than the
     * saved date, so each date can fire at most once. Example: saved 2020-01-05 with keys 01-07 (1
     * visit) and 01-06 (2 visits) fires for 01-06 and saves it.
     */
    private fun checkVisit2xIn1Day(
        keys: List<String>,
        map: Map<String, Int>,
        record: VisitorAnalyticRecord
    ) {
        for (key in keys) {
            // With no saved date, the empty string sorts before any key, so every day is checked.
            if (key.compareTo(record.last2xPerDayDate ?: "") <= 0) {
                break
            }
            if ((map[key] ?: 0) >= 2) {
                Timber.d(">>> Getting visit more than 2x on $key")
                analyticsManager.eventActionUserVisit2xIn1Day()
                record.last2xPerDayDate = key
                break
            }
        }
    }

    private fun checkVisit3xIn7Days(
        keys: List<String>,
        map: Map<String, Int>,
        record: VisitorAnalyticRecord
    ) {
        // The first key is treated as the newest day, and the last key as the oldest.
        val lastDay = keys.getOrNull(0) ?: return

        var endDay = lastDay
        var startDay = lastDay
        // days up to and including this one were already evaluated
        val limitDay = record.last3xPerWeekStartDate ?: keys.lastOrNull() ?: return

        var totalVisits = 0

        // Days missing from the map count as zero visits.
        val getVisitCount: (String) -> Int = { day -> map[day] ?: 0 }

        // Steps back one calendar day with Calendar in the default time zone, so month and year
        // boundaries roll over.
        val getDayBefore: (String) -> String = { day ->
            val fmt = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
            val calendar = Calendar.getInstance()
            calendar.time = fmt.parse(day)!!
            calendar.add(Calendar.DAY_OF_MONTH, -1)
            fmt.format(calendar.time)
        }

        // Sliding window walked from the newest day back. startDay widens the window while it
        // spans at most 7 days, otherwise endDay drops off and its visits are subtracted. The walk
        // stops once startDay reaches limitDay, which is itself walked only when no record is saved.
        while (startDay.compareTo(limitDay) > 0 ||
            (record.last3xPerWeekStartDate == null && startDay == limitDay)
        ) {
            // A difference of up to 6 days passes, so from 2020-01-10 back to 2020-01-04 the
            // window covers seven dates.
            if (isWithinNDays(startDay, endDay, 7)) {
                // Example: no saved record, 01-10 has 1 visit and 01-08 has 2. Walking back gives
                // a total of 1 on 01-10 and 01-09 and 3 on 01-08, so 01-08 is saved and the event
                // fires.
                val visitCount = getVisitCount(startDay)
                totalVisits += visitCount
                if (totalVisits >= 3) {
                    record.last3xPerWeekStartDate = startDay
                    Timber.d(">>> Getting Week from $startDay to $endDay has $totalVisits visits")
                    analyticsManager.eventActionUserVisit3xIn1Week()
                    return
                }
                startDay = getDayBefore(startDay)
            } else {
                // Dropping the newest day keeps the window to seven dates. startDay stays the
                // same, so it is checked again on the next pass of the loop.
                totalVisits -= getVisitCount(endDay)
                endDay = getDayBefore(endDay)
            }
        }
        // The limit was reached without three visits, so the record is left unchanged.
        Timber.d("End of records reached")
    }

    private fun checkVisit5DaysConsecutively(
        keys: List<String>,
        map: Map<String, Int>,
        record: VisitorAnalyticRecord
    ) {
        val lastDay = keys.getOrNull(0) ?: return

        var endDay = lastDay
        // The walk goes down to and includes this day, either the saved start of the last streak
        // or the oldest key.
        val startDay = record.last5DaysConsecutiveStartDate ?: keys.lastOrNull() ?: return
        var streak = 0
        var streakStart = ""

        val getVisitCount: (String) -> Int = { day -> map[day] ?: 0 }

        val getDayBefore: (String) -> String = { day ->
            val fmt = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
            val calendar = Calendar.getInstance()
            calendar.time = fmt.parse(day)!!
            calendar.add(Calendar.DAY_OF_MONTH, -1)
            fmt.format(calendar.time)
        }

        // With fewer than five day keys, five visited days cannot be found.
        if (keys.size < 5) {
            Timber.d("Records not enough")
            return
        }

        // Walks from the newest day back to startDay inclusive. Any day without visits resets the
        // streak, and the walk stops at the first run reaching five days, so streakStart is that
        // run's newest day.
        while (endDay.compareTo(startDay) >= 0) {
            val visitCount = getVisitCount(endDay)
            if (visitCount > 0) {
                if (streak == 0) {
                    streakStart = endDay
                }
                Timber.d("$endDay of($streakStart) -> $visitCount")
                streak++
                if (streak >= 5) {
                    break
                }
            } else {
                streak = 0
            }
            endDay = getDayBefore(endDay)
        }

        if (streak >= 5) {
            // Example: 01-10 back to 01-06 each have visits. The walk breaks with streakStart
            // 01-10 and endDay 01-06, and 01-10 is saved.
            record.last5DaysConsecutiveStartDate = streakStart
            Timber.d(">>> Getting visit more than 5x consecutively from $streakStart to $endDay")
            analyticsManager.eventActionUserVisit5DaysConsecutively()
        }
    }

    private fun checkVisitSpecialHoliday(
        keys: List<String>,
        map: Map<String, Int>,
        record: VisitorAnalyticRecord
    ) {
        // Holidays are month-day strings, matched by formatting each key as "MM-dd", so 2021-12-25
        // becomes "12-25".
        val specialHolidays = setOf(
            "12-25"
        )

        val outputFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
        val fcFormat = SimpleDateFormat("MM-dd", Locale.ENGLISH)
        // New dates are added to a copy, while the check reads the saved set. Each full date fires
        // once ever, so the same holiday in a new year fires again.
        val localHoliday = record.lastHolidayVisits.toMutableSet()

        for (key in keys) {
            val visitCount = map[key] ?: 0
            val date = outputFormat.parse(key)!!
            val fcDay = fcFormat.format(date)

            if (visitCount > 0 &&
                specialHolidays.contains(fcDay) &&
                !record.lastHolidayVisits.contains(key)
            ) {
                localHoliday.add(key)
                Timber.d(">>> Special holiday visit on $key to for holiday $fcDay")
                analyticsManager.eventActionUserVisitSpecialHoliday(key)
            }
        }

        record.lastHolidayVisits = localHoliday
    }

    private fun daysBetween(startDate: String, endDate: String): Long? {
        val formatOutput = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
        val date1 = formatOutput.parse(endDate) ?: return null
        val date2 = formatOutput.parse(startDate) ?: return null
        val diffMs = date1.time - date2.time
        return Duration.ofMillis(diffMs).toDays()
    }

    /**
     * Returns false if either date fails to parse. Otherwise the difference is cut down to whole
     * days by toDays and compared with a strict less-than, so a range of 7 allows gaps of 0 to 6
     * days.
     */
    private fun isWithinNDays(startDate: String, endDate: String, dayRange: Int): Boolean {
        val formatOutput = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
        val fcDate = formatOutput.parse(endDate) ?: return false
        val startDate = formatOutput.parse(startDate) ?: return false
        val diffMs = fcDate.time - startDate.time
        return Duration.ofMillis(diffMs).toDays() < dayRange
    }

    companion object {
        /**
         * startNewUsageSession uses a strict greater-than, so a session lasting exactly 2000 ms
         * does not add a visit.
         */
        val minSessionDurationMs = Duration.ofSeconds(2).toMillis() // 2 seconds
        /**
         * validate uses a strict greater-than, so a session idle for exactly five minutes is still
         * valid.
         */
        val minSessionIntervalMs = Duration.ofMinutes(5).toMillis() // 5 minutes
    }
}
