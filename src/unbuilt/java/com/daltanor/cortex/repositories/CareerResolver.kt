package com.daltanor.cortex.repositories

import com.daltanor.cortex.models.api.achievement.AccessState
import com.daltanor.cortex.models.api.achievement.Career
import g.c.l0.o
import g.c.r
import g.c.w

private class CareerResolver(
    private val repository: DefaultAchievementRepository
) : o<Career, w<out Career>> {
    override fun apply(t: Career): w<out Career> {
        // Access state is read from the career itself, not from a progress field as for
        // achievements.
        return if (t.accessState == AccessState.Locked &&
            t.meta.lockedCareerId != null
        ) {
            // Careers use queryAchievementTitle too, keyed by lockedCareerId.
            repository.achievementSource
                .queryAchievementTitle(t.meta.lockedCareerId)
                .map(CareerLockedTitleApplier(t))
                .toObservable()
        } else {
            r.just(t)
        }
    }
}
