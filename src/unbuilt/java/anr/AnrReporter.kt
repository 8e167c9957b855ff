/*
 * Uploads saved ANR reports and starts the watchdog that records new ones. start runs only once,
 * guarded by an AtomicBoolean, and calls sendAnrReports before AnrWatchdog.start when reporting is
 * enabled. sendAnrReports reads stored report files, keeps valid ones, sorts them and uploads at
 * most five; onReportsUploaded deletes reports after a successful response. Every method first
 * checks CrashShieldHandler and hands any throwable to it instead of letting it propagate.
 */
package anr

import androidx.annotation.RestrictTo
import androidx.annotation.VisibleForTesting
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import org.json.JSONArray
import org.json.JSONException
import sdk.ApiResponse
import sdk.Sdk
import config.AnrConfig
import diagnostics.AnrHelper
import diagnostics.AnrReport
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.min

/**
 * The entry point to capture and report ANR diagnostic information.
 *
 * This involves using [AnrWatchdog] to periodically check for ANRs as well as sending the
 * stored ANR reports.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
internal object AnrReporter {
    /**
     * Set at the start of the first start call, so later calls return early even if that first
     * call then threw.
     */
    private val started = AtomicBoolean(false)

    /**
     * Start the ANR reporter, which sends the stored reports when ANR reporting is enabled and
     * starts [AnrWatchdog].
     */
    @JvmStatic
    @Synchronized
    fun start() {
        // Skips all work once CrashShieldHandler has flagged this object as crashing.
        if (CrashShieldHandler.isObjectCrashing(AnrReporter::class.java)) return
        try {
            if (started.getAndSet(true)) {
                return // only start the reporter once
            }
            if (Sdk.isAnrReportingEnabled()) {
                sendAnrReports()
            }

            // Start the ANR checker.
            AnrWatchdog.start()
        } catch (throwable: Throwable) {
            CrashShieldHandler.handleThrowable(throwable, AnrReporter::class.java)
        }
    }

    @JvmStatic
    @VisibleForTesting
    fun sendAnrReports() {
        if (CrashShieldHandler.isObjectCrashing(AnrReporter::class.java)) return
        try {
            if (AnrConfig.isDisabled()) return

            val anrFiles = AnrHelper.listFiles()
            // Each file becomes a report, invalid ones are dropped, and the rest are ordered
            // through compareReports.
            val sortedReports =
                anrFiles.map(AnrReport.Builder::fromFile)
                    .filter(AnrReport::isValid)
                    .sortedWith(::compareReports)

            // at most five reports are uploaded
            val request =
                JSONArray().apply {
                    // min caps the count: with 8 sorted reports only indices 0 to 4 go into the
                    // request; with 2, both do.
                    for (i in 0 until min(sortedReports.size, 5)) {
                        put(sortedReports[i])
                    }
                }
            // The callback is passed the whole sorted list, so a success deletes every valid
            // report read here, not only the first five.
            AnrHelper.upload("anr_reports", request) { onReportsUploaded(sortedReports, it) }
        } catch (throwable: Throwable) {
            CrashShieldHandler.handleThrowable(throwable, AnrReporter::class.java)
        }
    }

    @JvmStatic
    private fun compareReports(first: AnrReport, second: AnrReport): Int {
        if (CrashShieldHandler.isObjectCrashing(AnrReporter::class.java)) return 0
        return try {
            first.compareTo(second)
        } catch (throwable: Throwable) {
            CrashShieldHandler.handleThrowable(throwable, AnrReporter::class.java)
            // A failing comparison treats the two reports as equal.
            0
        }
    }

    @JvmStatic
    private fun onReportsUploaded(reports: List<AnrReport>, response: ApiResponse) {
        if (CrashShieldHandler.isObjectCrashing(AnrReporter::class.java)) return
        try {
            // An error response leaves every report file on disk.
            if (response.error != null) return
            // A missing body counts as failure; a missing or non-boolean success key throws
            // JSONException, which is swallowed, so files stay.
            val success = response.jsonObject?.getBoolean("success") ?: false
            if (success) {
                reports.forEach(AnrReport::delete)
            }
        } catch (e: JSONException) {
            // ignore
        } catch (throwable: Throwable) {
            CrashShieldHandler.handleThrowable(throwable, AnrReporter::class.java)
        }
    }
}
