/*
 * Polls every 500 ms on a single background thread for processes the ActivityManager lists as not
 * responding. When this app's uid is among them and the main thread is blocked, it saves an
 * AnrReport built from the main thread's stack trace. lastReportedState holds the last saved trace
 * so an unchanged trace is not saved again on later polls.
 */
package anr

import android.app.ActivityManager
import android.app.ActivityManager.ProcessErrorStateInfo
import android.content.Context
import android.os.Looper
import android.os.Process
import androidx.annotation.RestrictTo
import androidx.annotation.VisibleForTesting
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import sdk.Sdk
import diagnostics.AnrHelper
import diagnostics.AnrReport
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * A simple watchdog to periodically check for ANR errors during the session.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
internal object AnrWatchdog {
    private val uid = Process.myUid()
    private val scheduler = Executors.newSingleThreadScheduledExecutor()
    /**
     * Last stack trace saved as a report; each new trace is compared against it to skip repeats.
     */
    private var lastReportedState: String = ""

    @JvmStatic
    @VisibleForTesting
    fun start() {
        if (CrashShieldHandler.isObjectCrashing(AnrWatchdog::class.java)) return
        try {
            // Runs checkTask at once and then every 500 ms; calling start again schedules a second
            // repeating task on the same thread.
            scheduler.scheduleAtFixedRate(checkTask, 0, 500, TimeUnit.MILLISECONDS)
        } catch (throwable: Throwable) {
            CrashShieldHandler.handleThrowable(throwable, AnrWatchdog::class.java)
        }
    }

    private val checkTask = Runnable { checkErrorState() }

    /**
     * Catches every throwable, so the periodic task never ends with an exception, which would stop
     * its later runs under scheduleAtFixedRate.
     */
    @JvmStatic
    private fun checkErrorState() {
        if (CrashShieldHandler.isObjectCrashing(AnrWatchdog::class.java)) return
        try {
            val activityManager =
                Sdk.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // Ordinary exceptions from this lookup are ignored. Any other throwable goes to
            // CrashShieldHandler.
            reportErrorProcesses(activityManager)
        } catch (exception: Exception) {
            // ignored
        } catch (throwable: Throwable) {
            CrashShieldHandler.handleThrowable(throwable, AnrWatchdog::class.java)
        }
    }

    @JvmStatic
    @VisibleForTesting
    fun reportErrorProcesses(activityManager: ActivityManager?) {
        if (CrashShieldHandler.isObjectCrashing(AnrWatchdog::class.java)) return
        try {
            // A null manager or null list ends the check without saving anything.
            val errorProcesses = activityManager?.processesInErrorState ?: return
            errorProcesses.forEach { processError ->
                if (processError.condition == ProcessErrorStateInfo.NOT_RESPONDING &&
                    processError.uid == uid
                ) {
                    // Only not-responding entries for this app's uid reach here, and the trace
                    // always comes from the main looper's thread.
                    val mainThread = Looper.getMainLooper().thread
                    val stackTraces = AnrHelper.getStackTrace(mainThread)
                    // A trace identical to the last saved one is treated as already reported, so
                    // this entry is skipped.
                    if (stackTraces == lastReportedState) return@forEach

                    // lastReportedState changes only when a report is saved, so a trace seen while
                    // the thread was not blocked is checked again on the next poll.
                    val isBlocked = AnrHelper.isBlocked(mainThread)
                    if (isBlocked) {
                        lastReportedState = stackTraces
                        val report = AnrReport.Builder.create(processError.shortMsg, stackTraces)
                        report.save()
                    }
                }
            }
        } catch (throwable: Throwable) {
            CrashShieldHandler.handleThrowable(throwable, AnrWatchdog::class.java)
        }
    }
}
