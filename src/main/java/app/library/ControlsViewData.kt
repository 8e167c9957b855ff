package app.library

/**
 * State shown by the controls UI
 *
 * @param hasUsageAccessPermission True if we have usage access
 * @param isGameStatsLoading True if we are currently loading game stats
 * @param isChartViewVisible True if we want to show the chart else false
 * @param isSeldaRelOn True if gaming mode is on
 */
data class ControlsViewData(
    val hasUsageAccessPermission: Boolean = false,
    val isGameStatsLoading: Boolean = false,
    val isChartViewVisible: Boolean = false,
    val isSeldaRelOn: Boolean? = null
)
