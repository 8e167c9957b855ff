/*
 * Sends a stale-data-used analytics event for the fallback's content type each time a stale list
 * is emitted. The list contents are not inspected.
 */
package com.daltanor.cortex.sources

import io.reactivex.functions.Consumer

internal class QueryAllStaleFallbackLogger(
    private val outer: QueryAllStaleFallback
) : Consumer<List<Any>> {
    override fun accept(list: List<Any>) {
        outer
            .source
            .analyticsManager
            .get()
            .eventActionContentfulStaleDataUsed(outer.itemDefinition.contentTypeId)
    }
}
