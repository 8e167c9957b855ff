/*
 * Keeps one usage session row current as the app moves between foreground and background, and
 * derives visit milestones from stored per-day visit counts. A screen listener pushes each
 * visibility change onto the io scheduler, where getCurrentSession loads the current session, or
 * finalizes it and saves a replacement when it is no longer valid. The foreground or background
 * handler then stamps times on that session and saves it. A replacement carries the old visit
 * count forward, and each successful finalize reloads the visit counts and runs analyzeVisits.
 * Markers kept in the VisitorAnalyticRecord preference stop the same days from being reported
 * again.
 */
package ads

import androidx.room.EmptyResultSetException
import com.daltanor.cortex.analytics.AnalyticsManager
import app.analytics.trackUserVisitFiveConsecutiveDays
import app.analytics.trackUserVisitHoliday
import app.analytics.trackUserVisitThreeTimesAWeek
import app.analytics.trackUserVisitTwiceADay
import app.data.UsageSessionRepository
import app.di.factory.UserPreferences
import app.util.registerScreenListener
import app.util.synchronizeOnScheduler as subscribeOnLocked
import com.daltanor.cortex.CortexApplication
import com.daltanor.cortex.db.models.UsageSession
import com.daltanor.cortex.managers.UsageSessionExpiredException
import com.daltanor.cortex.models.VisitorAnalyticRecord
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.schedulers.Schedulers
import logging.Logger2 as Logger
import app.time.Duration
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Calendar
import java.util.Locale
import java.util.UUID
import com.daltanor.cortex.managers.LoginState

/**
 * Tracks usage sessions across app foreground and background changes and
 * reports visit patterns (twice a day, three times a week, five consecutive
 * days, holidays) to analytics.
 */
class UsageSessionManager(
    private val app: CortexApplication,
    private val userManager: CortexUserManager,
    private val analyticsManager: AnalyticsManager,
    private val cortexPref: UserPreferences,
    private val usageSessionModel: UsageSessionRepository
) {

    companion object {
        /**
         * A previous session lasting at most this long, 2 minutes, adds nothing to the visit count
         * in startNewSession.
         */
        private val minVisitDuration = Duration.minutes(2).toMillis()
        /**
         * A session that is not ongoing and whose last activity is more than 5 seconds old fails
         * isSessionValid and gets finalized.
         */
        private val inactivityLimit = Duration.seconds(5).toMillis()
    }
    private val lock = Object()

    init {
        // Registers at construction, so every visibility change the listener reports drives a
        // session update. The Boolean it passes is used as the foreground flag.
        app.registerScreenListener {
            subscribeVisibility(it)
        }
    }

    /**
     * Success consumer for saveUpdatedSession that discards the saved session, while errors go to
     * Logger.w.
     */
    private fun ignoreSession(session: UsageSession) {}

    /**
     * True when date2 is less than days days after date1. If date2 is earlier, the difference is
     * negative and it also passes. E.g. 7 days apart with days = 7 gives false.
     */
    private fun isWithinDays(date1: String, date2: String, days: Int) : Boolean {
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
        // d1 holds date2 and d2 holds date1, so timeDiff is date2 minus date1, matching the rule
        // described above.
        val d1 = format.parse(date2) ?: return false
        val d2 = format.parse(date1) ?: return false
        val timeDiff = d1.time - d2.time
        return Duration.millis(timeDiff).toDays() < days
    }

    private fun ignoreResult(unused: Unit?) {}

    private fun logSessionUpdated(it: UsageSession) {
        Logger.i("updateCurrentSession: %s", it)
    }

    private fun logSessionFetch(msg: String, it: UsageSession) {
        Logger.i("getCurrentSession: $msg %s", it)
    }

    /**
     * Every successful finalize triggers a recount of visit statistics. The value emitted by the
     * save is not used.
     */
    private fun onFinalizeSuccess(usageSession: UsageSession, it: UsageSession?) {
        Logger.i("Finalize SUCCESS %s", usageSession)
        refreshVisitorStats()
    }

    private fun subscribeVisibility(foreground: Boolean) {
        // Moves the session work off the caller's thread onto the io scheduler. The Completable
        // becomes an Observable only so it can be subscribed, and it emits nothing.
        Completable.fromCallable {
            handleVisibility(foreground)
        }
            .toObservable<Unit>()
            .subscribeOn(Schedulers.io())
            .subscribe()
    }

    private fun handleVisibility(foreground: Boolean) {
        if (foreground) {
            onAppForeground()
        } else {
            onAppBackground()
        }
    }

    /**
     * This locks the instance monitor, not the lock field, so foreground and background handler
     * calls do not run at the same time on this object.
     */
    @Synchronized
    private fun onAppBackground() {
        applyToCurrentSession("onAppBackground") {
            it.lastBackgroundAt = System.currentTimeMillis()
            Logger.i("onAppBackground: %s", it)
            it
        }
    }

    @Synchronized
    private fun onAppForeground() {
        // Each foreground event bumps resumeCount and stamps lastForegroundAt on whatever session
        // getCurrentSession yields, which may be a newly started one.
        applyToCurrentSession("onAppForeground") {
            it.lastForegroundAt = System.currentTimeMillis()
            it.resumeCount = it.resumeCount.inc()
            Logger.i("onAppForeground: %s", it)
            it
        }
    }

    /**
     * Fetches, or replaces, the current session, then applies callback and saves the result. A
     * failed fetch is only logged, so the callback never runs.
     */
    private fun applyToCurrentSession(
        msg: String,
        callback: (UsageSession) -> UsageSession
    ) {
        getCurrentSession(msg)
            .subscribe({
                saveUpdatedSession(callback, it)
            }, {
                Logger.w(it)
            })
    }

    private fun saveUpdatedSession(
        callback: (UsageSession) -> UsageSession,
        it: UsageSession
    ) {
        // Both callers mutate the session in place and return it, so the object that is saved is
        // the one that was fetched.
        usageSessionModel.saveSession(callback(it))
            .doOnSuccess(::logSessionUpdated)
            .subscribe(::ignoreSession, Logger::w)
    }

    private fun refreshVisitorStats() {
        // Exceptions thrown inside analyzeVisits become errors of the Single made by
        // startAnalysis, and so they are logged here.
        usageSessionModel.getVisitCounts()
            .flatMap {
                startAnalysis(it)
            }
            .subscribeOn(Schedulers.io())
            .subscribe(::ignoreResult, Logger::w)
    }

    private fun finalizeSession(session: UsageSession) {
        Logger.i("Finalize new session %s", session)
        // finalizedAt is set before saving, so isSessionValid rejects the stored row from then on.
        // The caller does not chain on this save, and stats refresh only after it succeeds.
        session.finalizedAt = System.currentTimeMillis()

        usageSessionModel.saveSession(session)
            .subscribe({ onFinalizeSuccess(session, it) }, Logger::w)
    }

    /**
     * Visit count rules: with no previous session, or one whose login state differs, the count is
     * 1. Otherwise the count carries over and rises by one only if the old session lasted more
     * than 2 minutes. For example, with a previous count of 4, a 3 minute session gives 5, and a
     * 90 second session keeps 4.
     */
    private fun startNewSession(session: UsageSession?): Single<UsageSession> {

        // Get info from previous session
        val visitCount = if(session == null || isLoginStateChanged(session)) {
            1
        } else {
            val currentVisitCount = session.visitCount

            // Apply minimum duration check
            if(session.duration <= minVisitDuration) {
                currentVisitCount
            } else {
                currentVisitCount.inc()
            }
        }

        // The user fields are copied from currentCortexUser at creation. The later isSameUser and
        // login state checks compare against them.
        val newSession = UsageSession(
            firstForegroundAt = System.currentTimeMillis(),
            UUID = UUID.randomUUID().toString()
        ).apply {
            val currentUser = userManager.currentCortexUser
            userEmail = currentUser.email
            razerUserUUID = currentUser.razerUserUUID
            loginState = currentUser.loginState

            this.visitCount = visitCount
            lastForegroundAt = System.currentTimeMillis()
        }
        Logger.i("Created new session %s", newSession)
        // The saved session becomes the result of getCurrentSession through onErrorResumeNext.
        return usageSessionModel.saveSession(newSession)
    }

    /**
     * Runs four independent checks that each advance a marker in visitorStats. The checks walk
     * keys in map order and step backward by calendar day from the first key, so they rely on keys
     * being yyyy-MM-dd strings ordered newest first. With that format, string comparison matches
     * date order.
     */
    private fun analyzeVisits(visits: Map<String, Int>) {
        /*<key, value> where key <yyyy-MM-dd> date, value is the numb of visits in that day*/
        val visitorStats = cortexPref.visitorAnalyticRecord ?: VisitorAnalyticRecord()

        // An empty map returns just below, before the try, so no record is written for it.
        val dates = visits.keys.toList()

        // Fallback start date for checks that have no recorded start date yet
        val lastRecordedDate = dates.lastOrNull()
            ?: return

        // The finally saves visitorStats whether every check finishes or one throws, so markers
        // set before a failure still persist.
        try {
            // Check daily 2x visit
            run daily@{
                // From newest down, the first day with 2 or more visits fires the event and
                // becomes the marker. Reaching a day at or before the previous marker stops the
                // search, so a day is never credited twice.
                for (date in dates) {
                    if(date <= (visitorStats.last2xPerDayDate ?: "")) {
                        break
                    }
                    val quota = visits[date] ?: 0

                    if(quota >= 2) {
                        Logger.i(">>> Getting visit more than 2x on $date")
                        analyticsManager.trackUserVisitTwiceADay()
                        visitorStats.last2xPerDayDate = date
                        break
                    }
                }
            }

            // This is a sliding 7 day window: dateStart is the window's newest day and date is the
            // day being added. When date falls 7 days before dateStart, the newest day's visits
            // leave the sum and dateStart moves back one day before date is tested again.
            run weekly@{
                var weeklyQuota = 0
                var dateStart = dates.getOrNull(0)
                    ?: return@weekly
                var date = dateStart
                // The walk stops before weekStart, so days at or before the last credited start
                // are not recounted. With no marker the oldest key is the bound and is counted too.
                var weekStart = visitorStats.last3xPerWeekStartDate ?: lastRecordedDate

                // Parses in the default time zone and steps back one calendar day. The !! throws
                // on a key that isn't yyyy-MM-dd, which ends the analysis once finally has saved
                // the record.
                val getDayBefore = { day: String ->
                    val format = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
                    val parsed = format.parse(day)!!
                    val calendar = Calendar.getInstance()
                    calendar.time = parsed
                    calendar.add(Calendar.DAY_OF_MONTH, -1)
                    format.format(calendar.time)
                }

                // Stop checking early if record has started already
                while (date > weekStart || (visitorStats.last3xPerWeekStartDate == null && date == weekStart)) {

                    val visit = visits[date] ?: 0

                    // Example: visits of 1 on day D, on D-2 and on D-5 add up to 3 at D-5, which
                    // is 5 days from D, so the event fires and D-5 becomes the marker.
                    if (isWithinDays(date, dateStart, 7)) {
                        weeklyQuota += visit
                        if (weeklyQuota >= 3) {
                            Logger.i(">>> Getting Week from $date to $dateStart has $weeklyQuota visits")
                            // The marker is the oldest day of the winning window, and it also
                            // bounds the next walk.
                            visitorStats.last3xPerWeekStartDate = date
                            analyticsManager.trackUserVisitThreeTimesAWeek()
                            return@weekly
                        }
                    } else {
                        // The newest day's visits were added when the walk passed it, so
                        // subtracting them keeps the sum equal to the 7 days ending at the new
                        // dateStart.
                        weeklyQuota -= (visits[dateStart] ?: 0)
                        dateStart = getDayBefore(dateStart)
                        continue
                    }
                    date = getDayBefore(date)
                }

                // Reached when the walk hits weekStart without 3 visits in any window, so the
                // marker stays unchanged.
                Logger.i("End of records reached")
            }

            // This walks back to streakEnd inclusive. A day with no visits, including one missing
            // from the map, resets the count, and the walk stops at the first run reaching five
            // days. streakStart ends up as that run's newest day.
            run consecutiveCheck@{
                var streak = 0
                val dateStart = dates.getOrNull(0)
                    ?: return@consecutiveCheck
                var date = dateStart
                var streakStart =  dateStart
                val streakEnd = visitorStats.last5DaysConsecutiveStartDate ?: lastRecordedDate

                // This counts keys, not calendar days, so five keys with gaps between them pass
                // here and are then reset in the walk.
                if(dates.size < 5) {
                    Logger.i("Records not enough")
                    return@consecutiveCheck
                }

                val getDayBefore = { day: String ->
                    val format = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
                    val parsed = format.parse(day)!!
                    val calendar = Calendar.getInstance()
                    calendar.time = parsed
                    calendar.add(Calendar.DAY_OF_MONTH, -1)
                    format.format(calendar.time)
                }

                // The walk includes streakEnd itself, so the newest day of the last credited
                // streak can count toward a new one.
                while (date >= streakEnd) {
                    val visit = visits[date] ?: 0

                    if(visit > 0) {
                        streak++
                        // 1st day
                        if(streak == 1) {
                            // Set start date here
                            streakStart = date
                        }
                        Logger.i("$date of($streakStart) -> $visit")
                        // Example: visits on D through D-4 make streak 5 at D-4. streakStart stays
                        // D, and date stays D-4 because the break comes before stepping back.
                        if (streak >= 5) {
                            break
                        }
                    } else {
                        streak = 0

                    }

                    date = getDayBefore(date)
                }

                // Only a run that broke out of the loop can reach 5, because the loop exits
                // otherwise with a shorter streak.
                if(streak >= 5) {
                    visitorStats.last5DaysConsecutiveStartDate = streakStart
                    Logger.i(">>> Getting visit more than 5x consecutively from $streakStart to $date")
                    analyticsManager.trackUserVisitFiveConsecutiveDays()
                }
            }

            // Each day with visits whose month and day appear in holidays fires once per date.
            // Dates already in lastHolidayVisits are skipped, and new ones are added to the stored
            // set.
            run holidays@{
                val holidays = setOf(
                    // All, or selected, holidays here
                    "12-25" // MM-DD of christmas
                )
                var dateStr : String
                val format = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
                val formatMMDD = SimpleDateFormat("MM-dd", Locale.ENGLISH)
                val lastHolidayVisits = visitorStats.lastHolidayVisits.toMutableSet()

                for (date in dates) {
                    dateStr = date

                    val visit = visits[date] ?: 0
                    val d = format.parse(dateStr)!!
                    // MM-dd of that date
                    val holiday = formatMMDD.format(d)

                    if(visit > 0 && holiday in holidays) {
                        // This checks the stored set, not the copy. Map keys are unique, so the
                        // copy still gets each date at most once.
                        if(dateStr in visitorStats.lastHolidayVisits) {
                            continue
                        }

                        lastHolidayVisits.add(dateStr)
                        Logger.i(">>> Special holiday visit on $dateStr to for holiday $holiday")
                        analyticsManager.trackUserVisitHoliday(dateStr)

                    }

                }

                // Written back even when no new holiday visit was found.
                visitorStats.lastHolidayVisits = lastHolidayVisits

            }

        }finally {
            // Saves the record changed in place, including markers from checks that ran before an
            // exception.
            cortexPref.visitorAnalyticRecord = visitorStats
        }
    }

    private fun isLoginStateChanged(session: UsageSession): Boolean {
        // A mismatch makes startNewSession reset the visit count to 1 instead of carrying it
        // forward.
        return session.loginState != userManager.getUserLoginState()
    }

    private fun startAnalysis(visits: Map<String, Int>): Single<Unit> {
        // fromCallable turns an exception from analyzeVisits into an error of this Single.
        return Single.fromCallable {
            analyzeVisits(visits)
        }
    }

    /**
     * Checks run in order: same user, not finalized, and then, only for a session that is not
     * ongoing, an inactivity gap of at most 5 seconds. Each failure throws IllegalStateException
     * through error(), which is caught, logged and turned into false. For example, an idle gap of
     * 8 seconds gives 8000 > 5000, so the session is invalid.
     */
    private fun isSessionValid(existingSession: UsageSession): Boolean {
        return try {

            if(!isSameUser(existingSession)) {
                error("Different user found")
            }

            if(existingSession.isFinalized) {
                error("Session has finalized")
            }

            if (!existingSession.isOnGoing) {
                val time = System.currentTimeMillis() - existingSession.lastActivityAt
                if (time > inactivityLimit) {
                    error(
                        String.format(
                            "Last session was %ss ago",
                            Duration.millis(time).toSeconds()
                        )
                    )
                }
            }
            true
        } catch (e: Throwable) {
            Logger.warn("Not a valid session anymore. %s", e.message)
            false
        }
    }

    private fun checkSessionExpired(existingSession: UsageSession): SingleSource<UsageSession> {
        // An invalid session is finalized first, then the throw inside flatMap becomes an error
        // that onSessionError handles by starting a successor.
        return if (!isSessionValid(existingSession)) {
            finalizeSession(existingSession)
            throw UsageSessionExpiredException(
                existingSession,
                "Existing usage session expired"
            )
        } else {
            Single.just(existingSession)
        }
    }

    private fun onSessionError(it: Throwable): SingleSource<UsageSession> {
        // EmptyResultSetException is what Room raises when a Single query finds no row, so a
        // missing session starts fresh with a count of 1.
        return if (it is EmptyResultSetException) {
            startNewSession(null)
        } else if (it is UsageSessionExpiredException) {
            // The expired session is handed on so its visit count and duration decide the new
            // count.
            startNewSession(it.expiredUsageSession)
        } else {
            // Any other error is logged and also starts a fresh session, so the visit count resets
            // to 1.
            Logger.e(it)
            startNewSession(null)
        }
    }

    fun getSessionsBetween(start: Long, end: Long): Single<List<UsageSession>> {
        return usageSessionModel.getUsageSessions(start, end)
    }

    private fun isSameUser(session: UsageSession): Boolean {
        val currentUser = userManager.currentCortexUser
        Logger.i("isSameUser: currentUser = %s", currentUser)
        // Only razerUserUUID is compared, so a change of email alone still counts as the same
        // user.
        return currentUser.razerUserUUID == session.razerUserUUID
    }

    fun getCurrentSession(msg: String): Single<UsageSession> {
        Logger.i("getCurrentSession: $msg")
        // The order matters: the validity check must run before onErrorResumeNext so that its
        // expiry error is turned into a new session, and logging sees only the final session.
        return usageSessionModel.currentSession
            .flatMap(::checkSessionExpired)
            .onErrorResumeNext(::onSessionError)
            .doOnSuccess { logSessionFetch(msg, it) }
            .subscribeOnLocked(lock, Schedulers.io())
    }
}
