package com.daltanor.cortex.repositories

import g.c.l0.g_2
import m.a.a

/**
 * Only logs the count passed in; nothing is stored or changed.
 */
private object AwaitingClaimCountLogger : g_2<Int> {
    /**
     * The count goes straight into the log text, with no threshold check.
     */
    override fun accept(t: Int) = a.f("checkForAwaitingClaimAchievements: awaiting count = $t")
}
