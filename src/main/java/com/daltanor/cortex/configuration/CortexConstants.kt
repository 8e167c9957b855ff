package com.daltanor.cortex.configuration

import androidx.annotation.ColorInt
import com.daltanor.cortex.models.ui.AppProvider
import java.util.concurrent.TimeUnit

/**
 * Fixed values the app works with.
 */
object CortexConstants {

    /** The device's own HTTP agent string, sent as the app's user agent. */
    @JvmField
    val USER_AGENT: String = System.getProperty("http.agent") ?: "Unknown"

    /** How long the HUD waits for the reward animation before it updates balances. */
    @JvmField
    val HANDLER_MAX_DELAY: Long = TimeUnit.HOURS.toMillis(1)

    /** How long the HUD stays paused while a rewarded video plays. */
    @JvmField
    val REWARDED_VIDEO_MAX_DURATION: Long = TimeUnit.MINUTES.toMillis(2)

    /** Cached CMS content older than this is fetched again. */
    @JvmField
    val CONTENT_CACHE_MAX_CACHE_AGE: Long = TimeUnit.HOURS.toMillis(12)

    /** The background worker runs once a day... */
    @JvmField
    val CORTEX_BG_WORKER_RUN_FREQUENCY_MS: Long = TimeUnit.HOURS.toMillis(24)

    /** ...and a task counts as due up to this much before its time. */
    @JvmField
    val CORTEX_BG_WORKER_RUN_FREQUENCY_TOLERANCE_MS: Long = TimeUnit.HOURS.toMillis(1)

    /** The offerwall is not opened again within this time of the last opening. */
    @JvmField
    val MINIMAL_TAPJOY_OFFERWALL_REOPEN_DELAY_MS: Long = TimeUnit.SECONDS.toMillis(8)

    /** Status codes of the Goama API that mean an error. */
    @JvmField
    val HTTP_STATUS_CODE_GOAMA_API_ERRORS: IntRange = 400..599

    /** Status codes of the Gold API that mean an error. */
    @JvmField
    val HTTP_STATUS_CODE_RAZER_GOLD_API_ERRORS: IntRange = 400..599

    /** Career gradient used until a career has colours of its own. */
    @ColorInt
    @JvmField
    val CAREER_COLOR_GRADIENTS: IntArray = intArrayOf(0xFF000000.toInt(), 0xFF000000.toInt())

    /** The OOBE cards Discover shows, in the order they are shown. */
    @JvmField
    val supportedOOBEIds: List<String> = listOf(
        "silver_card",
        "p2p_card",
        "discovery_card",
        "achievement_card",
        "achievement_tutorial_card"
    )

    /** Providers whose P2P campaigns are removed while a VPN is in use. */
    @JvmField
    val p2pDenialEnforcedAppProviders: Set<AppProvider> =
        AppProvider.values().filterNot { it.isVPNAllowed }.toSet()

    /** Build.MODEL values of the OnePlus 9. */
    @JvmField
    val ONEPLUS_9_DEVICE_MODELS: Set<String> = setOf("LE2110", "LE2111", "LE2113", "LE2115", "LE2117")
}
