package com.daltanor.cortex.repositories

import g.c.l0.g_2
import m.a.a

private object DailyLootErrorLogger : g_2<Throwable> {
    /**
     * Adds a fixed message so daily loot failures can be told apart in logs.
     */
    override fun accept(t: Throwable) = a.e(t, "Error with daily loot claim")
}
