/*
 * Tracks which targets have had a crash reported and, once enable has been called, forwards the
 * throwable to the Facebook SDK's exception analysis and instrument data. Until enable runs,
 * reportCrash returns at once and records nothing.
 */
package app.belvera

import android.os.Handler
import android.os.Looper
import androidx.annotation.VisibleForTesting
import java.util.Collections
import java.util.WeakHashMap
import com.facebook.FacebookSdk
import com.facebook.internal.instrument.ExceptionAnalyzer
import com.facebook.internal.instrument.InstrumentData

object BelveRa {

    private var enabled = false
    /**
     * Weak keys let reported targets be garbage collected; membership goes by equals and hashCode.
     */
    private val reported: MutableSet<Any> = Collections.newSetFromMap(WeakHashMap())

    /**
     * Enables CrashShield handling.
     */
    @JvmStatic
    fun enable() {
        enabled = true
    }

    @JvmStatic
    fun reportCrash(throwable: Throwable, target: Any) {
        if (!enabled) {
            return
        }

        reported.add(target)
        // The target is recorded even when SDK auto logging is off; only the analysis and saving
        // depend on it.
        if (FacebookSdk.getAutoLogAppEventsEnabled()) {
            ExceptionAnalyzer.execute(throwable)
            InstrumentData.Builder.build(throwable, InstrumentData.Type.CrashShield).save()
        }
        rethrowOnMainThread(throwable)
    }

    @JvmStatic
    fun isReported(target: Any): Boolean = reported.contains(target)

    @VisibleForTesting
    @JvmStatic
    fun rethrowOnMainThread(throwable: Throwable) {
        // Posting the rethrow depends on isCrashRethrowEnabled, which returns false here, so
        // nothing is posted.
        if (isCrashRethrowEnabled()) {
            Handler(Looper.getMainLooper()).post { throw RuntimeException(throwable) }
        }
    }

    @VisibleForTesting
    @JvmStatic
    fun isCrashRethrowEnabled(): Boolean = false
}
