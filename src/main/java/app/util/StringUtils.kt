/*
 * Extension and top-level helpers for string hashing, Base64 and hex encoding, HTML-to-text
 * handling, number and size formatting, and text-direction marking. The helpers build on each
 * other: toUuidHash runs sha1 then toUrlSafeBase64, decodeNestedBase64 chains decodeBase64String
 * three times, containsImageHtml relies on containsHtml and thus on htmlToPlainText, and
 * enforceTextDirection relies on isRtlText. No state is shared between calls. The hashing and
 * Base64-decoding helpers turn exceptions into null, and the hashing ones also log the error
 * through Logger2.
 */
package app.util

import android.icu.text.NumberFormat
import android.text.Spanned
import android.text.TextUtils
import android.util.Base64
import android.view.View
import androidx.core.text.HtmlCompat
import java.nio.charset.Charset
import java.security.MessageDigest
import java.util.Collections
import java.util.Locale
import java.util.StringTokenizer
import logging.Logger2

fun String.substringOrNull(first: Int, last: Int): String?
{
    // Returns null rather than throwing when either index is past the end, so
    // "abc".substringOrNull(1, 3) gives "bc" and "abc".substringOrNull(1, 4) gives null.
    return if (first < length && last <= length) substring(first, last) else null
}

fun String.toUuidHash(): String?
{
    // The 20-byte SHA-1 digest becomes 27 URL-safe Base64 characters with no padding; the result
    // is null only if sha1 fails.
    return String.format(Locale.ENGLISH, "UUID:%s", this)
        .sha1()?.toUrlSafeBase64()?.trim()
}

private fun String.replaceBlockTagsWithSpace(): String = replace("<br>", " ", ignoreCase = true)
    .replace("</br>", " ", ignoreCase = true)
    .replace("<br/>", " ", ignoreCase = true)
    .replace("<p>", " ", ignoreCase = true)
    .replace("</p>", " ", ignoreCase = true)
    .replace("<p/>", " ", ignoreCase = true)

/**
 * Parses a string as HTML.
 */
fun String.parseHtml(
    flags: Int = HtmlCompat.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH
        or HtmlCompat.FROM_HTML_SEPARATOR_LINE_BREAK_HEADING
        or HtmlCompat.FROM_HTML_SEPARATOR_LINE_BREAK_LIST_ITEM
        or HtmlCompat.FROM_HTML_SEPARATOR_LINE_BREAK_LIST,
    imageGetter: android.text.Html.ImageGetter? = null
): Spanned
{
    return HtmlCompat.fromHtml(this, flags, imageGetter, null)
}

/**
 * Equivalent of [toLongOrNull], but with a default if null.
 */
fun String?.toLongOrDefault(default: Long): Long
{
    return this?.toLongOrNull() ?: default
}

/**
 * @param float           a number to format
 * @param decimalDigits   number of digits after decimal point
 */
fun formatFloat(float: Float?, decimalDigits: Int): String?
{
    // String.format uses the default locale, so the decimal separator follows it:
    // formatFloat(3.14159f, 2) gives "3.14" under an English locale.
    return if (float == null) null else String.format("%.${decimalDigits}f", float)
}

/**
 * @param number      a number to format
 */
fun formatInteger(number: Int?): String?
{
    return if (number == null) null else String.format("%d", number)
}

/**
 * Formats a String with (possibly new) line breaks, indentation and other whitespaces,
 * into a single line.
 */
fun String.normalizeWhitespace(
    replaceNewlineTags: Boolean = false
): String = (if (replaceNewlineTags) {
    // Only br and p tags, in any letter case, become spaces; other tags are left in the text.
    replaceBlockTagsWithSpace()
} else {
    this
})
    .replace("\r\n", " ")
    .replace("\n", " ")
    .replace("\t", " ")

/**
 * Formats [bytes] into the most appropriate unit.
 */
fun formatFileSize(bytes: Long): String
{
    val units = arrayOf("B", "KB", "MB", "GB", "TB")
    var value = bytes
    var unitIndex = 0

    // constrain between bytes and terabytes
    while (value >= 1024 && unitIndex < units.size - 1) {
        // Integer division truncates each step, so 1536 bytes reports "1 KB" and 5,000,000 bytes
        // reports "4 MB". The loop stops at TB, so larger values stay in TB.
        value /= 1024
        unitIndex++
    }
    return "$value ${units[unitIndex]}"
}

/**
 * Removes [quoteChar] surrounding the string, if it is present at both ends.
 */
@Suppress("KotlinConstantConditions")
fun String.unquote(
    quoteChar: Char = '"'
): String
{
    var value = this

    // A single quote character is left alone because it is both the first and last character; the
    // length check needs at least two.
    if (value.length >= 2 && value[0] == quoteChar && value[length - 1] == quoteChar) {
        value = value.substring(1, length - 1)
    }
    return value
}

/**
 * @return hash or null on error
 */
fun String.md5() = runCatching {
    val md5Digest = MessageDigest.getInstance("MD5")
    // The input is always encoded as UTF-8 here, while sha1 and sha256 let the caller choose the
    // charset.
    toByteArray(Charset.forName("utf-8")).let {
        md5Digest.update(it, 0, it.size)
    }
    md5Digest.digest()
}.onFailure { Logger2.error(it) }.getOrNull()

fun String.sha1(charset: Charset = Charset.forName("utf-8")) = runCatching {
    val sha1Digest = MessageDigest.getInstance("SHA-1")
    toByteArray(charset).let {
        sha1Digest.update(it, 0, it.size)
    }
    sha1Digest.digest()
}.onFailure { Logger2.error(it) }.getOrNull()

fun String.sha256(charset: Charset = Charset.forName("utf-8")) = runCatching {
    val sha256Digest = MessageDigest.getInstance("SHA-256")
    toByteArray(charset).let {
        sha256Digest.update(it, 0, it.size)
    }
    sha256Digest.digest()
}.onFailure { Logger2.error(it) }.getOrNull()

fun String.toSearchKeywords() = split(" ").joinToString(separator = " ") {
    // Splitting on single spaces keeps empty pieces, so "Foo  Bar" becomes "foo  bar" with both
    // spaces kept.
    it.lowercase(Locale.getDefault()).trim()
}

fun ByteArray.toBase64(): String = Base64.encodeToString(this, Base64.DEFAULT).trim()
fun ByteArray.toUrlSafeBase64(): String = Base64.encodeToString(
    this, Base64.NO_PADDING or Base64.URL_SAFE
).trim()

fun ByteArray.toHexString(lowerCase: Boolean = true): String
{
    val sb = StringBuilder()
    for (b in this) {
        // "%02X" pads each byte to two uppercase digits; case is then changed on the whole string,
        // so the lowercase default costs one extra conversion.
        sb.append(String.format("%02X", b))
    }
    val result = sb.toString()

    return when (lowerCase) {
        true -> result.lowercase(Locale.ENGLISH)
        else -> result.uppercase(Locale.ENGLISH)
    }
}

fun String.decodeBase64() = runCatching {
    Base64.decode(
        this,
        Base64.DEFAULT
    )
}.getOrNull()

fun String.decodeBase64String() = runCatching {
    decodeBase64()?.let {
        // Bytes are decoded with the platform default charset.
        String(it)
    }
}.getOrNull()

/**
 * Needs three valid Base64 layers; if any layer fails to decode, the whole result is null.
 */
fun String.decodeNestedBase64() = decodeBase64String()?.decodeBase64String()
    ?.decodeBase64String()

fun String.hexToBytes(): ByteArray
{
    // An odd length throws IllegalStateException; a non-hex pair throws NumberFormatException from
    // toInt. "0aff" gives the bytes 0x0A and 0xFF.
    check(this.length % 2 == 0) { "Must have an even length" }

    return this.chunked(2)
        .map { it.toInt(16).toByte() }
        .toByteArray()
}

/**
 * Enforces a text direction on this string by splitting it into parts at [delimiters],
 * such as \n.
 *
 * Each part that is not a delimiter and does not start with RTL text is prefixed with a
 * right-to-left mark when the default locale's layout direction is RTL, or with a
 * left-to-right mark otherwise.
 */
fun String.enforceTextDirection(
    delimiters: Set<Char> = setOf('\r', '\n')
): String
{
    val result = StringBuilder()
    val sysLang = Locale.getDefault()
    val langDir = TextUtils.getLayoutDirectionFromLocale(sysLang)
    // With returnDelims set to true, each delimiter comes back as its own one-character token.
    // This lets the loop copy delimiters through unchanged and mark only the text between them.
    val tokens =
        StringTokenizer(
            this, delimiters.toCharArray().concatToString(), true
        )
    val parts = Collections.list(tokens).map { item -> item.toString() }

    for (part in parts) {
        // Only the first character decides direction (see isRtlText). Under an LTR locale,
        // "abc\ndef" becomes LRM+"abc\n"+LRM+"def", while parts that already start with RTL text
        // get no mark.
        val isDelimiter = part.length == 1 && delimiters.contains(part[0])

        if (!isDelimiter) {
            if (langDir == View.LAYOUT_DIRECTION_RTL) {
                if (!part.isRtlText()) {
                    Logger2.info(
                        "enforceTextDirection: Appending [RTL], langDir=${if (langDir == View.LAYOUT_DIRECTION_LTR) "LTR" else "RTL"}, " +
                                "partDir=${if (part.isRtlText()) "RTL" else "LTR"}, isDelimiter=$isDelimiter "
                    )
                    result.append("\u200F") // '\u200F' right-to-left mark
                }
            } else {
                if (!part.isRtlText()) {
                    Logger2.info(
                        "enforceTextDirection: Appending [LTR],  langDir=${if (langDir == View.LAYOUT_DIRECTION_LTR) "LTR" else "RTL"}, " +
                                "partDir=${if (part.isRtlText()) "RTL" else "LTR"}, isDelimiter=$isDelimiter "
                    )
                    result.append("\u200E") // '\u200E' left-to-right mark
                }
            }
        }
        Logger2.info("enforceTextDirection: Appending part=[$part]")
        result.append(part)
    }
    return result.toString()
}

fun createTwoDecimalFormat(
    locale: Locale = Locale.getDefault()
): NumberFormat
{
    return NumberFormat.getInstance(locale).apply {
        minimumFractionDigits = 2
        maximumFractionDigits = 2
    }
}

fun htmlToPlainText(source: String): String
{
    var modified = source
    // Paragraph and br markers are rewritten to newlines before parsing, in any letter case.
    modified = modified.replace("<p>", "", true)
    modified = modified.replace("</p>", "\n", true)
    modified = modified.replace("<p/>", "\n", true)
    modified = modified.replace("<br>", "\n", true)
    modified = modified.replace("<br/>", "\n", true)

    return HtmlCompat.fromHtml(modified, HtmlCompat.FROM_HTML_MODE_LEGACY).toString()
}

fun String.normalizeAssetUrl() =
    if (startsWith("file:///android_asset/"))
        "asset:///" + substring(22)
    else
        this

fun String.containsHtml() =
    htmlToPlainText(this) != this

fun CharSequence?.containsImageHtml() =
    this?.toString()?.lowercase(Locale.ENGLISH)
        ?.let {
            // Lowercasing first makes the img check case-insensitive; a null receiver gives false.
            it.contains("<img src") || it.containsHtml()
        } ?: false

fun String.isStoreUrl(): Boolean
{
    // Both prefixes are compared after lowercasing with the root locale, so letter case in the
    // scheme or host does not matter.
    return lowercase(Locale.ROOT).startsWith(
        "https://play.google.com/store/apps/details"
    ) ||
            lowercase(Locale.ROOT).startsWith("market://details")
}

fun String.isRtlText(): Boolean
{
    return if (TextUtils.isEmpty(this)) {
        false
    } else {
        val code = this[0].code
        // Only the first character is checked, against the Hebrew and Arabic Unicode blocks; "שלום
        // abc" is RTL while "abc שלום" is not.
        code in 0x0590..0x06FF
    }
}

/**
 * An equivalent of [Regex.matches], with a try-catch block.
 */
fun Regex.matchesSafely(
    input: CharSequence?,
    onFailReturnValue: Boolean
): Boolean
{
    // A null input and any exception from matching both yield onFailReturnValue.
    return runCatching {
        input?.let {
            matches(input)
        } ?: onFailReturnValue
    }.getOrDefault(onFailReturnValue)
}

/**
 * Carriage returns are dropped first, so "a\r\nb" becomes "a<br>b" with no stray "\r" left.
 */
fun String.toHtmlLineBreaks() = replace("\r", "", true).replace("\n", "<br>", true)
