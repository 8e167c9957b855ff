/*
 * Hosts a WebView inside a fragment and turns its browser callbacks into a small set of hooks for
 * subclasses. The chrome client tracks load progress to detect new loads, time the first completed
 * load, run a 15-second inactivity timeout and enforce a domain allowlist. The view client
 * forwards load starts, intercepted requests and errors. The state these callbacks share
 * (lastProgress, startTime, firstProgressCompletedTime, dismissedForDomain) lives on the fragment,
 * and the timeout runs on mainHandler. Subclasses supply the WebView and the allowed domains; the
 * clients are attached in onViewCreated and torn down in onDestroyView, so loads outside that span
 * are not observed.
 */
package app.webview

import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.ConsoleMessage.MessageLevel.DEBUG
import android.webkit.ConsoleMessage.MessageLevel.ERROR
import android.webkit.ConsoleMessage.MessageLevel.LOG
import android.webkit.ConsoleMessage.MessageLevel.TIP
import android.webkit.ConsoleMessage.MessageLevel.WARNING
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import io.reactivex.Completable
import java.util.concurrent.TimeoutException

import com.daltanor.cortex.R

import ads.CortexUserManager

import com.daltanor.cortex.ui.base.BaseFragment

import app.util.FeatureFlags
import app.util.TaggedLogger
import app.util.formatDateTime
import app.util.getTopLevelDomain
import app.util.isMainThread
import app.util.now

abstract class BaseWebViewFragment : BaseFragment(), TaggedLogger {
    override fun isHashTagged(): Boolean = false

    abstract fun onPageFullyLoaded()
    abstract fun onLoadStarted()
    abstract fun showError(message: String)
    abstract fun dismiss()
    abstract val webView: WebView
    abstract val allowedDomains: Array<String>

    override fun isLoggingEnabled(): Boolean = true
    val progressTimerEnabled = true

    /**
     * Both overloads take a manager type of the same name from different packages. Each drops the
     * value emitted by authenticateWebView and keeps only its completion or error.
     */
    fun authenticateUser(cortexUserManager: com.daltanor.cortex.managers.CortexUserManager): Completable =
        cortexUserManager.authenticateWebView(webView).ignoreElement()

    fun authenticateUser(cortexUserManager: CortexUserManager): Completable {
        return cortexUserManager.authenticateWebView(webView)
            .ignoreElement()
    }

    open fun onFirstUrlProgressCompleted(elapsedMs: Long, error: Throwable? = null) { }

    open fun onProgressCompleted(url: String) { }

    open fun onUrlProgressChanged(url: String, progress: Int) { }

    open fun onRequestIntercepted(url: String, requestMethod: String) { }

    open fun onPageTitleReceived(title: String?, url: String) { }

    /**
     * A Throwable with no message, such as the TimeoutException built in onTimeout, falls back to
     * the generic error_dialog_msg string.
     */
    open fun showThrowableError(error: Throwable) {
        showError(error.message ?: getString(R.string.error_dialog_msg))
    }

    /**
     * Returning true makes onJsAlert cancel the alert's JsResult instead of showing the default
     * dialog.
     */
    open fun shouldSuppressJsAlert(message: String?): Boolean = false

    /**
     * Matched by substring in onReceivedError, so a description such as
     * net::ERR_CONNECTION_REFUSED is only logged, not shown.
     */
    val ignoredErrorsList: Set<String> = setOf(
        "net::",
    )

    open fun hasAllowedDomains(): Boolean {
        return allowedDomains.isNotEmpty()
    }

    /**
     * Set on the first disallowed domain, so checkAllowedDomain dismisses at most once per
     * fragment instance; nothing in the class clears it.
     */
    private var dismissedForDomain = false
    /**
     * The toast is shown on the UI thread only while there is an activity and a non-empty
     * allowlist; with no activity the notice is dropped.
     */
    open fun notifyDomainLeft(targetUrl: String, firstAllowedDomain: String) {
        val activity = this.activity ?: return
        activity.runOnUiThread {
            if (hasAllowedDomains()) {
                Toast.makeText(
                    requireContext(),
                    getString(R.string.user_left_intended_domain, firstAllowedDomain),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * Called on progress updates that carry a URL. A URL whose top-level domain throws or comes
     * back null counts as allowed; otherwise the domain must equal one of allowedDomains exactly.
     * The first mismatch notifies, dismisses and returns false, while later mismatches return true
     * because dismissedForDomain is already set. Synchronized on the fragment so the flag is
     * tested and set as one step.
     */
    @Synchronized
    private fun checkAllowedDomain(url: String): Boolean {
        val targetDomain = try { Uri.parse(url).getTopLevelDomain() } catch (e: Throwable) { null } ?: return true
        if (!dismissedForDomain && hasAllowedDomains() && !(targetDomain in allowedDomains)) {
            logDebug("checkAllowedDomain: dismiss targetDomain not allowed $targetDomain")
            dismissedForDomain = true
            notifyDomainLeft(url, allowedDomains[0])
            dismiss()
            return false
        }
        return true
    }

    /**
     * Starts at Int.MAX_VALUE so the very first progress callback, whatever its value, counts as
     * the start of a load.
     */
    private var lastProgress: Int = Int.MAX_VALUE
    /**
     * Set once, when a timed first load reaches 100; while it is null, progress updates keep
     * re-arming the timeout.
     */
    private var firstProgressCompletedTime: Long? = null
    /**
     * When the current first load began; null before any load and again after a timeout has
     * reported it.
     */
    private var startTime: Long? = null
    protected fun hasFirstProgressTime(): Boolean = firstProgressCompletedTime != null
    fun canGoBack(): Boolean = webView.canGoBack()
    open fun goBackIfPossible(): Boolean {
        if (canGoBack()) {
            webView.goBack()
            return true
        }
        return false
    }

    fun isFragmentActive(): Boolean = isAdded && !isDetached

    val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Runs the task at once on the main thread or posts it through the activity. While the
     * fragment is not added, is detached, or has no activity, the task is dropped.
     */
    fun runOnUiThread(runnable: Runnable) {
        if (isFragmentActive()) {
            if (isMainThread()) {
                runnable.run()
            } else {
                activity?.runOnUiThread(runnable)
            }
        }
    }

    /**
     * The chrome client is cleared before the WebView is destroyed so late progress callbacks stop
     * reaching this fragment, and the handler is emptied so a pending timeout cannot fire after
     * the view is gone.
     */
    override fun onDestroyView() {
        webView.apply {
            webChromeClient = null
            stopLoading()
            destroy()
        }
        mainHandler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    override fun onPause() {
        webView.onPause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // This is a process-wide static setting applied on every resume, so it governs every
        // WebView in the process.
        WebView.setWebContentsDebuggingEnabled(false)
        webView.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        webView.apply {
            FeatureFlags.configureWebView(this)

            webChromeClient = object : WebChromeClient() {

                // Restarts the 15-second timer on each progress update below 99. Example: progress
                // 10 at 0 s arms it for 15 s, progress 40 at 3 s re-arms it for 18 s, and progress
                // 99 cancels it without re-arming.
                fun scheduleTimeout(i: Int) {
                    cancelTimeout()
                    if (i < 99 && isFragmentActive()) {
                        mainHandler.postDelayed({ onTimeout(this@BaseWebViewFragment, 15_000) }, 15_000)
                    }
                }

                fun cancelTimeout() {
                    // Removes every pending callback and message on mainHandler, not only the
                    // timeout.
                    mainHandler.removeCallbacksAndMessages(null)
                }

                private fun onTimeout(fragment: BaseWebViewFragment, timeoutMs: Long) {
                    val timeoutError = TimeoutException()
                    fragment.apply {
                        val curStartTime = startTime
                        // The first-load metric is reported once, with the error, and only if
                        // timing began and no completion was recorded. Clearing startTime keeps a
                        // late completion of this load from reporting it again.
                        if (curStartTime != null && firstProgressCompletedTime == null) {
                            startTime = null
                            val elapsedFirstProgress = now() - curStartTime
                            onFirstUrlProgressCompleted(elapsedFirstProgress, timeoutError)
                        }

                        logWarning("Timeout: after $timeoutMs ms")
                        // The exception has no message, so the generic error text is shown, and
                        // nothing is shown once the fragment is inactive.
                        runOnUiThread { onTimeoutError(timeoutError) }
                    }
                }

                private fun onTimeoutError(timeoutError: TimeoutException) {
                    showThrowableError(timeoutError)
                }

                override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
                    consoleMessage?.let { handleConsoleMessage(it) }
                    // Returning false leaves the message to the WebView's default handling as well
                    // as the logger.
                    return false
                }

                override fun onJsAlert(
                    view: WebView?,
                    url: String?,
                    message: String?,
                    result: JsResult?
                ): Boolean {
                    // A suppressed alert is cancelled and reported as handled, so no dialog
                    // appears and the page's alert call returns.
                    if (shouldSuppressJsAlert(message)) {
                        result?.cancel()
                        return true
                    }
                    return super.onJsAlert(view, url, message, result)
                }

                // Order matters here. Load-start detection reads lastProgress before it is
                // updated, and the domain check may end the callback early. Only after both is
                // first-load timing recorded or the timeout re-armed. Example: 10, 60, 100 starts
                // timing at 10 and arms the timeout at 10 and 60; at 100 it calls
                // onPageFullyLoaded, records the elapsed time and cancels the timer.
                override fun onProgressChanged(view: WebView?, newProgress: Int) {
                    super.onProgressChanged(view, newProgress)
                    val fragment = this@BaseWebViewFragment
                    val currentProgressUrl = fragment.webView.url
                    if (currentProgressUrl != null) {
                        fragment.onUrlProgressChanged(currentProgressUrl, newProgress)
                    }
                    fragment.logDebug(
                        "onProgressChanged: newProgress=$newProgress" +
                                " firstProgressCompletedTime=${firstProgressCompletedTime?.let { it.formatDateTime() }}")
                    // Progress reset, went backwards or repeated below 100: a new load has begun
                    if (newProgress == 0 || lastProgress > newProgress ||
                        (lastProgress == newProgress && newProgress != 100)
                    ) {
                        // Once a first load has completed, later loads no longer restart timing or
                        // call onLoadStarted from here; startTime is set again only after a timeout
                        // clears it.
                        if (!fragment.hasFirstProgressTime()) {
                            if (startTime == null) {
                                startTime = now()
                            }
                            fragment.onLoadStarted()
                        }
                    } else if (newProgress == 100) {
                        // A 100 arriving as the very first callback takes the load-start branch
                        // instead, so onPageFullyLoaded is skipped for it; a 100 repeated after
                        // 100 does come here again.
                        fragment.onPageFullyLoaded()
                        if (currentProgressUrl != null) {
                            fragment.onProgressCompleted(currentProgressUrl)
                        }
                        fragment.logDebug("onProgressChanged: currentProgressUrl=${currentProgressUrl}")
                    }

                    lastProgress = newProgress

                    // Checked only with an allowlist, an active fragment and a URL. On rejection
                    // loading stops and the timer is cancelled, and returning skips first-load
                    // timing for that page.
                    if (fragment.hasAllowedDomains() && fragment.isFragmentActive() && currentProgressUrl != null) {
                        if (!fragment.checkAllowedDomain(currentProgressUrl)) {
                            fragment.webView.stopLoading()
                            cancelTimeout()
                            return
                        }
                    }
                    if (!fragment.hasFirstProgressTime()) {
                        if (newProgress == 100) {
                            val time = now()

                            // When a timeout has already cleared startTime nothing is recorded
                            // here, so firstProgressCompletedTime stays null.
                            startTime?.let { startTime ->
                                firstProgressCompletedTime = time
                                val elapsedFirstProgressMs = time - startTime
                                fragment.onFirstUrlProgressCompleted(elapsedFirstProgressMs)
                            }

                            cancelTimeout()
                        } else if (progressTimerEnabled) {
                            scheduleTimeout(newProgress)
                        }
                    }
                }

                override fun onReceivedTitle(view: WebView?, title: String?) {
                    super.onReceivedTitle(view, title)
                    val fragment = this@BaseWebViewFragment
                    val currentUrl = fragment.webView.url
                    fragment.logDebug("onReceivedTitle: title=${title} url=${currentUrl}")
                    // The title reaches subclasses only when the WebView reports a current URL;
                    // the title itself may be null.
                    if (currentUrl != null) {
                        fragment.onPageTitleReceived(title, currentUrl)
                    }
                }
            }

            setBackgroundColor(Color.TRANSPARENT)
            webViewClient = object : WebViewClient() {
                override fun onLoadResource(view: WebView?, url: String?) {
                    logDebug("onLoadResource: $url")
                    super.onLoadResource(view, url)
                }

                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                    logDebug("onPageStarted: url=${url}")
                    // onLoadStarted is called here as well as from onProgressChanged when a new
                    // load is detected, so subclasses can see it more than once per navigation.
                    onLoadStarted()
                }

                override fun onReceivedError(
                    view: WebView,
                    request: WebResourceRequest,
                    error: WebResourceError
                ) {
                    logWarning("onReceivedError: ${error.description}")
                    // A null description becomes empty, matches no ignored pattern, and so is
                    // shown as an empty error message.
                    val description = error.description?.toString() ?: ""
                    val finalError = ignoredErrorsList.firstOrNull { description.contains(it) } != null
                    if (finalError) {
                        logWarning("Ignoring error: $description")
                    } else {
                        showError(description)
                    }
                    super.onReceivedError(view, request, error)
                }


                override fun shouldInterceptRequest(
                    view: WebView,
                    request: WebResourceRequest
                ): WebResourceResponse? {
                    logDebug("shouldInterceptRequest: ${request.url}")
                    // This callback is invoked on a background thread, not the main thread, for
                    // each resource request. Returning the default response lets the WebView load
                    // the resource normally.
                    this@BaseWebViewFragment.onRequestIntercepted(request.url.toString(), request.method)
                    return super.shouldInterceptRequest(view, request)
                }

                override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    request: WebResourceRequest?
                ): Boolean {
                    logDebug("shouldOverrideUrlLoading(WebResourceRequest): ${request?.url}")
                    return super.shouldOverrideUrlLoading(view, request)
                }
            }
        }
    }

    /**
     * A missing level is treated as LOG. DEBUG maps to verbose, TIP and LOG both map to info, and
     * any other level is dropped.
     */
    fun handleConsoleMessage(consoleMessage: ConsoleMessage) {
        val message = consoleMessage.message() ?: ""
        when (consoleMessage.messageLevel() ?: LOG) {
            ERROR -> logError(message)
            WARNING -> logWarning(message)
            DEBUG -> logVerbose(message)
            TIP -> logInfo(message)
            LOG -> logInfo(message)
            else -> Unit
        }
    }

    override fun getLogTag(): String {
        // Uses the tag the fragment was added with, or the fixed class name when it has none.
        return tag ?: "BaseWebViewFragment"
    }

    companion object
}
