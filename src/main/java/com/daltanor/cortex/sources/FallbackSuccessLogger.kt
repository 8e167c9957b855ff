package com.daltanor.cortex.sources

import io.reactivex.functions.Consumer

/**
 * Runs when QueryOneFallback served an item from the local cache: reports a stale-data analytics
 * event for the item's content type, as QueryAllStaleFallbackLogger does for lists.
 */
internal class FallbackSuccessLogger<T : Any>(
    private val outer: QueryOneFallback<T, *>
) : Consumer<T> {
    override fun accept(item: T) {
        outer
            .source
            .analyticsManager
            .get()
            .eventActionContentfulStaleDataUsed(outer.itemDefinition.contentTypeId)
    }
}
