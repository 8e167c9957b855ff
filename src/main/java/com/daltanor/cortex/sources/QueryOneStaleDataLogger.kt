/*
 * Records a stale-data-used analytics event for the item definition's content type each time a
 * value reaches it. The value is ignored.
 */
package com.daltanor.cortex.sources

import com.daltanor.cortex.models.cms.ContentModelDefinition

import io.reactivex.functions.Consumer

internal class QueryOneStaleDataLogger<T : Any>(
    private val source: ContentfulSource,
    private val itemDefinition: ContentModelDefinition<T>
) : Consumer<T?> {
    override fun accept(value: T?) {
        source
            .analyticsManager
            .get()
            .eventActionContentfulStaleDataUsed(itemDefinition.contentTypeId)
    }
}
