/*
 * Logs, at verbose level, that the local alert for one achievement instance was marked as shown.
 */
package com.daltanor.cortex.repositories

import com.daltanor.cortex.models.api.achievement.Achievement

import io.reactivex.functions.Consumer

import timber.log.Timber

internal class AchievementShownLogger(
    private val achievement: Achievement,
    private val instanceId: String,
) : Consumer<Long> {
    /**
     * The Long result is neither read nor logged.
     */
    override fun accept(result: Long) {
        Timber.v("Local alert [${achievement.meta.title}] ${achievement.meta.id} $instanceId marked as shown ")
    }
}
