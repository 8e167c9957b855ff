package app.analytics

/**
 * One analytics record as the app hands it on (an event with its bundle, a screen view, a set of
 * user properties); [name] is what it is reported or listed under.
 */
interface AnalyticsEvent {
    val name: String
}
