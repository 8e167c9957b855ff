/*
 * Runs a background job that, once the user has accepted data collection, builds a map of games
 * from stored records and the apps installed now. It then sends top-games analytics and bulk usage
 * data built from that map. doWork injects the dependencies, loads the map once and hands it to
 * both senders in turn, blocking on each reactive chain on the worker thread. The top-games step
 * runs only when isSendTopGamesDue finds it due, and it records its own send time. Missing consent
 * ends in success and any other failure in a retry.
 */
package com.daltanor.cortex.analytics

import achievement.GameAppSyncManager
import ads.GameUsageRepository
import android.content.Context
import android.os.SystemClock
import androidx.annotation.WorkerThread
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.daltanor.cortex.analytics.AnalyticsManager
import app.analytics.setTopGames
import app.analytics.trackFpsCounterActive
import app.analytics.trackSeldaRelActive
import app.config.AppConstants
import app.data.GameAppRepository
import app.di.AppComponentHolder
import app.di.factory.UserPreferences
import app.util.TimeUtils
import app.util.queryInstalledApps
import com.daltanor.cortex.exceptions.PermissionNotGrantedException
import com.daltanor.cortex.models.GameStats
import com.daltanor.cortex.models.GameStatsDateRange
import com.daltanor.cortex.models.ui.PackageApp
import app.time.Duration
import io.reactivex.Completable
import io.reactivex.Single
import javax.inject.Inject
import logging.Logger2
import com.daltanor.cortex.overlay.FPSIndicator as FpsIndicator

/**
 * Background task worker.
 * [doWork] handles grouping of tasks.
 * [isSendTopGamesDue] determines whether the top games task should run or not.
 * [doWork] runs on a separate background thread.
 * [maxWaitMillis] is the maximum time the function will wait for Firebase analytics tasks to complete before resuming execution.
 */
class CortexBgWorker(
    private val context: Context,
    private val workerParams: WorkerParameters
) : Worker(context, workerParams) {

    @Inject
    lateinit var gameAppModel: GameAppRepository
    @Inject
    lateinit var analyzerManager: GameUsageRepository
    @Inject
    lateinit var analyticsManager: AnalyticsManager
    @Inject
    lateinit var cortexPreferences: UserPreferences
    @Inject
    lateinit var gameAppsMapper: GameAppSyncManager
    @Inject
    lateinit var fpsIndicator: FpsIndicator

    /**
     * A failure in the top-games step is rethrown before the bulk send, so the bulk data is
     * skipped for that run.
     */
    override fun doWork(): Result {
        val begin = TimeUtils.elapsedRealtimeMillis()
        Logger2.error("doWork: starting id=${workerParams.id}, tags=${workerParams.tags}")

        // Must run before the consent check, which is the first read of a lateinit field; reading
        // one earlier throws UninitializedPropertyAccessException.
        AppComponentHolder.component.inject(this@CortexBgWorker)
        try {
            if (!cortexPreferences.isUserDataCollectionAccepted) {
                // Here we still return success, as this is an expected state (a user has not made an affirmation)
                throw PermissionNotGrantedException("User has not accepted data processing policy")
            }
            Logger2.error("doWork:getOfflineGameMap loading...")
            val gamesMap = loadOfflineGameMap().blockingGet()
            Logger2.error("doWork:getOfflineGameMap loaded ${gamesMap.size} games")
            Logger2.error("doWork:sendTopGamesData")
            // blockingGet on a Completable returns its error instead of throwing it, so the let
            // rethrows it into the catch below.
            sendTopGamesDataCompletable(gamesMap = gamesMap).blockingGet()?.let { throw it }

            Logger2.error("doWork:sendBigData")
            sendBigData(gamesMap).blockingGet()?.let { throw it }

            Logger2.error("doWork: all success")
            return Result.success()
        } catch (e: Throwable) {
            Logger2.error("doWork: Task error: ${e.message}")
            Logger2.logException(e)

            // Missing consent is an expected state, so success stops the work manager from
            // retrying it; any other error asks for a retry under the work's backoff policy.
            return if (e is PermissionNotGrantedException) Result.success() else Result.retry()
        } finally {
            Logger2.error("doWork: completed. Took ${TimeUtils.elapsedRealtimeMillis() - begin} ms")
        }
    }

    @WorkerThread
    private fun sendBigData(gamesMap: Map<String, PackageApp>): Completable {
        // ignoreElement drops the sent value after it is logged, so doWork sees only completion or
        // error.
        return analyzerManager.sendBigData(gamesMap).doOnSuccess { sent ->
            Logger2.info("sendBigData: Data sent = $sent")
        }.ignoreElement()
    }

    /**
     * @param maxWaitMillis: Maximum time to wait for Firebase analytics tasks to complete before
     *                       proceeding.
     */
    @WorkerThread
    private fun sendTopGamesDataCompletable(maxWaitMillis: Long = 5000, gamesMap: Map<String, PackageApp>): Completable {
        // Runs synchronously when subscribed. An error from the tracking calls fails the
        // Completable, but the finally still stamps the send time, so the next try waits for the
        // next due window.
        return Completable.fromCallable {
            if (isSendTopGamesDue()) {
                try {
                    val start = SystemClock.elapsedRealtime()

                    if (fpsIndicator.isActive == true) {
                        analyticsManager.trackFpsCounterActive()
                    }

                    if (cortexPreferences.isSeldaRelOn) {
                        analyticsManager.trackSeldaRelActive()
                    }

                    val (startDate, endDate) = GameStatsDateRange.Month.getRange()
                    // A failed stats query is logged and becomes null, so no top games are set
                    // while the step still counts as sent.
                    val monthlyStats: GameStats? = try {
                        analyzerManager.queryGameStats(
                            startDate,
                            endDate,
                            gamesMap = gamesMap
                        ).blockingGet()
                    } catch (e: Throwable) {
                        Logger2.error("error ${e.message}")
                        null
                    }

                    monthlyStats?.let { analyticsManager.setTopGames(monthlyStats) }

                    // Pads the step out to maxWaitMillis. With the default 5000 and 1200 ms spent,
                    // remainingTime is 3800 and the thread sleeps that long. At 5000 ms or more
                    // spent it is not positive, and at 0 ms it equals maxWaitMillis, so neither
                    // case sleeps.
                    val remainingTime = maxWaitMillis - (SystemClock.elapsedRealtime() - start)
                    if (maxWaitMillis > remainingTime && remainingTime > 0) {
                        Logger2.error("sendTopGamesData: Firebase analytics functions might still be running. We will wait $remainingTime ms for it to finish. ")
                        Thread.sleep(remainingTime)
                    }
                } finally {
                    cortexPreferences.topGamesDataSentTimestamp = TimeUtils.now()
                }
            } else {
                Logger2.debug("sendTopGamesData: not due yet")
            }
        }
    }

    private fun loadOfflineGameMap(): Single<Map<String, PackageApp>> {
        // firstOrError takes only the first emission of the stored apps and fails if the source
        // ends empty, which makes doWork retry.
        return gameAppModel.getAll().firstOrError()
            .map { gameApps -> GameAppSyncManager.mergeGameApps(context.queryInstalledApps(), gameApps) }
    }

    /**
     * @return true if the time left until the top games data is due again is below the retry tolerance.
     */
    fun isSendTopGamesDue(): Boolean {
        val overdue = Duration.fromMillis(
            TimeUtils.now() - cortexPreferences.topGamesDataSentTimestamp).toMillis()
        val overdueMsg = AppConstants.INSTANCE.longTimeout - overdue
        Logger2.info("isSendTopGamesDue: task due in ${TimeUtils.formatGmtTime(overdueMsg)}. tolerance=${TimeUtils.formatGmtTime(AppConstants.INSTANCE.retryDelay)}")
        // Due when less than retryDelay is left before longTimeout. With a timeout of 24 h and a
        // delay of 1 h, a send 23.5 h ago leaves 0.5 h and is due. One 20 h ago leaves 4 h and is
        // not due, and one 25 h ago leaves -1 h and is due.
        return overdueMsg < AppConstants.INSTANCE.retryDelay
    }
}
