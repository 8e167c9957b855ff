/*
 * Serves Kronos time from an SNTP service and falls back to another clock's wall time when that
 * service has none. Elapsed time always comes from the fallback clock.
 */
package app.ntp

import com.lyft.kronos.Clock
import com.lyft.kronos.KronosClock
import com.lyft.kronos.KronosTime
import com.lyft.kronos.internal.ntp.SntpService

class NtpClock (
    private val ntpService: SntpService,
    private val fallbackClock: Clock
) : KronosClock {
    override fun getCurrentTime(): KronosTime = ntpService.currentTime() ?: KronosTime(fallbackClock.getCurrentTimeMs(), null)

    override fun getCurrentTimeMs() = super<KronosClock>.getCurrentTimeMs()

    override fun getElapsedTimeMs() = fallbackClock.getElapsedTimeMs()

    override fun shutdown() {
        ntpService.shutdown()
    }
}
