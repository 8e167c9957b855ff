/*
 * Holds an achievement with an optional icon URL and analytics key.
 */
package app.zenledor

import com.daltanor.cortex.models.api.achievement.Achievement

data class AchievementToastData(
    val achievement: Achievement,
    val iconUrl: String?,
    val careerAnalyticsKey: String?
)
