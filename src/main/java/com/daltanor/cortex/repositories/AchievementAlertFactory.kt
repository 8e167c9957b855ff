/*
 * Maps a failure to an AchievementToast Alert for one achievement instance.
 */
package com.daltanor.cortex.repositories

import com.daltanor.cortex.db.models.Alert
import com.daltanor.cortex.db.models.AlertType
import com.daltanor.cortex.models.api.achievement.Achievement

import kotlin.jvm.functions.Function1

internal class AchievementAlertFactory(
    private val achievement: Achievement,
    private val instanceId: String,
) : Function1<Throwable, Alert> {
    /**
     * The throwable is ignored: every call yields an Alert built only from the achievement id and
     * instanceId.
     */
    override fun invoke(p1: Throwable): Alert {
        return Alert(
            AlertType.AchievementToast,
            achievement.meta.id,
            instanceId,
        )
    }
}
