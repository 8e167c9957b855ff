/*
 * Builds the chart detail text for a game category and rounds a play/install percentage pair for
 * display. Reading string resources needs the fragment to be attached.
 */
package com.daltanor.cortex.ui.dna.analyzer

import com.daltanor.cortex.R
import com.daltanor.cortex.models.AppStats
import com.daltanor.cortex.models.PlayedStats
import com.daltanor.cortex.ui.dna.GamerDnaOrbFragment
import com.daltanor.cortex.utils.formatHoursAndMinutes
import kotlin.math.roundToInt

open class GameDataFragment : GamerDnaOrbFragment() {

    fun getCategoryDetailText(
        playPercentage: Float,
        installPercentage: Float,
        playedStats: PlayedStats?,
        appStats: AppStats
    ): String {
        var percentageTotalPlayed = playedStats?.percentage ?: 0f
        // A played percentage above zero gives three lines: played/installed percentages, time
        // played and session count. Null stats, or a percentage of zero or below, give one line
        // with the installed percentage from appStats, and installPercentage is then ignored.
        return if (percentageTotalPlayed > 0f) {
            val sessionsCount = playedStats?.sessionsCount ?: 0
            val timePlayed = playedStats?.timePlayedMs ?: 0L

            // '%.0f' drops the decimals with rounding, so 42.6 shows as 43.
            val type1 = getString(
                R.string.analyzer_chart_detail_percent_total_played,
                String.format("%.0f", playPercentage)
            ) + " / " + getString(
                R.string.analyzer_chart_detail_percent_total_installed,
                String.format("%.0f", installPercentage)
            )

            val type3 = getString(
                R.string.analyzer_chart_detail_time_played_by_category,
                resources.formatHoursAndMinutes(timePlayed)
            )
            // sessionsCount both picks the plural form and fills the format argument.
            val type4 = resources.getQuantityString(
                R.plurals.analyzer_chart_detail_session_by_category,
                sessionsCount,
                sessionsCount
            )

            listOf(type1, type3, type4).joinToString("\n")
        } else {
            listOf(
                getString(
                    R.string.analyzer_chart_detail_percent_total_installed,
                    String.format("%.0f", appStats.percentage)
                )
            ).joinToString("\n")
        }
    }

    fun roundPlayAndInstallPercentage(
        playPercentage: Float,
        installPercentage: Float
    ): Pair<Int, Int> {
        // Step 1: Round each percentage individually
        var playRounded = playPercentage.roundToInt()
        var installRounded = installPercentage.roundToInt()

        // Step 2: If the two rounded values differ in parity, take one off
        // the odd one so that their sum is even
        val roundedIsEven = (1 and playRounded) != (1 and installRounded)
        if (roundedIsEven) {
            playRounded -= 1 and playRounded
            installRounded -= 1 and installRounded
        }

        return Pair(playRounded, installRounded)
    }
}
