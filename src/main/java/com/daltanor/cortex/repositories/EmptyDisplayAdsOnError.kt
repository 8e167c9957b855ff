/*
 * Replaces any error with an empty ad list, so the error itself is dropped.
 */
package com.daltanor.cortex.repositories

import com.daltanor.cortex.models.DisplayAd
import io.reactivex.functions.Function

object EmptyDisplayAdsOnError : Function<Throwable, List<DisplayAd>> {
    override fun apply(it: Throwable): List<DisplayAd> = emptyList()
}
