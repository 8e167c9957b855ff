package app.library

/**
 * The state of the analyzer button: open and not clickable, loading, disabled (still clickable, to
 * ask for what is missing) or enabled.
 */
enum class AnalyzerAction {
    UNCLICKABLE,
    LOADING,
    DISABLE,
    ENABLE
}
