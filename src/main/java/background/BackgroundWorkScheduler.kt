/*
 * Registers a periodic background job with WorkManager that repeats at the configured long
 * timeout, taken as milliseconds. It retries with exponential backoff starting at five minutes and
 * runs only while the device is charging and connected.
 */
package background

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import com.daltanor.cortex.analytics.CortexBgWorker
import app.config.AppConstants
import java.util.concurrent.TimeUnit

object BackgroundWorkScheduler {

    fun scheduleWork(context: Context) {
        // WorkManager raises periodic intervals below its fifteen-minute minimum up to that
        // minimum.
        val workRequest = PeriodicWorkRequest.Builder(
            CortexBgWorker::class.java,
            AppConstants.INSTANCE.longTimeout,
            TimeUnit.MILLISECONDS
        ).apply {
            setBackoffCriteria(
                BackoffPolicy.EXPONENTIAL,
                5L,
                TimeUnit.MINUTES
            )

            setConstraints(
                Constraints.Builder().apply {
                    setRequiresCharging(true)
                    setRequiredNetworkType(NetworkType.CONNECTED)
                }.build()
            )
        }.build()

        // Because the name is fixed and the policy is REPLACE, each call cancels any pending job
        // under that name and enqueues this request in its place.
        WorkManager.getInstance(context)
            .enqueueUniquePeriodicWork(
                "cortex_bg_worker_v60072766",
                ExistingPeriodicWorkPolicy.REPLACE,
                workRequest
            )
    }
}
