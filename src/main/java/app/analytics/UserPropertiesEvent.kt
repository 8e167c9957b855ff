package app.analytics

import android.os.Bundle

/**
 * Wraps a [Bundle] of user-property key/values so it can be published as
 * an analytics event.
 *
 * The [name] is the comma-joined key set of [userProperties].
 */
class UserPropertiesEvent(val userProperties: Bundle) : AnalyticsEvent {
    /**
     * Only keys form the name; keys a and b give "a,b", in keySet iteration order.
     */
    override val name = userProperties.keySet().joinToString(separator = ",")
}
