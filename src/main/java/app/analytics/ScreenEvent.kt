package app.analytics

/**
 * Generic screen-view event keyed by [screenName].
 *
 * The optional [source] string identifies the parent surface. [name] is the same as
 * [screenName].
 */
class ScreenEvent(val source: String?, val screenName: String) : AnalyticsEvent {
    /**
     * name mirrors screenName only; source is carried separately and is not part of the name.
     */
    override val name = screenName
}
