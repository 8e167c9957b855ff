package com.daltanor.cortex.repositories

import com.daltanor.cortex.models.api.achievement.AccessState
import com.daltanor.cortex.models.api.achievement.Achievement
import g.c.l0.o
import g.c.r
import g.c.w

private class LockedAchievementResolver(
    private val repository: DefaultAchievementRepository
) : o<Achievement, w<out Achievement>> {
    override fun apply(t: Achievement): w<out Achievement> {
        // Only locked achievements with a lockedAchievementId get a title lookup. All others pass
        // through unchanged.
        return if (t.progress.accessState == AccessState.Locked &&
            t.meta.lockedAchievementId != null
        ) {
            // The lookup is keyed by lockedAchievementId, not by the achievement's own id.
            repository.achievementSource
                .queryAchievementTitle(t.meta.lockedAchievementId)
                .map(LockedAchievementTitleApplier(t))
                .toObservable()
        } else {
            r.just(t)
        }
    }
}
