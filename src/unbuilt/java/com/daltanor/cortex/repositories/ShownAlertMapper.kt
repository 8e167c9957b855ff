package com.daltanor.cortex.repositories

import com.daltanor.cortex.db.models.Alert

import g.c.g0
import g.c.l0.o

import kotlin.a0.c.l_2

internal class ShownAlertMapper(
    private val putAlert: l_2<Alert, g0<Long>>,
) : o<Alert, g0<Long>> {
    override fun apply(it: Alert): g0<Long> {
        // Mutates the caller's alert, setting shownAt in wall-clock millis before it is stored.
        it.shownAt = System.currentTimeMillis()
        return putAlert(it)
    }
}
