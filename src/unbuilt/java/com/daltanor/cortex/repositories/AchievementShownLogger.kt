package com.daltanor.cortex.repositories

import com.daltanor.cortex.models.api.achievement.Achievement

import g.c.l0.g_2

import m.a.a

internal class AchievementShownLogger(
    private val achievement: Achievement,
    private val instanceId: String,
) : g_2<Long> {
    /**
     * The Long result is ignored. The message uses only the achievement and instanceId.
     */
    override fun accept(p0: Long) {
        a.h("Local alert [${achievement.meta.title}] ${achievement.meta.id} $instanceId marked as shown ")
    }
}
