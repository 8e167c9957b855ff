/*
 * Decides for each career whether a title lookup is needed. A locked career with a lockedCareerId
 * queries the repository's achievement source and has the title written in by
 * CareerLockedTitleApplier. Every other career passes through unchanged.
 */
package com.daltanor.cortex.repositories

import com.daltanor.cortex.models.api.achievement.AccessState
import com.daltanor.cortex.models.api.achievement.Career
import io.reactivex.functions.Function
import io.reactivex.Observable
import io.reactivex.ObservableSource

internal class CareerResolver(
    private val repository: DefaultAchievementRepository
) : Function<Career, ObservableSource<out Career>> {
    override fun apply(t: Career): ObservableSource<out Career> {
        // Both conditions are required: a locked career without a lockedCareerId is emitted as is,
        // and an error from the query propagates into the stream.
        return if (t.accessState == AccessState.Locked &&
            t.meta.lockedCareerId != null
        ) {
            repository.achievementSource
                .queryAchievementTitle(t.meta.lockedCareerId)
                .map(CareerLockedTitleApplier(t))
                .toObservable()
        } else {
            Observable.just(t)
        }
    }
}
