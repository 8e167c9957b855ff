/*
 * Builds request helpers: a hex MD5 cache key over a version code and a package list, and a URL
 * with a user-agent query parameter added.
 */
package achievement

import android.net.Uri
import app.config.AppConstants
import app.util.md5
import app.util.toHexString
import com.daltanor.cortex.models.ui.PackageApp
import logging.Logger2

fun Collection<PackageApp>.cacheKey(versionCode: String?) = packageListHash(versionCode)

fun String?.withUserAgent() = withUserAgentQuery()

private fun Collection<PackageApp>.packageListHash(versionCode: String?): String? {
    // Sorting by package name makes the key independent of collection order. Entries are joined
    // with the default ", " separator.
    val listString = sortedBy { it.packageName }.joinToString(transform = PackageLabelFormatter())
    return "${versionCode ?: "<none>"},$listString".md5()?.toHexString()
}

private fun String?.withUserAgentQuery(): String? {
    if (null == this) return null
    // HTML-escaped ampersands are restored before parsing. If parsing or building throws, the
    // unescaped string is returned without the parameter.
    val unescaped = replace("&amp;", "&")
    return try {
        Uri.parse(unescaped)
            .buildUpon()
            .appendQueryParameter("userAgentHeader", AppConstants.INSTANCE.getUserAgent())
            .build()
            .toString()
    } catch (ex: Throwable) {
        Logger2.logError(ex)
        unescaped
    }
}
