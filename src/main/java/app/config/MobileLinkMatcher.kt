package app.config

import android.net.Uri
import com.daltanor.cortex.configuration.DeeplinkConstants

/**
 * Tells the app's own links (cortex:// deep links and web links to its mobile path) from others.
 */
object MobileLinkMatcher {

    /** A cortex:// deep link or a web link to the mobile path: the app opens it itself. */
    @JvmStatic
    fun isCortexMobileUrl(url: String): Boolean = DeeplinkConstants.isLocalDeepLink(url)

    @JvmStatic
    fun isCortexDeepLink(url: String?): Boolean = DeeplinkConstants.isLocalDeepLink(url)

    /** True when [link] is one of the app's links whose "nav" target is [nav]. */
    @JvmStatic
    fun matchesMobilePath(link: String, nav: String): Boolean =
        isCortexMobileUrl(link) && Uri.parse(link).getQueryParameter("nav") == nav
}
