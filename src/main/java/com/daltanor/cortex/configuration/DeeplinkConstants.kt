package com.daltanor.cortex.configuration

import android.net.Uri

/**
 * Links the app opens itself instead of handing them to a browser or the Play Store: its own
 * cortex:// scheme, and web links to its mobile path, which the main screen also treats as deep
 * links.
 */
object DeeplinkConstants {
    const val DEEPLINK_SCHEME = "cortex"
    const val MOBILE_WEB_PATH = "www.vendor.example/cortex/mobile"

    @JvmStatic
    fun isLocalDeepLink(url: String?): Boolean {
        if (url.isNullOrEmpty()) return false
        return Uri.parse(url).scheme == DEEPLINK_SCHEME || url.contains(MOBILE_WEB_PATH)
    }
}
