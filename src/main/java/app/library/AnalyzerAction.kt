package app.library

/**
 * The states of the analyzer button: ENABLE (tap opens the analyzer), LOADING (stats are being
 * fetched), UNCLICKABLE (the analyzer is open) and DISABLE (no stats to show; still takes taps).
 */
enum class AnalyzerAction {
    ENABLE,
    LOADING,
    UNCLICKABLE,
    DISABLE,
}
