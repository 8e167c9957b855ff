package app.analytics

/**
 * Top-level surface from which a session was launched, for analytics.
 */
enum class SourceType { Feature, Library, Analyzer;

    /**
     * Empty companion object lets extension functions be declared on SourceType itself.
     */
    companion object
}
