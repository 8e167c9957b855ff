/*
 * Handles one achievement for the list resolver. A locked achievement with a lockedAchievementId
 * gets its title queried from the repository's achievement source and written in by
 * LockedAchievementTitleApplier. Any other achievement is emitted again unchanged.
 */
package com.daltanor.cortex.repositories

import com.daltanor.cortex.models.api.achievement.AccessState
import com.daltanor.cortex.models.api.achievement.Achievement
import io.reactivex.functions.Function
import io.reactivex.Observable
import io.reactivex.ObservableSource

internal class LockedAchievementResolver(
    private val repository: DefaultAchievementRepository
) : Function<Achievement, ObservableSource<out Achievement>> {
    override fun apply(t: Achievement): ObservableSource<out Achievement> {
        // Access state is read from progress, not from the achievement itself. A locked
        // achievement without a lockedAchievementId skips the lookup.
        return if (t.progress.accessState == AccessState.Locked &&
            t.meta.lockedAchievementId != null
        ) {
            repository.achievementSource
                .queryAchievementTitle(t.meta.lockedAchievementId)
                .map(LockedAchievementTitleApplier(t))
                .toObservable()
        } else {
            Observable.just(t)
        }
    }
}
