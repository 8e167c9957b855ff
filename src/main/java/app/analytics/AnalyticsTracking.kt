package app.analytics

import android.os.Bundle
import androidx.core.os.bundleOf
import com.daltanor.cortex.analytics.AnalyticsManager
import com.daltanor.cortex.analytics.AnalyticsValues as EventCategory

/*
 * The general forms the event helpers of this package and the screens use on top of
 * AnalyticsManager's own API: events go through trackCustomEventAction (Firebase, the server when
 * permitted, the Google Analytics tracker; queued until data collection is accepted), screen views
 * through screen(screenClass, screenName).
 */

/**
 * Logs [event] under [category]; each pair becomes one bundle entry (String, Int, Long and Boolean
 * values keep their type, a null value is stored as a null String).
 */
fun AnalyticsManager.logEventWithParams(
    category: String,
    event: AnalyticsEventName,
    vararg params: Pair<String, Any?>,
) {
    logEvent(category, event.string, bundleOf(*params), event.isAttribution)
}

/**
 * Logs the event named [eventName] under [category] with [bundle] as its properties.
 * [isAttribution] marks install-attribution events (see [AnalyticsEventName.isAttribution]); they go
 * the same way as every other event.
 */
fun AnalyticsManager.logEvent(
    category: String,
    eventName: String,
    bundle: Bundle,
    isAttribution: Boolean = false,
) {
    trackCustomEventAction(category, eventName, bundle)
}

fun AnalyticsManager.logEvent(category: String, event: AnalyticsEventName, bundle: Bundle) {
    logEvent(category, event.string, bundle, event.isAttribution)
}

fun AnalyticsManager.logEvent2(category: String, event: String, params: Bundle) {
    logEvent(category, event, params)
}

fun AnalyticsManager.logEvent2(category: String, event: AnalyticsEventName, params: Bundle) {
    logEvent(category, event, params)
}

/** Whether an event of this name may be sent to the server (remote rules and permitted list). */
fun AnalyticsManager.shouldSendEvent(eventName: String): Boolean = isValidEventForServer(eventName)

/** Stops Google Analytics, Firebase collection and attribution tracking. */
fun AnalyticsManager.disableTracking() {
    disableDataCollection()
}

/**
 * Nothing is logged for a rewarded-play launch: the P2P launch event was already sent by the
 * caller with the same package and installer.
 */
@Suppress("UNUSED_PARAMETER")
fun AnalyticsManager.noOpWithPackage(packageName: String, installer: String?, isStorePackage: Boolean) {
}

/*
 * Screen views. [screenClass] may be a Class, a KClass, an instance (its class name is used) or
 * null (the screen name is used as the class).
 */

fun AnalyticsManager.trackScreen(screenClass: Any?, screenName: String) = screen(screenClass, screenName)

fun AnalyticsManager.trackScreenObject(screenName: Any?, analyticsScreen: String) =
    screen(screenName, analyticsScreen)

fun AnalyticsManager.trackScreenView(screenClass: Any?, screenName: String) = screen(screenClass, screenName)

fun AnalyticsManager.trackScreenName(screenClass: Any?, screenName: String) = screen(screenClass, screenName)

fun AnalyticsManager.trackScreenClass(screenClass: Any?, screenName: String) = screen(screenClass, screenName)

fun AnalyticsManager.trackClassScreenView(screenClass: Any?, screenName: String) = screen(screenClass, screenName)

fun AnalyticsManager.openScreen(screenClass: Any?, screenName: String) = screen(screenClass, screenName)

fun AnalyticsManager.logFragmentScreen(screenClass: Any?, screenName: String) = screen(screenClass, screenName)

fun AnalyticsManager.logScreenView(screenClass: Any?, screenName: String) = screen(screenClass, screenName)

fun AnalyticsManager.logScreen(screenClass: Any?, screenName: String) = screen(screenClass, screenName)

fun AnalyticsManager.showDialog(screenClass: Any?, screenName: String) = screen(screenClass, screenName)

/** A screen view with no class of its own: the screen name stands for the class too. */
fun AnalyticsManager.logScreen(screenName: String) = screen(screenName)

fun AnalyticsManager.showScreen(screenName: String) = screen(screenName)

fun AnalyticsManager.trackDialogScreen(screenName: String) = screen(screenName)

/*
 * Events that have no helper elsewhere.
 */

/** The login banner was shown. */
fun AnalyticsManager.logLoginBannerImpression() {
    sendBannerEvent(AnalyticsEventName.EVENT_ACTION_BANNER_LOGIN_IMPRESSION)
}

/** The Rewards tab was tapped again while selected. */
fun AnalyticsManager.trackRewardsTabReselect() {
    logEventWithParams(EventCategory.CATEGORY_REWARD, AnalyticsEventName.EVENT_ACTION_REWARDS_TAB_RESELECT)
}

/** The Rewards tab was left (another tab selected, or its view torn down). */
fun AnalyticsManager.trackRewardsTabExit() {
    logEventWithParams(EventCategory.CATEGORY_REWARD, AnalyticsEventName.EVENT_ACTION_REWARDS_TAB_EXIT)
}

/** The last claimable rewarded play of the set was claimed (the campaign form is trackP2pAllCompleted). */
fun AnalyticsManager.trackRewardedPlayAllCompleted() {
    logEventWithParams(EventCategory.CATEGORY_FEATURE, AnalyticsEventName.EVENT_ACTION_REWARDED_PLAY_ALL_COMPLETED)
}

/**
 * AnalyticsValues constants stand where the code names an event category or property: each
 * constant is itself the key and value sent, and its string form.
 */
val String.key: String
    get() = this

val String.value: String
    get() = this

fun String.getString(): String = this

/** The event name sent for [AnalyticsEventName]. */
fun AnalyticsEventName.getString(): String = string

/**
 * Sets [properties] as user properties in the batch AnalyticsManager pushes 5 s after the last
 * change (values are sent as strings).
 */
fun AnalyticsManager.delayUserProperties(vararg properties: Pair<UserProperty, Any>) =
    setDelayUserProperties(bundleOf(*properties.map { it.first.key to it.second }.toTypedArray()))

/** Sets [properties] as user properties now (queued until data collection is accepted). */
fun AnalyticsManager.setUserProperties(vararg properties: Pair<UserProperty, Any>) =
    setUserProperties(bundleOf(*properties.map { it.first.key to it.second }.toTypedArray()))

/** Sets each entry of [properties] as a user property now. */
fun AnalyticsManager.setUserPropertiesBundle(properties: Bundle) = setUserProperties(properties)
