/*
 * Runs each career in a list through CareerResolver to fill in locked titles, then gathers the
 * emitted careers into one list delivered as a Single. An empty input gives an empty list.
 */
package com.daltanor.cortex.repositories

import com.daltanor.cortex.models.api.achievement.Career
import io.reactivex.SingleSource
import io.reactivex.functions.Function
import io.reactivex.Observable

internal class CareerListResolver(
    private val repository: DefaultAchievementRepository
) : Function<List<Career>, SingleSource<out List<Career>>> {
    override fun apply(t: List<Career>): SingleSource<out List<Career>> {
        return Observable.fromIterable(t)
            .flatMap(CareerResolver(repository))
            .toList()
    }
}
