package app.analytics

import android.os.Bundle
import app.util.toMap

/**
 * Generic event driven by a raw [Bundle] and an event name.
 *
 * The bundle is converted into a [Map] via [toMap] and exposed as [params].
 *
 * @param category Event category.
 * @param eventName Event identifier, also used as [name].
 * @param bundle Source bundle converted into [params] via [toMap].
 */
class BundleEvent(val category: String, val eventName: String, val bundle: Bundle) :
    AnalyticsEvent {
    /**
     * Computed once when the event is constructed, from the bundle passed in.
     */
    internal val params = bundle.toMap()
    override val name = eventName
}
