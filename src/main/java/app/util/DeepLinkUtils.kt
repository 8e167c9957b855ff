/*
 * Converts deep-link strings into Uri values: parseDeepLinkParams copies each query parameter into
 * a Bundle of strings, and parseUriOrNull logs any thrown conversion error and returns null.
 */
package app.util

import android.net.Uri
import android.os.Bundle
import androidx.core.net.toUri
import logging.Logger2

fun parseDeepLinkParams(deepLink: String): Bundle {
    val uri = deepLink.toUri()

    val params = Bundle()
    val queryNames: Set<String>? = uri.queryParameterNames
    queryNames?.forEach { paramName ->
        params.putString(paramName, uri.getQueryParameter(paramName))
    }

    return params
}

fun String.parseUriOrNull(): Uri? {
    return try {
        this.toUri()
    } catch (e: Throwable) {
        Logger2.log(e)
        null
    }
}
