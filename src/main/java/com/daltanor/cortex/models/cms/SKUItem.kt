/*
 * Describes a purchasable item read from a Contentful entry: the companion object supplies the
 * content type id, a model version and a parser that turns a CDAEntry plus a Locale into an
 * SKUItem. Title, subtitle and description are resolved for the given locale. Name, product ids,
 * type, thumbnail, sort index, build requirement and gold amount are read without one.
 */
package com.daltanor.cortex.models.cms

import com.contentful.java.cda.CDAEntry
import com.daltanor.cortex.models.api.achievement.MinBuildVersionRequirement
import java.util.Locale

data class SKUItem(
    val type: SKUItemType? = null,
    val name: String? = null,
    val productIds: Set<String>? = null,

    // Localized string
    val title: String? = null,
    val subtitle: String? = null,
    val description: String? = null,

    val thumbnailUrl: String? = null,
    val goldAmount: Double? = null,
    val sortIndex: Int = Int.MAX_VALUE,

    override val minBuildVersionRequired: Int? = null
) : MinBuildVersionRequirement {

    companion object : ContentModelDefinition<SKUItem> {

        override val modelVersion: Long
            get() = 1L

        @JvmStatic
        override val contentTypeId: String = "purchasableSkuItem"

        /**
         * A missing sortIndex falls back to Int.MAX_VALUE, the same as the constructor default.
         * The build requirement comes from the entry field minVersionCode, not a field of its own
         * name. Duplicate product ids collapse in the set.
         */
        override val parser: (CDAEntry, Locale) -> SKUItem = { entry: CDAEntry, locale: Locale ->
            SKUItem(
                name = entry.getField("name"),
                title = entry.getFieldAsLocalizedString("title", locale),
                subtitle = entry.getFieldAsLocalizedString("subtitle", locale),
                description = entry.getFieldAsLocalizedString("description", locale),
                productIds = entry.getFieldAsStringList("productIds")?.toSet(),
                type = SKUItemType.find(entry.getField("type")),
                thumbnailUrl = entry.getFieldAsAssetUrl("thumbnailImage"),
                sortIndex = entry.getFieldAsInt("sortIndex") ?: Int.MAX_VALUE,
                minBuildVersionRequired = entry.getFieldAsInt("minVersionCode"),
                goldAmount = entry.getField("goldAmount")
            )
        }
    }
}
