/*
 * Bundles one game category with its game stats, chart data and the mutable list of games in it,
 * plus a private period range.
 */
package app.categorydetail

import com.daltanor.cortex.models.CategoryUsageStats
import com.daltanor.cortex.models.GameCategory
import com.daltanor.cortex.models.GameStats
import com.daltanor.cortex.models.ui.PackageApp

class GameCategoryStats(
    val gameCategory: GameCategory,
    private val periodStart: Long,
    private val periodEnd: Long,
    val gameStats: GameStats,
    val chartData: CategoryUsageStats,
    val gamesInCategory: MutableList<PackageApp>,
)
