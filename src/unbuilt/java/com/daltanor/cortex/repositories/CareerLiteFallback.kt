package com.daltanor.cortex.repositories

import com.daltanor.cortex.models.api.achievement.CareerLite
import g.c.a0
import g.c.g0
import g.c.l0.o

private object CareerLiteFallback : o<Throwable, g0<out Map<String, CareerLite>>> {
    override fun apply(t: Throwable): g0<out Map<String, CareerLite>> {
        // Any error is replaced by an empty map, and the throwable is dropped.
        return a0.just(HashMap())
    }
}
