package com.daltanor.cortex.models.cms

import com.contentful.java.cda.CDAEntry
import java.util.Locale

/**
 * Narrative content for Gaming Mode
 *
 * @param titlePart1 Title, localized
 * @param titleColorsPart1 Colors of the titlePart1
 * @param iconPart1Url Icon of part 1, url
 * @param subtitlePart1 Subtitle, localized
 * @param switchIconUrl Switch icon, url
 * @param textSeldaRel Text of Gaming Mode, localized
 * @param arrowRightUrl Right arrow, url
 * @param descriptionPart1 Description, localized
 * @param titlePart2 Title of part 2, localized
 * @param titleColorsPart2 Colors of the titlePart2
 * @param subtitlePart2 Subtitle of part 2, localized
 * @param switchIconOpenedUrl Opened switch icon, url
 * @param arrowTopUrl Top arrow, url
 * @param descriptionPart2 Description of part 2, localized
 * @param switchesPart1 Valid switches of part 1
 * @param backgroundColorsHex Background colors
 */
data class SeldaRelNarrative(
    val name: String? = null,
    val titlePart1: String? = null,
    val titleColorsPart1: List<Int>? = null,
    val iconPart1Url: String? = null,
    val subtitlePart1: String? = null,
    val switchIconUrl: String? = null,
    val textSeldaRel: String? = null,
    val arrowRightUrl: String? = null,
    val descriptionPart1: String? = null,
    val titlePart2: String? = null,
    val titleColorsPart2: List<Int>? = null,
    val subtitlePart2: String? = null,
    val switchIconOpenedUrl: String? = null,
    val arrowTopUrl: String? = null,
    val descriptionPart2: String? = null,
    val switchesPart1: List<NarrativeListItem> = emptyList(),
    val backgroundColorsHex: List<String>? = null,
) {
    companion object : ContentModelDefinition<SeldaRelNarrative> {
        @JvmStatic
        override val contentTypeId: String = "narrativeSeldaRel"

        override val modelVersion: Long
            get() = 1L

        /**
         * Arguments after name are positional, so they must stay in constructor order; adding or
         * reordering a property shifts every later value. Some field IDs differ from property
         * names, e.g. "iconPart1" for iconPart1Url and "backgroundColors" for backgroundColorsHex.
         * Switch items failing isValid() are dropped, and an absent switchesPart1 list becomes
         * empty, not null.
         */
        override val parser: Parser<SeldaRelNarrative> = { entry, locale ->
            SeldaRelNarrative(
                name = entry.getField("name"),
                entry.getFieldAsLocalizedString("titlePart1", locale),
                entry.getFieldAsColorList("titleColorsPart1"),
                entry.getFieldAsAssetUrl("iconPart1"),
                entry.getFieldAsLocalizedString("subtitlePart1", locale),
                entry.getFieldAsAssetUrl("switchIcon"),
                entry.getFieldAsLocalizedString("textSeldaRel", locale),
                entry.getFieldAsAssetUrl("arrowRight"),
                entry.getFieldAsLocalizedString("descriptionPart1", locale),
                entry.getFieldAsLocalizedString("titlePart2", locale),
                entry.getFieldAsColorList("titleColorsPart2"),
                entry.getFieldAsLocalizedString("subtitlePart2", locale),
                entry.getFieldAsAssetUrl("switchIconOpened"),
                entry.getFieldAsAssetUrl("arrowTop"),
                entry.getFieldAsLocalizedString("descriptionPart2", locale),
                entry.getFieldAsList("switchesPart1", locale, NarrativeListItem.parser)?.filter { it.isValid } ?: emptyList(),
                entry.getFieldAsStringList("backgroundColors")
            )
        }
    }
}
