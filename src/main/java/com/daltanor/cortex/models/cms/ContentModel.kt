package com.daltanor.cortex.models.cms

import android.graphics.Color
import android.view.Gravity
import com.contentful.java.cda.CDAAsset
import com.contentful.java.cda.CDAEntry
import logging.logError
import logging.logMessage
import java.util.Locale
import kotlin.math.roundToInt

internal fun CDAEntry.getFieldAsAssetUrl(name: String): String? =
    (getField(name) as? CDAAsset)?.getHttpUrl()

/**
 * Non-asset elements and assets without a URL are dropped.
 */
internal fun CDAEntry.getFieldAsAssetUrls(name: String): List<String>? =
    (getField(name) as? List<*>)?.map { (it as? CDAAsset)?.getHttpUrl() }?.filterNotNull()

internal fun CDAEntry.getFieldAsClickableString(name: String, locale: Locale): ClickableString? =
    (getField(name) as? CDAEntry)?.let { ClickableString.parser(it, locale) }

/**
 * An unparsable color string is logged and yields null.
 */
internal fun CDAEntry.getFieldAsColorInt(name: String): Int? =
    getField<String?>(name)?.let {
        runCatching { Color.parseColor(it) }
            .onFailure { it.logError() }
            .getOrNull()
    }

/**
 * Unparsable colors are logged and dropped, so the result can be shorter than the source list.
 */
internal fun CDAEntry.getFieldAsColorList(name: String): List<Int>? =
    getFieldAsStringList(name)?.map {
        runCatching { Color.parseColor(it) }
            .onFailure { it.logError() }
            .getOrNull()
    }?.filterNotNull()

/**
 * Only "start", "left", "end" and "right" are recognized, and any other value gives null.
 */
internal fun CDAEntry.getFieldAsGravityInt(name: String): Int? =
    getField<String?>(name)?.let {
        when (it) {
            "start", "left" -> Gravity.START
            "end", "right" -> Gravity.END
            else -> null
        }
    }

/**
 * Fractional numbers are rounded, so 2.5 becomes 3, and non-numeric values give null.
 */
internal fun CDAEntry.getFieldAsInt(name: String): Int? =
    when (val field = getField<Any?>(name)) {
        is Int -> field
        is Long -> field.toInt()
        is Double -> field.roundToInt()
        is Float -> field.roundToInt()
        else -> null
    }

internal fun <A> CDAEntry.getFieldAsList(
    name: String,
    locale: Locale,
    parser: CDAEntry.(Locale) -> A
): List<A>? =
    (getField(name) as? List<CDAEntry>)?.map { it.parser(locale) }

/**
 * Only entries whose content type id contains "localizedString" are read, and others give null.
 */
internal fun CDAEntry.getFieldAsLocalizedString(name: String, locale: Locale): String? =
    (getField(name) as? CDAEntry)
        ?.takeIf { "localizedString" in it.contentType().id() }
        ?.let { parseLocalizedString(name, it, locale) }

/**
 * Linked entries of other content types are dropped from the list.
 */
internal fun CDAEntry.getFieldAsLocalizedStringList(name: String, locale: Locale): List<String>? =
    (getField(name) as? List<CDAEntry>)?.map {
        it.takeIf { "localizedString" in it.contentType().id() }
            ?.let { parseLocalizedString(name, it, locale) }
    }?.filterNotNull()

internal fun <A> CDAEntry.getFieldAsObject(
    name: String,
    locale: Locale,
    parser: CDAEntry.(Locale) -> A
): A? =
    (getField(name) as? CDAEntry)?.let { it.parser(locale) }

internal fun CDAEntry.getFieldAsStringList(name: String): List<String>? =
    (getField(name) as? List<*>)?.map {
        it.toString()
    }

internal fun CDAAsset?.getHttpUrl(): String? =
    this?.url()?.let { url ->
        if ("//" in url) {
            "https:$url"
        } else {
            url
        }
    }

/**
 * Converts an Android locale (language, region) to a Contentful localized string field name.
 * Region postfixes are 'r'-prefixed ("rUS").
 *
 * Covered cases:
 * 1. Four Chinese language/region combos
 * 2. Three English language/region combos
 * 3. One Portuguese language/region combo
 * 4. Two language codes that are mapped to a different code (he -> iw, id -> in)
 * 5. The default case ("en_rUS") when the locale has no language
 */
internal fun Locale.getLocalizedStringFieldKey(): String {
    val locale = this
    // Unlisted or empty regions fall back, so "zh" with region "MO" yields "zh_rSG" and "en" with
    // region "CA" yields "en_rUS".
    val localeCode = when (locale.language) {
        // Chinese Simplified (zh_CN, zh_SG) and Chinese Traditional (zh_HK, zh_TW)
        "zh" -> "${locale.language}_r${locale.country?.takeIf {
            it in setOf("CN", "HK", "SG", "TW")
        } ?: "SG"}" // Fallback to SG (Simplified)
        // English US (en_US), English UK (en_GB), and English Australian (en_AU)
        "en" -> "${locale.language}_r${locale.country?.takeIf {
            it in setOf("AU", "GB", "US")
        } ?: "US"}"
        // Portuguese Portugal (pt_PT)
        "pt" -> "${locale.language}_rPT"
        // Hebrew/Indonesian language codes mapped to their field names
        "he" -> "iw"
        "id" -> "in"
        // General case that covers remaining languages (es, ru, ja, etc)
        else -> locale.language ?: return DEFAULT_LOCALIZED_STRING_KEY
    }

    return localeCode
}

internal fun parseLocalizedString(name: String, entry: CDAEntry, locale: Locale): String =
    parseResourceIdAndLocalizedStringPair(name, entry, locale).second

internal fun parseResourceIdAndLocalizedStringPair(
    name: String,
    entry: CDAEntry,
    locale: Locale
): Pair<String?, String> {
    // The en_rUS field is the fallback text, and "???" is used when even that is absent.
    val default = (entry.getField(DEFAULT_LOCALIZED_STRING_KEY) as? String) ?: "???"
    val resourceId = entry.getField("resourceId") as? String
    var localizedString =
        entry.getField(locale.getLocalizedStringFieldKey()) as? String
    // A missing translation is logged with the field name and resourceId, then the English default
    // is returned instead.
    if (localizedString == null) {
        "Missing translation in contentful ${name} ${resourceId} for locale=$locale".logMessage()
        localizedString = default
    }
    return resourceId to localizedString
}

private const val DEFAULT_LOCALIZED_STRING_KEY = "en_rUS"
