/*
 * Collects device ids from a CDAArray: every CDAEntry is parsed as a GenericList with the default
 * locale, and only lists whose id is registered_testers contribute; other items are skipped.
 */
package com.daltanor.cortex.sources

import com.contentful.java.cda.CDAArray
import com.contentful.java.cda.CDAEntry
import com.daltanor.cortex.models.cms.GenericList

import io.reactivex.functions.Function

import java.util.Locale

internal object RegisteredTesterDevicesExtractor : Function<CDAArray, Set<String>> {
    override fun apply(t: CDAArray): Set<String> {
        val deviceIds = mutableSetOf<String>()
        t.items().forEach {
            when (it) {
                is CDAEntry -> {
                    val items = GenericList.parser(it, Locale.getDefault())
                    if (items.id == "registered_testers") {
                        items.listItems.forEach { item ->
                            deviceIds.addAll(item.narrativeListItem?.tags?.get("device_ids") as? List<String>
                                ?: emptyList())
                        }
                    }
                }
            }
        }
        return deviceIds.toSet()
    }
}
