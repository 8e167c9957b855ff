/*
 * Returns the Single given at construction for every input, true or false alike, so the Boolean
 * never changes the result.
 */
package com.daltanor.cortex.repositories

import com.daltanor.cortex.models.ui.DiscoverContent
import io.reactivex.Single as Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function

class FetchFeaturedContentMapper(
    private val fetchFeaturedContent: Single<DiscoverContent>
) : Function<Boolean, SingleSource<out DiscoverContent>> {
    override fun apply(it: Boolean): SingleSource<out DiscoverContent> = fetchFeaturedContent
}
