package com.daltanor.cortex.repositories

import com.daltanor.cortex.models.api.achievement.Achievement
import g.c.g0
import g.c.l0.o
import g.c.r

private class AchievementListResolver(
    private val repository: DefaultAchievementRepository
) : o<List<Achievement>, g0<out List<Achievement>>> {
    override fun apply(t: List<Achievement>): g0<out List<Achievement>> {
        // Each achievement is resolved separately, then the results are gathered into one list.
        return r.fromIterable(t)
            .flatMap(LockedAchievementResolver(repository))
            .toList()
    }
}
