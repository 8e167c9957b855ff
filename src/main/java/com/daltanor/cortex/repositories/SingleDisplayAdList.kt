/*
 * Wraps one display ad in an immutable one-element list.
 */
package com.daltanor.cortex.repositories

import com.daltanor.cortex.models.DisplayAd
import io.reactivex.functions.Function

object SingleDisplayAdList : Function<DisplayAd, List<DisplayAd>> {
    override fun apply(ad: DisplayAd): List<DisplayAd> = listOf(ad)
}
