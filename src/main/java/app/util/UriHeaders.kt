package app.util

import android.net.Uri
import okhttp3.Headers

/**
 * Extract TLD from host part of [Uri]
 */
val Uri.topLevelDomain: String?
    get() {
        val host = host ?: return null

        val dotIndex = host.lastIndexOf(".")
        if (dotIndex == -1) return null

        // The result is the last two labels, not just the suffix: "a.b.example.com" gives
        // "example.com". A host with no dot gives null.
        val tld = host.substring(dotIndex)

        val res = StringBuilder(tld)
        var index = dotIndex - 1
        while (index != -1 && host[index] != '.') {
            res.insert(0, host[index])
            index--
        }
        return res.toString()
    }


/**
 * Finds the value of the first header named [name].
 */
fun Headers.findHeaderValue(name: String, ignoreCase: Boolean): String? = find { (headerName, _) ->
    name.equals(headerName, ignoreCase = ignoreCase)
}?.second
