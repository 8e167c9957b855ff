/*
 * Error fallback that swallows any Throwable and emits a new empty career map, so later lookups
 * find nothing instead of failing.
 */
package com.daltanor.cortex.repositories

import com.daltanor.cortex.models.api.achievement.CareerLite
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function

internal object CareerLiteFallback : Function<Throwable, SingleSource<out Map<String, CareerLite>>> {
    override fun apply(t: Throwable): SingleSource<out Map<String, CareerLite>> {
        return Single.just(HashMap())
    }
}
