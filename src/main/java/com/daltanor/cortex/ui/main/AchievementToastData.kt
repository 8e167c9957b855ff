/*
 * Bundles an achievement with an optional icon URL and analytics key, both defaulting to null.
 */
package com.daltanor.cortex.ui.main

import com.daltanor.cortex.models.api.achievement.Achievement

data class AchievementToastData(
    val achievement: Achievement,
    val iconUrl: String? = null,
    val careerAnalyticsKey: String? = null,
)
