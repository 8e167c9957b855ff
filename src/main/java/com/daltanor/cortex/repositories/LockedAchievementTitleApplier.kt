/*
 * Stores the looked-up title in the achievement's lockedAchievementTitle and returns that same
 * achievement, now changed.
 */
package com.daltanor.cortex.repositories

import com.daltanor.cortex.models.api.achievement.Achievement
import io.reactivex.functions.Function

internal class LockedAchievementTitleApplier(
    private val achievement: Achievement
) : Function<String, Achievement> {
    override fun apply(t: String): Achievement = achievement.apply {
        meta.lockedAchievementTitle = t
    }
}
