package com.daltanor.cortex.repositories

import com.daltanor.cortex.models.ui.DiscoverContent
import g.c.a0 as Single
import g.c.g0
import g.c.l0.o

class FetchFeaturedContentMapper(
    private val fetchFeaturedContent: Single<DiscoverContent>
) : o<Boolean, g0<out DiscoverContent>> {
    /**
     * Ignores the Boolean and returns the same fetchFeaturedContent instance every time.
     */
    override fun apply(it: Boolean): g0<out DiscoverContent> = fetchFeaturedContent
}
