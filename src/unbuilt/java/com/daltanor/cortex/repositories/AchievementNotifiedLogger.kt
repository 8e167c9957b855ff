package com.daltanor.cortex.repositories

import com.daltanor.cortex.models.api.achievement.Achievement

import g.c.l0.g_2

import m.a.a

internal class AchievementNotifiedLogger(
    private val achievement: Achievement,
    private val instanceId: String,
) : g_2<Boolean> {
    /**
     * The Boolean is ignored, so true and false produce the same message.
     */
    override fun accept(p0: Boolean) {
        a.h("Marked [${achievement.meta.title}] ${achievement.meta.id} $instanceId as notified ")
    }
}
