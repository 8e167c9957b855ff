/*
 * Provides stateless extension helpers for strings, byte arrays and numbers: hashing, Base64 and
 * hex conversion, HTML-to-text handling, asset URL rewriting, direction marks and formatting. Most
 * functions stand alone, with a few chains: hasHtmlTag calls hasBasicHtmlTag, which calls
 * fromHtmlToPlain; toSingleLine uses toHtmlSingleLine when htmlAware is set; enforceTextDirection
 * uses isRtl; decodeBase64ToString builds on decodeBase64ToByteArray. Several helpers return null
 * instead of throwing, while decodeHexToByteArray and urlDecode throw. No state is shared, so call
 * order does not matter.
 */
package com.daltanor.cortex.utils

import android.icu.text.BreakIterator
import android.icu.text.NumberFormat
import android.text.Html
import android.text.Spanned
import android.text.TextUtils
import android.util.Base64
import android.view.View
import androidx.core.text.HtmlCompat
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.net.URLEncoder
import java.nio.charset.Charset
import java.security.MessageDigest
import java.util.Locale
import java.util.StringTokenizer
import timber.log.Timber

private const val defaultHtmlFlag = 15

/**
 * Convert the string to MD5 hash bytes
 */
fun String.MD5(): ByteArray? {
    // Any failure, such as an unavailable algorithm, is logged and turned into null, so callers
    // must handle a null digest; a successful result is 16 bytes.
    return try {
        val digest = MessageDigest.getInstance("MD5")
        val text = this.toByteArray(Charset.forName("utf-8"))
        digest.update(text, 0, text.size)

        digest.digest()

    } catch (throwable: Throwable) {
        Timber.w(throwable)
        null
    }
}

/**
 * Convert the string to SHA-1 hash bytes
 */
fun String.SHA1(): ByteArray? {
    // Same flow as MD5 but with a 20-byte SHA-1 result; errors are logged and give null.
    return try {
        val digest = MessageDigest.getInstance("SHA-1")
        val text = this.toByteArray(Charset.forName("utf-8"))
        digest.update(text, 0, text.size)
        digest.digest()

    } catch (throwable: Throwable) {
        Timber.w(throwable)
        null
    }
}

/**
 * Make an attempt to break a sentence down to words, using the word boundaries of [BreakIterator].
 */
fun String.breakIntoWords(): List<String> {
    val boundary = BreakIterator.getWordInstance()
    boundary.setText(this)

    // Each pair of consecutive boundaries yields one segment, so spaces and punctuation come back
    // as their own entries: "Hi there" gives ["Hi", " ", "there"]. An empty string yields an empty
    // list because the first next() is DONE.
    var start = boundary.first()
    var end = boundary.next()
    val words = mutableListOf<String>()
    while (end != BreakIterator.DONE) {
        val word = substring(start, end)
        words.add(word)

        start = end
        end = boundary.next()
    }

    return words
}

/**
 * Capitalize first letter of each word of the entire sentence
 */
fun String.capitalizeWords(): String {
    // Splitting on a single space keeps empty parts for repeated spaces, so the join preserves
    // spacing; the rest of each word is lowercased, so "hELLO wORLD" becomes "Hello World".
    return split(" ").joinToString(" ") { word ->
        word.lowercase(Locale.getDefault()).replaceFirstChar {
            if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString()
        }
    }
}

/**
 * Convert from ByteArray to base64 String
 */
fun ByteArray.convertToBase64(): String {
    // DEFAULT wraps the output with newlines; trim removes only the outer ones, so long inputs
    // keep their inner line breaks, unlike encodeBase64toString.
    return Base64.encodeToString(this, Base64.DEFAULT).trim()
}

/**
 * Convert from ByteArray to url-safe base64 String without padding
 */
fun ByteArray.convertToBase64UrlSafe(): String {
    return Base64.encodeToString(this, Base64.NO_PADDING or Base64.URL_SAFE).trim()
}

/**
 * Convert from ByteArray directly to hex string
 */
fun ByteArray.convertToHex(lowercase: Boolean = true): String {
    // Each byte becomes two uppercase hex digits, so byte -1 becomes "FF". The whole string is
    // then case-converted with a fixed locale, so the result does not vary with the device
    // language.
    return StringBuilder().apply {
        this@convertToHex.forEach {
            append(
                java.lang.String.format("%02X", it)
            )
        }
    }.toString().run {
        if (lowercase) {
            lowercase(Locale.ENGLISH)
        } else {
            uppercase(Locale.ENGLISH)
        }
    }
}

/**
 * Malformed input returns null rather than throwing.
 */
fun String.decodeBase64ToByteArray(): ByteArray? = try {
    Base64.decode(this, Base64.DEFAULT)
} catch (t: Throwable) {
    null
}

fun String.decodeBase64ToString(): String? = try {
    // The decoded bytes are turned into text with the platform default charset.
    decodeBase64ToByteArray()?.let { String(it) }
} catch (t: Throwable) {
    null
}

/**
 * From this like "E1D462..." to byte array
 */
fun String.decodeHexToByteArray(): ByteArray {
    // An odd length throws IllegalStateException, and a non-hex pair throws NumberFormatException.
    // Each pair is parsed as 0..255 and then narrowed, so "E1" becomes 225 and then byte -31.
    check(length % 2 == 0) { "Must have an even length" }

    return chunked(2)
        .map { it.toInt(16).toByte() }
        .toByteArray()
}

fun ByteArray.encodeBase64toString(): String? = try {
    // All newlines are removed, giving one continuous line with padding kept.
    Base64.encodeToString(this, Base64.DEFAULT)?.replace("\n", "")
} catch (t: Throwable) {
    null
}

/**
 * Splits the text by [delimiters] (keeping them) and prefixes every part that does not start with
 * a right-to-left character with a direction mark: the Right-to-Left Mark when the default locale
 * is right-to-left, the Left-to-Right Mark otherwise. Delimiters and right-to-left parts are
 * appended unchanged.
 **/
fun String.enforceTextDirection(delimiters: Set<Char> = setOf('\r', '\n')): String {
    val currentLocale = Locale.getDefault()
    val currentLangDir = if (TextUtils.getLayoutDirectionFromLocale(currentLocale) == View.LAYOUT_DIRECTION_RTL) {
        View.LAYOUT_DIRECTION_RTL
    } else {
        View.LAYOUT_DIRECTION_LTR
    }
    val regexDelimitersInRange = delimiters.joinToString("")

    // StringTokenizer takes the delimiters as a plain list of characters. With returnDelims set to
    // true, each delimiter comes back as its own one-character token, which the check below relies
    // on.
    val st = StringTokenizer(this, regexDelimitersInRange, true)

    val substrings = mutableListOf<String>().apply {
        while (st.hasMoreTokens()) {
            add(st.nextToken())
        }
    }

    val builder: StringBuilder = StringBuilder()

    for (substring in substrings) {
        val isDelimiter = substring.length == 1 && substring[0] in delimiters
        if (!isDelimiter) {
            val partDir = if (substring.isRtl()) {
                View.LAYOUT_DIRECTION_RTL
            } else {
                View.LAYOUT_DIRECTION_LTR
            }

            if (currentLangDir == View.LAYOUT_DIRECTION_RTL) {
                if (!substring.isRtl()) {
                    Timber.v("enforceTextDirection: Appending [RTL], langDir=${if (currentLangDir == View.LAYOUT_DIRECTION_LTR) "LTR" else "RTL"}, partDir=${if (partDir == View.LAYOUT_DIRECTION_LTR) "LTR" else "RTL"}, isDelimiter=$isDelimiter ")
                    // \u200F is RIGHT_TO_LEFT_MARK
                    builder.append("\u200F")
                }
            } else {
                if (!substring.isRtl()) {
                    Timber.v("enforceTextDirection: Appending [LTR],  langDir=${if (currentLangDir == View.LAYOUT_DIRECTION_LTR) "LTR" else "RTL"}, partDir=${if (partDir == View.LAYOUT_DIRECTION_LTR) "LTR" else "RTL"}, isDelimiter=$isDelimiter ")
                    // \u200E is LEFT_TO_RIGHT_MARK
                    builder.append("\u200E")
                }
            }
        }
        Timber.v("enforceTextDirection: Appending part=[$substring]")
        builder.append(substring)
    }
    return builder.toString()
}

fun String.fromFrescoToLocalAssetUrl(): String =
        if (startsWith("asset://")) "file:///android_asset${substring("asset://".length)}" else this

/**
 * The replacements ignore case and run before HtmlCompat parses the rest, so entities and all
 * other tags are left to the parser.
 */
fun String.fromHtmlToPlain(): String {
    // drop <p> and convert </p>, <p/>, <br>, <br/> to new line before parsing
    return HtmlCompat.fromHtml(
        replace("<p>", "", true)
            .replace("</p>", "\n", true)
            .replace("<p/>", "\n", true)
            .replace("<br>", "\n", true)
            .replace("<br/>", "\n", true),
        HtmlCompat.FROM_HTML_MODE_LEGACY
    ).toString()
}

fun String.fromLocalToFrescoAssetUrl(): String =
        if (startsWith("file:///android_asset/")) "asset:///${substring("file:///android_asset/".length)}" else this

fun getGoldCurrencyFormatInstance(
    locale: Locale = Locale.getDefault()
): NumberFormat {
    // Always exactly two fraction digits, so 3 formats as "3.00" in an English locale, with
    // grouping and separators taken from the locale.
    return NumberFormat.getInstance(locale).apply {
        minimumFractionDigits = 2
        maximumFractionDigits = 2
    }
}

fun String.hasBasicHtmlTag(): Boolean {
    // Any change made by parsing counts, such as a decoded entity like &amp;.
    return fromHtmlToPlain() != this
}

fun hasHtmlTag(sequence: CharSequence?): Boolean {
    // Null input yields false. Lowercasing first makes the image check also match "<IMG SRC".
    return sequence
        ?.toString()
        ?.lowercase(Locale.ENGLISH)
        ?.run {
            contains("<img src") || hasBasicHtmlTag()
        } ?: false
}

fun String.isRtl(): Boolean {
    // Only the first character decides: an empty string is false, and otherwise the result is true
    // only when that character falls in the fixed range below.
    if (TextUtils.isEmpty(this)) return false

    val c = get(0)
    return (c >= '\u0590' && c <= '\u06FF')
}

fun String.nullIfEmpty() = takeIf { it.isNotEmpty() }

/**
 * Replace a given string with another in the part starting at the last occurrence of [substring]
 */
fun String.replaceAfterLastIndexOf(
    substring: String,
    oldValue: String,
    newValue: String
): String {
    val searchAfterPosition = lastIndexOf(substring)
    if (searchAfterPosition >= 0) {
        // The prefix before the last occurrence is kept and only the tail is rewritten: "a/b/c.b"
        // with "/", "b" and "x" gives "a/b/c.x". If substring is absent, the string is returned
        // unchanged.
        return this.substring(0, searchAfterPosition) + this.substring(searchAfterPosition)
            .replace(
                oldValue,
                newValue
            )
    } else {
        return this
    }
}

/**
 * Replace newline with <br> tag
 */
fun String.replaceNewLineWithBrTag() = replace("\r", "", true)
    .replace("\n", "<br>", true)

fun String.retainOnlyAlphaNumeric(): String {
    // Removes every character outside ASCII letters and digits, including spaces and accented
    // letters, so "Ab-1 é" becomes "Ab1".
    return Regex("[^a-zA-Z0-9]").replace(this, "")
}

fun String.substringOrNull(startIndex: Int, endIndex: Int): String? {
    // Returns null when either index goes past the bounds checked here, so
    // "abc".substringOrNull(1, 4) is null.
    return if (startIndex < this.length && endIndex <= this.length) {
        this.substring(startIndex, endIndex)
    } else {
        null
    }
}

private fun String.toHtmlSingleLine(): String {
    // Each break or paragraph tag, matched case-insensitively, becomes one space.
    return replace("<br>", " ", true)
            .replace("</br>", " ", true)
            .replace("<br/>", " ", true)
            .replace("<p>", " ", true)
            .replace("</p>", " ", true)
            .replace("<p/>", " ", true)
}

fun String.toHtmlSpanned(
    flag: Int = defaultHtmlFlag,
    imageGetter: Html.ImageGetter? = null
): Spanned {
    // The flags and image getter pass straight to HtmlCompat, with no tag handler.
    return HtmlCompat.fromHtml(this, flag, imageGetter, null)
}

/**
 * Null or non-numeric text such as "12a" gives defaultLong.
 */
fun String?.toLongOrDefault(defaultLong: Long): Long = this?.toLongOrNull() ?: defaultLong

/**
 * Formatting uses the default locale, so the digits can differ with the device language.
 */
fun Int?.toNumberString(): String? = this?.let { String.format("%d", this) }

/**
 * decs sets the number of fraction digits, so 1.5f with 2 gives "1.50", using the decimal
 * separator of the default locale.
 */
fun Float?.toNumberString(decs: Int = 2): String? = this?.let { String.format("%.${decs}f", this) }

fun String.toSingleLine(htmlAware: Boolean = false): String {

    // pre-processing
    val preProcessed: String = if (htmlAware) {
        toHtmlSingleLine()
    } else {
        this
    }

    // replace line breaks and tabs with a single space
    return preProcessed.replace("\r\n", " ")
        .replace("\n", " ")
        .replace("\t", " ")
}

fun Long.toSizeString(): String {
    var length = this
    var index = 0
    val units = arrayOf("B", "KB", "MB", "GB", "TB")
    // Integer division truncates and the loop stops at TB: 1536 gives "1 KB", and 1024^5 gives
    // "1024 TB".
    while (length >= 1024 && index < units.size - 1) {
        length /= 1024
        index++
    }
    return "$length ${units[index]}"
}

/**
 * Strips only one pair of matching quotes; a lone quote character is kept because the length must
 * be at least 2.
 */
fun String.unquote(quoteChar: Char = '"'): String =
        if (length >= 2 && first() == quoteChar && last() == quoteChar) drop(1).dropLast(1)
        else this

/**
 * Url decode the string
 */
@Throws(UnsupportedEncodingException::class)
fun String.urlDecode(): String {
    // Throws on malformed escapes such as a trailing %, and a plus sign decodes back to a space.
    return URLDecoder.decode(this, "utf-8")
}

/**
 * Url encode the string
 */
fun String.urlEncode(): String? {
    return try {
        // Form encoding turns spaces into plus signs and escapes reserved characters; failures are
        // logged and give null.
        URLEncoder.encode(this, "utf-8")
    } catch (throwable: Throwable) {
        Timber.w(throwable)
        null
    }
}
