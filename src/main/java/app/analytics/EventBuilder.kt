package app.analytics

import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker
import com.google.errorprone.annotations.CanIgnoreReturnValue
import timber.log.Timber

/**
 * Builds a Google Analytics event params map from [category] and [eventName], adding the
 * label, value and campaign parameters when they are given. The result is suitable for
 * [com.google.android.gms.analytics.Tracker.send].
 */
fun buildEventParams(
    category: String,
    eventName: String,
    label: String? = null,
    value: Long? = null,
    campaign: String? = null
): Map<String, String> {
    return HitBuilders.EventBuilder()
        .setCategory(category)
        .setAction(eventName)
        .apply {
            // Each optional field is set only when non-null, so an absent label, value or campaign
            // is left out of the map rather than sent empty.
            label?.let { setLabel(it) }
            value?.let { setValue(it) }
            // campaign is parsed as a URL, and its campaign query parameters are copied into the
            // hit.
            campaign?.let { setCampaignParamsFromUrl(it) }
        }
        .build()
}

/**
 * Sends a previously-built event params map via this [com.google.android.gms.analytics.Tracker].
 * Entries with null values are dropped; a null map is sent as an empty one.
 * Returns `true` when the params were submitted to the tracker; returns `false` only if the
 * underlying [com.google.android.gms.analytics.Tracker.send] throws.
 */
@CanIgnoreReturnValue
fun Tracker.sendEvent(eventParams: Map<String, String>?): Boolean {
    // Any throw from send becomes a logged warning and a false return, so analytics failures never
    // reach the caller.
    return runCatching {
        send(
            eventParams?.mapNotNull { (key, value) ->
                value?.let { key to it }
            }?.toMap().orEmpty()
        )
    }.onFailure { e ->
        Timber.w(e)
    }.isSuccess
}

/**
 * Sets [screen] as the screen name of this [com.google.android.gms.analytics.Tracker] and
 * sends a screen-view hit. [category] is not used. Returns `true` when both calls succeeded;
 * returns `false` if either GA call throws.
 */
@CanIgnoreReturnValue
fun Tracker.sendScreenView(category: String?, screen: String): Boolean {
    return runCatching {
        // The screen name is set on the tracker itself and stays set for later hits sent through
        // the same tracker.
        setScreenName(screen)
        send(HitBuilders.ScreenViewBuilder().build())
    }.onFailure {
        Timber.w(it)
    }.isSuccess
}
