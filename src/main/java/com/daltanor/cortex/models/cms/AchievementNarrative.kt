/*
 * Turns a Contentful CDA entry into an immutable model of a narrative of up to four parts. Each
 * part has a title, title colors, a subtitle and a background image URL, and parts 1 and 2 also
 * have a foreground image. The companion object implements ContentModelDefinition and exposes the
 * content type id, a parser lambda and a model version. The parser reads every field from the
 * entry and passes each one unchanged into the constructor.
 */
package com.daltanor.cortex.models.cms

import com.contentful.java.cda.CDAEntry
import java.util.Locale

/**
 * Every property is nullable and defaults to null, so any subset of parts can be left empty. Each
 * titleColors list holds nullable Ints, one list per part.
 */
data class AchievementNarrative(
    val name: String? = null,
    val titlePart1: String? = null,
    val titleColorsPart1: List<Int?>? = null,
    val subTitlePart1: String? = null,
    val imagePart1Url: String? = null,
    val backgroundImagePart1Url: String? = null,
    val imagePart2Url: String? = null,
    val titlePart2: String? = null,
    val titleColorsPart2: List<Int?>? = null,
    val subTitlePart2: String? = null,
    val backgroundImagePart2Url: String? = null,
    val titlePart3: String? = null,
    val titleColorsPart3: List<Int?>? = null,
    val subTitlePart3: String? = null,
    val backgroundImagePart3Url: String? = null,
    val titlePart4: String? = null,
    val titleColorsPart4: List<Int?>? = null,
    val subTitlePart4: String? = null,
    val backgroundImagePart4Url: String? = null
) {
    /**
     * Because the companion is the definition, the class name alone can be passed wherever a
     * ContentModelDefinition<AchievementNarrative> is expected.
     */
    companion object : ContentModelDefinition<AchievementNarrative> {

        @JvmStatic
        override val contentTypeId: String = "narrativeAchievement"

        /**
         * Only name is read with the plain getField, without the locale. Titles and subtitles are
         * resolved for the given locale, while color lists and asset URLs are read without it.
         * Entry keys omit the "Url" suffix that the constructor parameters add, for example
         * "imagePart1" maps to imagePart1Url.
         */
        override val parser: (CDAEntry, Locale) -> AchievementNarrative =
            { entry, locale ->
                val name = entry.getField<String>("name")
                val titlePart1 = entry.getFieldAsLocalizedString("titlePart1", locale)
                val titleColorsPart1 = entry.getFieldAsColorList("titleColorsPart1")
                val subTitlePart1 = entry.getFieldAsLocalizedString("subTitlePart1", locale)
                val backgroundImagePart1 =
                    entry.getFieldAsAssetUrl("backgroundImagePart1")
                val imagePart1 = entry.getFieldAsAssetUrl("imagePart1")
                val imagePart2 = entry.getFieldAsAssetUrl("imagePart2")
                val titlePart2 = entry.getFieldAsLocalizedString("titlePart2", locale)
                val titleColorsPart2 = entry.getFieldAsColorList("titleColorsPart2")
                val subTitlePart2 = entry.getFieldAsLocalizedString("subTitlePart2", locale)
                val backgroundImagePart2 =
                    entry.getFieldAsAssetUrl("backgroundImagePart2")
                val titlePart3 = entry.getFieldAsLocalizedString("titlePart3", locale)
                val titleColorsPart3 = entry.getFieldAsColorList("titleColorsPart3")
                val subTitlePart3 = entry.getFieldAsLocalizedString("subTitlePart3", locale)
                val backgroundImagePart3 =
                    entry.getFieldAsAssetUrl("backgroundImagePart3")
                val titlePart4 = entry.getFieldAsLocalizedString("titlePart4", locale)
                val titleColorsPart4 = entry.getFieldAsColorList("titleColorsPart4")
                val subTitlePart4 = entry.getFieldAsLocalizedString("subTitlePart4", locale)
                val backgroundImagePart4 =
                    entry.getFieldAsAssetUrl("backgroundImagePart4")

                AchievementNarrative(
                    name = name,
                    titlePart1 = titlePart1,
                    titleColorsPart1 = titleColorsPart1,
                    subTitlePart1 = subTitlePart1,
                    imagePart1Url = imagePart1,
                    backgroundImagePart1Url = backgroundImagePart1,
                    imagePart2Url = imagePart2,
                    titlePart2 = titlePart2,
                    titleColorsPart2 = titleColorsPart2,
                    subTitlePart2 = subTitlePart2,
                    backgroundImagePart2Url = backgroundImagePart2,
                    titlePart3 = titlePart3,
                    titleColorsPart3 = titleColorsPart3,
                    subTitlePart3 = subTitlePart3,
                    backgroundImagePart3Url = backgroundImagePart3,
                    titlePart4 = titlePart4,
                    titleColorsPart4 = titleColorsPart4,
                    subTitlePart4 = subTitlePart4,
                    backgroundImagePart4Url = backgroundImagePart4
                )
            }
        /**
         * The getter returns the constant 1 on every access.
         */
        override val modelVersion: Long
            get() = 1
    }
}
