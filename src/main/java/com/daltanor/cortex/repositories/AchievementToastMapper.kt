/*
 * Builds toast data for a fixed list of achievements by looking up each achievement's career in a
 * map keyed by career id.
 */
package com.daltanor.cortex.repositories

import com.daltanor.cortex.models.api.achievement.Achievement
import com.daltanor.cortex.models.api.achievement.CareerLite
import com.daltanor.cortex.ui.main.AchievementToastData
import io.reactivex.functions.Function

internal class AchievementToastMapper(private val achievements: List<Achievement>) : Function<Map<String, CareerLite>, List<AchievementToastData>> {
    override fun apply(t: Map<String, CareerLite>): List<AchievementToastData> = achievements.map { achievement ->
        val careerId = achievement.careerId
        // A null careerId, or an id missing from the map, leaves both the icon URL and the
        // analytics key null.
        val iconUrl = careerId?.let { t[it] }?.iconUrl
        val analyticsKey = careerId?.let { t[it] }?.analyticsKey

        // An icon URL that is empty is turned into null, so an empty URL and a missing one reach
        // the toast the same way.
        AchievementToastData(achievement, iconUrl?.takeIf { it.isNotEmpty() }, analyticsKey)
    }
}
