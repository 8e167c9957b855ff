package com.daltanor.cortex.repositories

import com.daltanor.cortex.models.api.achievement.Career
import g.c.g0
import g.c.l0.o
import g.c.r

private class CareerListResolver(
    private val repository: DefaultAchievementRepository
) : o<List<Career>, g0<out List<Career>>> {
    override fun apply(t: List<Career>): g0<out List<Career>> {
        // Each career is resolved through CareerResolver, then gathered back into one list.
        return r.fromIterable(t)
            .flatMap(CareerResolver(repository))
            .toList()
    }
}
