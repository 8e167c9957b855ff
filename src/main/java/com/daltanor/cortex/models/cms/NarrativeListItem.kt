/*
 * Turns a content entry into a list item whose localized text uses the given locale, and checks
 * each item against a version code range. The companion's parser builds the item, isValid tests
 * the range, and getTagValue reads values from the loosely typed tags map.
 */
package com.daltanor.cortex.models.cms

import android.util.Range

data class NarrativeListItem(
    val name: String? = null,
    val sortIndex: Int? = null,
    val groupId: String? = null,
    val title: String? = null,
    val subtitle: String? = null,
    val body: String? = null,
    val iconUrl: String? = null,
    val tags: Map<String, Any>? = null,
    val validVersionCodeRange: Range<Int>? = null,
    val actions: List<String>? = null
) {

    @Suppress("UNCHECKED_CAST")
    fun <T> getTagValue(key: String): T? {
        // Returns null when tags is null or the key is absent. Because T is erased at runtime, the
        // cast does not check the type, so a mismatched type only fails where the caller uses the
        // value.
        return tags?.get(key) as? T
    }

    // Checked against the app's own version code; no range means always valid
    val isValid
        get() = validVersionCodeRange?.contains(70083684) ?: true

    companion object : ContentModelDefinition<NarrativeListItem> {

        @JvmStatic
        override val contentTypeId: String = "narrativeListItem"
        override val modelVersion: Long
            get() = 1

        /**
         * Missing min or max version codes fall back to Int.MIN_VALUE or Int.MAX_VALUE, so a
         * parsed item always has a range. For example, only max_version_code 100 gives [MIN_VALUE,
         * 100]. Range throws IllegalArgumentException if min is greater than max.
         */
        override val parser: Parser<NarrativeListItem> = { entry, locale ->
            NarrativeListItem(
                entry.getField<String>("name"),
                entry.getFieldAsInt("sortIndex"),
                entry.getField<String>("groupId"),
                entry.getFieldAsLocalizedString("title", locale),
                entry.getFieldAsLocalizedString("subtitle", locale),
                entry.getFieldAsLocalizedString("body", locale),
                entry.getFieldAsAssetUrl("icon"),
                entry.getField("tags") as? Map<String, Any>,
                Range(
                    entry.getFieldAsInt("min_version_code") ?: Int.MIN_VALUE,
                    entry.getFieldAsInt("max_version_code") ?: Int.MAX_VALUE
                ),
                entry.getFieldAsLocalizedStringList("actions", locale)
            )
        }
    }
}
