/*
 * Holds the texts of a narrative made of four parts, each with a title and subtitle, where only
 * part one also has a description. It also holds a title, body and switch text for a usage-access
 * section. The companion's parser fills these from a Contentful entry of type narrativeSilver,
 * resolving every text for the requested locale except name, which is read as a plain field.
 */
package com.daltanor.cortex.models.cms

import com.contentful.java.cda.CDAEntry
import java.util.Locale

/**
 * Every property is nullable and defaults to null.
 */
data class SilverNarrative(
    val name: String? = null,
    val titlePart1: String? = null,
    val subtitlePart1: String? = null,
    val descriptionPart1: String? = null,
    val titlePart2: String? = null,
    val subtitlePart2: String? = null,
    val titlePart3: String? = null,
    val subtitlePart3: String? = null,
    val titlePart4: String? = null,
    val subtitlePart4: String? = null,
    val usageAccessTitle: String? = null,
    val usageAccessBody: String? = null,
    val usageAccessSwitchText: String? = null
) {

    companion object : ContentModelDefinition<SilverNarrative> {

        override val modelVersion: Long
            get() = 1L

        @JvmStatic
        override val contentTypeId: String = "narrativeSilver"

        /**
         * Each property is filled from the entry field with the same name, so renaming a property
         * or CMS field means updating the matching string key here.
         */
        override val parser: (CDAEntry, Locale) -> SilverNarrative = { entry: CDAEntry, locale: Locale ->
            SilverNarrative(
                name = entry.getField("name"),
                titlePart1 = entry.getFieldAsLocalizedString("titlePart1", locale),
                subtitlePart1 = entry.getFieldAsLocalizedString("subtitlePart1", locale),
                descriptionPart1 = entry.getFieldAsLocalizedString("descriptionPart1", locale),
                titlePart2 = entry.getFieldAsLocalizedString("titlePart2", locale),
                subtitlePart2 = entry.getFieldAsLocalizedString("subtitlePart2", locale),
                titlePart3 = entry.getFieldAsLocalizedString("titlePart3", locale),
                subtitlePart3 = entry.getFieldAsLocalizedString("subtitlePart3", locale),
                titlePart4 = entry.getFieldAsLocalizedString("titlePart4", locale),
                subtitlePart4 = entry.getFieldAsLocalizedString("subtitlePart4", locale),
                usageAccessTitle = entry.getFieldAsLocalizedString("usageAccessTitle", locale),
                usageAccessBody = entry.getFieldAsLocalizedString("usageAccessBody", locale),
                usageAccessSwitchText = entry.getFieldAsLocalizedString("usageAccessSwitchText", locale)
            )
        }
    }
}
