package com.daltanor.cortex.models.cms

import com.contentful.java.cda.CDAEntry
import java.util.Locale

/** Builds a model from a CMS entry, reading localized fields in the given locale. */
typealias Parser<T> = (CDAEntry, Locale) -> T

typealias ContentfulParser<T> = (CDAEntry, Locale) -> T

/**
 * What the app needs to know to fetch and cache one CMS content type: its id in the CMS, the
 * version of the app's model of it (cached content of another version is not used), and how to
 * build the model from an entry.
 */
interface ContentModelDefinition<T> {
    val contentTypeId: String
    val modelVersion: Long
    val parser: Parser<T>

    fun fromEntry(entry: CDAEntry, locale: Locale): T = parser(entry, locale)
}
