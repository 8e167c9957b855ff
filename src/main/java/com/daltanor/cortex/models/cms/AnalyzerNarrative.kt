/*
 * Holds the content of a three-part analyzer narrative built from a Contentful CDA entry of type
 * "narrativeAnalyzerV2". The companion object implements ContentModelDefinition, and its parser
 * lambda reads each entry field into one property. Text fields use locale-aware string lookup,
 * images become asset URLs, and colors come in as an int list or a hex-string list. The points
 * list is parsed item by item with NarrativeListItem.parser.
 */
package com.daltanor.cortex.models.cms

import com.contentful.java.cda.CDAEntry
import java.util.Locale

/**
 * Property names do not always match the entry keys: chartViewUrl is read from "chartViewPart1",
 * avgSession from "averageGamingSession", and arrowImageUrl from "arrowRight".
 */
data class AnalyzerNarrative(
    val name: String? = null,
    val titlePart1: String? = null,
    val titleColorsPart1: List<Int>? = null,
    val subtitlePart1: String? = null,
    val pointsPart1: List<NarrativeListItem> = emptyList(),

    val titlePart2: String? = null,
    val subtitlePart2: String? = null,
    val chartViewUrl: String? = null,

    val backgroundImageUrl: String? = null,

    val titlePart3: String? = null,
    val subtitlePart3: String? = null,
    val arrowImageUrl: String? = null,

    val totalPlayed: String? = null,
    val avgSession: String? = null,
    val backgroundColorsHex: List<String>? = null
) {
    companion object :
        ContentModelDefinition<AnalyzerNarrative> {
        @JvmStatic
        override val contentTypeId: String = "narrativeAnalyzerV2"
        override val modelVersion: Long
            get() = 1
        /**
         * Only pointsPart1 falls back to an empty list when getFieldAsList returns null, which
         * keeps it non-null; every other property may stay null. The name field is read raw and
         * cast, without locale lookup.
         */
        override val parser:
                (CDAEntry, locale: Locale) -> AnalyzerNarrative =
            { entry, locale ->

                AnalyzerNarrative(
                    name = entry.getField("name") as String?,
                    titlePart1 = entry.getFieldAsLocalizedString("titlePart1", locale),
                    titleColorsPart1 = entry.getFieldAsColorList("titleColorsPart1"),
                    subtitlePart1 = entry.getFieldAsLocalizedString("subtitlePart1", locale),
                    pointsPart1 = entry.getFieldAsList("pointsPart1", locale, NarrativeListItem.parser) ?: listOf(),

                    titlePart2 = entry.getFieldAsLocalizedString("titlePart2", locale),
                    subtitlePart2 = entry.getFieldAsLocalizedString("subtitlePart2", locale),
                    chartViewUrl = entry.getFieldAsAssetUrl("chartViewPart1"),

                    backgroundImageUrl = entry.getFieldAsAssetUrl("backgroundImage"),

                    titlePart3 = entry.getFieldAsLocalizedString("titlePart3", locale),
                    subtitlePart3 = entry.getFieldAsLocalizedString("subtitlePart3", locale),
                    arrowImageUrl = entry.getFieldAsAssetUrl("arrowRight"),

                    totalPlayed = entry.getFieldAsLocalizedString("totalPlayed", locale),
                    avgSession = entry.getFieldAsLocalizedString("averageGamingSession", locale),
                    backgroundColorsHex = entry.getFieldAsStringList("backgroundColors"),

                    )
            }
    }

}
