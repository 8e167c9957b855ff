/*
 * Logs, at verbose level, that one achievement instance was marked as notified, naming its title,
 * id and instanceId.
 */
package com.daltanor.cortex.repositories

import com.daltanor.cortex.models.api.achievement.Achievement

import io.reactivex.functions.Consumer

import timber.log.Timber

internal class AchievementNotifiedLogger(
    private val achievement: Achievement,
    private val instanceId: String,
) : Consumer<Boolean> {
    /**
     * The Boolean is ignored, so false logs the same line as true.
     */
    override fun accept(result: Boolean) {
        Timber.v("Marked [${achievement.meta.title}] ${achievement.meta.id} $instanceId as notified ")
    }
}
