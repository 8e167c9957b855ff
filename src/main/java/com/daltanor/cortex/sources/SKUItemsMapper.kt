/*
 * Keeps SKU items that are supported and, when a type is given, of that type, then sorts them by
 * sortIndex; a null type keeps every supported item.
 */
package com.daltanor.cortex.sources

import com.daltanor.cortex.models.cms.SKUItem
import com.daltanor.cortex.models.cms.SKUItemType

import io.reactivex.functions.Function

internal class SKUItemsMapper(
    private val type: SKUItemType?
) : Function<ContentfulSource.SKUItems, List<SKUItem>> {
    override fun apply(t: ContentfulSource.SKUItems): List<SKUItem> {
        val filtered = mutableListOf<SKUItem>()
        t.toList().forEach {
            if (it.isSupported() && (type == null || it.type == type)) {
                filtered.add(it)
            }
        }
        return filtered.sortedBy { it.sortIndex }
    }
}
