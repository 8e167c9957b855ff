/*
 * Builds a narrative model from a Contentful CDA entry for one locale. The companion object serves
 * as the model's ContentModelDefinition, exposing the content type id, a model version and a
 * parser lambda that copies entry fields into the data class.
 */
package com.daltanor.cortex.models.cms

import com.contentful.java.cda.CDAEntry
import java.util.Locale

/**
 * Every property has a default, so an instance can be built with no arguments; the parser relies
 * on the zero and empty-list defaults when a field comes back null.
 */
data class P2PNarrative(
    val name: String? = null,
    val title: String? = null,
    val subtitle: String? = null,
    val p2pGameSectionTitle: String? = null,
    val p2pGameSectionDefaultScrollPos: Int = 0,
    val tiles: List<NarrativeListItem> = emptyList(),
    val p2pGamesSectionPos: Int = 0,
    val p2pPoints: List<NarrativeListItem> = emptyList(),
    val earningRulesTitle: String? = null,
    val earningRulesHtml: String? = null
) {
    companion object : ContentModelDefinition<P2PNarrative> {
        @JvmStatic
        override val contentTypeId: String = "narrativeP2p"
        override val modelVersion: Long = 1L
        /**
         * Some entry keys differ from property names: "listItems" fills tiles, "points" fills
         * p2pPoints and "sectionTitle" fills p2pGameSectionTitle. Name is read with getField and
         * no locale, while the other text fields are read through getFieldAsLocalizedString with
         * the locale.
         */
        override val parser: (CDAEntry, Locale) -> P2PNarrative = { entry, locale ->
            P2PNarrative(
                name = entry.getField<String?>("name"),
                title = entry.getFieldAsLocalizedString("title", locale),
                subtitle = entry.getFieldAsLocalizedString("subtitle", locale),
                p2pGameSectionTitle = entry.getFieldAsLocalizedString("sectionTitle", locale),
                p2pGameSectionDefaultScrollPos = entry.getFieldAsInt("sectionDefaultScrollPos") ?: 0,
                p2pGamesSectionPos = entry.getFieldAsInt("p2pGamesSectionPos") ?: 0,
                tiles = entry.getFieldAsList("listItems", locale, NarrativeListItem.parser) ?: emptyList(),
                p2pPoints = entry.getFieldAsList("points", locale, NarrativeListItem.parser) ?: emptyList(),
                earningRulesTitle = entry.getFieldAsLocalizedString("earningRulesTitle", locale),
                earningRulesHtml = entry.getFieldAsLocalizedString("earningRulesHtml", locale)
            )
        }
    }
}
