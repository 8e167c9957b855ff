/*
 * Resolves titles for a list of achievements. Each item goes through LockedAchievementResolver,
 * and the emitted achievements are collected back into one list delivered as a Single.
 */
package com.daltanor.cortex.repositories

import com.daltanor.cortex.models.api.achievement.Achievement
import io.reactivex.SingleSource
import io.reactivex.functions.Function
import io.reactivex.Observable

internal class AchievementListResolver(
    private val repository: DefaultAchievementRepository
) : Function<List<Achievement>, SingleSource<out List<Achievement>>> {
    override fun apply(t: List<Achievement>): SingleSource<out List<Achievement>> {
        // flatMap merges the inner results, so the output order can follow the order in which
        // title lookups finish rather than the input order; an empty input yields an empty list.
        return Observable.fromIterable(t)
            .flatMap(LockedAchievementResolver(repository))
            .toList()
    }
}
