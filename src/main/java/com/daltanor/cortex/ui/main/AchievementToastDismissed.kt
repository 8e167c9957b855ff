/*
 * Dismiss callback for an achievement toast that only logs the dismissed achievement's meta title.
 */
package com.daltanor.cortex.ui.main

import com.daltanor.cortex.models.api.achievement.Achievement
import timber.log.Timber

internal object AchievementToastDismissed : (Achievement) -> Unit {
    override fun invoke(achievement: Achievement) {
        Timber.i("showAchievementToast: dismissed %s", achievement.meta.title)
    }
}
