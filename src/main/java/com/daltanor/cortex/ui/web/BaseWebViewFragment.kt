package com.daltanor.cortex.ui.web

import com.daltanor.cortex.R
import com.daltanor.cortex.managers.CortexUserManager
import io.reactivex.Completable

/**
 * Base of the app's web view screens (Goama, the simple web view, the Silver catalog pages). The
 * web view handling is app.webview.BaseWebViewFragment's; its events reach these screens through
 * the hooks below: a load start shows loading, a full load the default view, a completed URL
 * onWebViewLoadSuccess, progress onWebViewProgressChanged, intercepted requests onLoadResource,
 * titles onReceivedTitle, errors showError, JavaScript alerts showJsAlert, and leaving the allowed
 * domains onUserLeftAllowedDomain. Each screen loads its [url] itself.
 */
abstract class BaseWebViewFragment : app.webview.BaseWebViewFragment() {

    /** The page this screen shows; null while it is not known yet. */
    abstract val url: String?

    open fun showDefault() {}

    open fun showLoading() {}

    open fun showError(error: Throwable) {
        showError(error.message ?: getString(R.string.error_dialog_msg))
    }

    open fun onWebViewLoadSuccess(url: String) {}

    open fun onReceivedTitle(title: String?, url: String) {}

    open fun onWebViewProgressChanged(url: String, progress: Int) {}

    open fun onUserLeftAllowedDomain(targetUrl: String, firstAllowedDomain: String) {}

    open fun onLoadResource(url: String, requestMethod: String) {}

    /**
     * True when the screen shows the alert itself, so the web view's own alert is suppressed.
     */
    open fun showJsAlert(message: String?): Boolean = false

    /**
     * Back goes through the page history first; false when there is none.
     */
    open fun onBackPressed(): Boolean = goBackIfPossible()

    /** The view is up and the fragment still attached. */
    val isViewActive: Boolean
        get() = isFragmentActive() && view != null

    /** The first page load has completed. */
    val isInitialUrlLoaded: Boolean
        get() = hasFirstProgressTime()

    /** Leaving the allowed domains closes the screen. */
    val hasAllowDomainRestriction: Boolean
        get() = hasAllowedDomains()

    /**
     * Signs the web view in with the account's session cookie.
     */
    fun continueRazerIDSession(cortexUserManager: CortexUserManager): Completable =
        cortexUserManager.authenticateWebView(webView).ignoreElement()

    fun continueRazerIDSession(cortexUserManager: ads.CortexUserManager): Completable =
        authenticateUser(cortexUserManager)

    override fun onLoadStarted() = showLoading()

    override fun onPageFullyLoaded() = showDefault()

    override fun onProgressCompleted(url: String) = onWebViewLoadSuccess(url)

    override fun onUrlProgressChanged(url: String, progress: Int) = onWebViewProgressChanged(url, progress)

    override fun onRequestIntercepted(url: String, requestMethod: String) = onLoadResource(url, requestMethod)

    override fun onPageTitleReceived(title: String?, url: String) = onReceivedTitle(title, url)

    override fun showThrowableError(error: Throwable) = showError(error)

    override fun shouldSuppressJsAlert(message: String?): Boolean = showJsAlert(message)

    override fun notifyDomainLeft(targetUrl: String, firstAllowedDomain: String) {
        super.notifyDomainLeft(targetUrl, firstAllowedDomain)
        onUserLeftAllowedDomain(targetUrl, firstAllowedDomain)
    }
}
