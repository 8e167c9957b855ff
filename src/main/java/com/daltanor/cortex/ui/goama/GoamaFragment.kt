/*
 * Hosts a web page in a WebView and connects it to GoamaViewModel, which is exposed to the page's
 * JavaScript as "Cortex". Once the view is created, the fragment starts the view model with the
 * launch arguments and observes four LiveData streams. Launch status drives the loading, error or
 * URL-load states. Async responses are written back into the page as responseAsync calls,
 * navigation events open activity dialogs or dismiss the fragment, and log messages go to the page
 * console. A delayed handler locks the activity to portrait about a second after attach, and
 * detach cancels or reverts that lock.
 */
package com.daltanor.cortex.ui.goama

import android.content.Context
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.method.ScrollingMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.viewModels

import com.google.gson.Gson
import com.daltanor.cortex.R
import com.daltanor.cortex.analytics.AnalyticsManager
import com.daltanor.cortex.data.CortexPreferences
import com.daltanor.cortex.di.DependencyInjector
import com.daltanor.cortex.di.ViewModelFactory
import com.daltanor.cortex.managers.CortexUserManager
import com.daltanor.cortex.managers.ErrorMessageManager
import com.daltanor.cortex.ui.base.BaseActivity
import com.daltanor.cortex.ui.base.CustomToolbar
import com.daltanor.cortex.ui.main.KeyAction
import com.daltanor.cortex.ui.main.KeyInput
import com.daltanor.cortex.ui.main.KeyInputOverride
import com.daltanor.cortex.ui.main.MainActivity
import com.daltanor.cortex.ui.web.BaseWebViewFragment
import com.daltanor.cortex.utils.ActivityUtils
import com.daltanor.cortex.utils.GameUtils
import app.util.AppLauncher
import com.daltanor.cortex.utils.allowAssetFolderAccess
import com.daltanor.cortex.utils.clearQueue
import com.daltanor.cortex.utils.gone
import com.daltanor.cortex.utils.isAncestorOf
import com.daltanor.cortex.utils.now
import com.daltanor.cortex.utils.setMarginPx
import com.daltanor.cortex.utils.toLogTimeString
import com.daltanor.cortex.utils.toMapValueNotNull
import com.daltanor.cortex.utils.visible
import com.daltanor.cortex.widget.LoadableState
import com.daltanor.cortex.widget.MessageAction

import io.reactivex.disposables.CompositeDisposable

import org.json.JSONObject

import timber.log.Timber

import java.util.concurrent.TimeoutException

import javax.inject.Inject

/**
 * Implements KeyInputOverride so key events can be redirected into the WebView. Every view
 * accessor below looks up rootView on each read instead of caching the child view.
 */
class GoamaFragment : BaseWebViewFragment(), KeyInputOverride {

    companion object {
        const val TAG = "GoamaFragment"

        private const val EXTRA_PAYLOAD_DATA = "EXTRA_PAYLOAD_DATA"
        private const val EXTRA_SAMPLE_API_PAGE = "EXTRA_SAMPLE_API_PAGE"
        private const val EXTRA_USE_NATIVE_PROGRESS_BAR = "EXTRA_USE_NATIVE_PROGRESS_BAR"

        /**
         * Because this is a compile-time true, the portrait checks in applyOrientationLock and
         * maybeShowRotateScreenOverlay depend only on the current orientation.
         */
        const val isLockPortrait = true

        /**
         * Stores the three options in the arguments Bundle, where the lazy properties below read
         * them back. A null payloadData is stored as null, so payloadData later yields null.
         */
        @JvmStatic
        @JvmOverloads
        fun newInstance(
            isSampleApiPage: Boolean = false,
            useNativeProgressBar: Boolean = true,
            payloadData: Bundle? = null
        ) = GoamaFragment().apply {
            arguments = Bundle().apply {
                putBoolean(EXTRA_SAMPLE_API_PAGE, isSampleApiPage)
                putBoolean(EXTRA_USE_NATIVE_PROGRESS_BAR, useNativeProgressBar)
                putBundle(EXTRA_PAYLOAD_DATA, payloadData)
            }
        }
    }

    @Inject
    lateinit var analyticsManager: AnalyticsManager

    @Inject
    lateinit var cortexUserManager: CortexUserManager

    @Inject
    lateinit var cortexPref: CortexPreferences

    @Inject
    lateinit var gson: Gson

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    @Inject
    lateinit var errorMessageManager: ErrorMessageManager

    /**
     * Valid only after onCreateView has assigned rootView; reading it earlier fails on the
     * uninitialized lateinit.
     */
    override val webView: WebView get() = rootView.findViewById(R.id.wv_webview)
    private val clRotateScreenOverlay: ViewGroup get() =
        rootView.findViewById(R.id.cl_rotate_screen_overlay)

    private val tvCurrentUrl: TextView get() = rootView.findViewById(R.id.tv_current_url)
    private val tvDebugInfo: TextView get() =
        rootView.findViewById(R.id.tv_debug_info)
    private val btnShowDebug: Button get() = rootView.findViewById(R.id.btn_show_debug)
    private val debugGroup: Group get() = rootView.findViewById(R.id.debug_group)

    private val loadableLayout: GoamaLoadableLayout get() =
        rootView.findViewById(R.id.ll_content)
    /**
     * Makes sure the debug controls are configured only once, from the first launch data that
     * carries a payload, even though launchData emits many times.
     */
    private var isDebugViewInitiated = false

    private val viewModel: GoamaViewModel by viewModels { viewModelFactory }

    /**
     * Kept separate from orientationLockHandler so onDestroyView can drop pending debug-line posts
     * without cancelling the delayed portrait lock, and onDetach can drop the lock alone.
     */
    private val mainLooperHandler = Handler(Looper.getMainLooper())
    private val orientationLockHandler = Handler(Looper.getMainLooper())
    /**
     * Records whether this fragment set portrait, so revertOrientationLock resets the activity
     * only when the lock came from here.
     */
    private var wasOrientationLockApplied = false

    private lateinit var rootView: ConstraintLayout

    /**
     * Uses requireView, so it throws if read before the view exists or after it is destroyed.
     */
    val toolbar: CustomToolbar get() = requireView().findViewById(R.id.toolbar)

    /**
     * Falls back to true only when there are no arguments at all. With arguments present,
     * Bundle.getBoolean returns false for a missing key.
     */
    private val isUseNativeProgressBar: Boolean by lazy {
        arguments?.getBoolean(EXTRA_USE_NATIVE_PROGRESS_BAR) ?: true
    }

    private val isSampleAPIPage: Boolean by lazy {
        arguments?.getBoolean(EXTRA_SAMPLE_API_PAGE) ?: false
    }

    /**
     * Null when the host is not a MainActivity; every dialog call in navigate is then skipped
     * without any error.
     */
    private val mainActivity get() = activity as? MainActivity

    /**
     * These three fall back to defaults until launch data with a payload arrives: back navigation
     * on, no dismiss confirmation, and no home-tab paths.
     */
    private val hasBackNavigation: Boolean
        get() = viewModel.launchData.value?.data?.hasBackNavigation ?: true
    private val hasDismissConfirmation: Boolean
        get() = viewModel.launchData.value?.data?.hasDismissConfirmation ?: false
    private val homeTabPaths: Set<String>
        get() = viewModel.launchData.value?.data?.homeTabPaths ?: emptySet()

    /**
     * Converts the payload Bundle again on every read.
     */
    val payloadData get() = arguments?.getBundle(EXTRA_PAYLOAD_DATA)?.toMapValueNotNull()

    override val url: String? get() = viewModel.launchData.value?.data?.url

    /**
     * Two fixed hosts joined with the view model's list. The list is rebuilt on each read, so it
     * follows the view model's current value.
     */
    override val allowedDomains: Array<String>
        get() = arrayOf(
            "staging.go-games.gg",
            "go-games.gg",
        ) + viewModel.allowedDomains

    /**
     * Disposed in both onDestroyView and onDestroy; a second dispose of a CompositeDisposable has
     * no further effect.
     */
    private val disposable = CompositeDisposable()

    override fun onAttach(context: Context) {
        // Injection runs before anything else so the @Inject fields are set before this fragment
        // reads them.
        DependencyInjector.get().inject(this)
        super.onAttach(context)

        // Apply the portrait lock after a short delay.
        orientationLockHandler.postDelayed({
            // The 1,000 ms task is dropped by onDetach if the fragment leaves before it runs.
            applyOrientationLock()
        }, 1_000)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_goama, container, false)
        // The view lookups read rootView, so none of them may be touched before this
        // assignment.
        rootView = view as ConstraintLayout
        // Lets the accumulated debug log scroll inside the TextView's bounds.
        tvDebugInfo.movementMethod = ScrollingMovementMethod()
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()

        appendDebugLine("isSampleAPIPage=$isSampleAPIPage, payloadData=$payloadData")
        // Runs after initView, so the observers are already registered when the view model begins
        // posting launch status.
        viewModel.start(isSampleAPIPage, payloadData)
    }

    private fun initView() {
        (activity as? BaseActivity)?.getStatusBarHeightPx {
            // Moves the toolbar below the status bar once the activity reports the status bar
            // height.
            requireView().findViewById<View>(R.id.toolbar)?.setMarginPx(top = it)
        }
        // The back arrow is wired even though the toolbar is hidden on the next line, so it works
        // if the toolbar is shown again.
        toolbar.backArrowIcon.setOnClickListener { dismiss() }
        toolbar.gone()
        updateStatusBarTopMargin()

        if (isSampleAPIPage) {
            // Asset folder access is granted only for the sample API page, which is served from
            // bundled assets.
            webView.allowAssetFolderAccess()
        }

        // Expose the view model to the page's JavaScript as "Cortex"
        webView.addJavascriptInterface(viewModel, "Cortex")
        // Styles the loading overlay: it fills vertically, sits on a half-transparent black
        // background, and uses the dark look.
        loadableLayout.setTempViewGravity(Gravity.FILL_VERTICAL)
        loadableLayout.tempViewBackgroundColor = (
            ResourcesCompat.getColor(
                loadableLayout.resources,
                R.color.color_black_transparent_half,
                null
            )
        )
        loadableLayout.setDark(true)
        viewModel.launchData.observe(viewLifecycleOwner) {
            // The debug view is set up from the first non-null payload, whatever the status, so an
            // error emission with data also configures it.
            it.data?.let { data ->
                if (!isDebugViewInitiated) {
                    initDebugView(data.isGoamaDebugMode)
                    isDebugViewInitiated = true
                }
            }

            // Status -1 also shows loading but writes no debug line; any value other than -1, 0, 1
            // or 2 is ignored.
            when (it.status) {
                // error
                2 -> {
                    appendDebugLine("Handshake ERROR: ${it.message}")
                    // "?" is shown when the error status carries no message.
                    showError(it.message ?: "?")
                }
                // success: load the received URL
                1 -> {
                    it.data?.let { data ->
                        Timber.d("launchViewData: tvCurrentUrl.isGoamaDebugMode=${data.isGoamaDebugMode}")
                        appendDebugLine("Handshake SUCCESS: ${data.url}")
                        reloadUrl(data.url)
                    }
                }
                // loading
                0 -> {
                    appendDebugLine("Handshake LOADING...")
                    showLoading()
                }
                -1 -> showLoading()
            }
        }
        // Each ResponseAsyncData is handed to responseAsync, which writes it into the page.
        viewModel.asyncResponses.observe(viewLifecycleOwner) { responseAsync ->
            responseAsync(responseAsync)
        }
        // Only GoamaNavigation events are acted on; anything else posted to this stream is
        // dropped.
        viewModel.navigation.observe(viewLifecycleOwner) { nav ->
            if (nav is GoamaNavigation) navigate(nav)
        }
        viewModel.logMessages.observe(viewLifecycleOwner) { message ->
            consoleLog(message)
        }
    }

    private fun initDebugView(isEnabled: Boolean) {
        if (isEnabled) {
            debugGroup.visible()
            // Toggles the log's visibility, and the button label names the next action: "hide"
            // while the log is visible, "show" while it is gone.
            btnShowDebug.setOnClickListener {
                if (tvDebugInfo.visibility == View.VISIBLE) {
                    tvDebugInfo.gone()
                    btnShowDebug.text = "show"
                } else {
                    tvDebugInfo.visible()
                    btnShowDebug.text = "hide"
                }
            }
        } else {
            debugGroup.gone()
        }
    }

    private fun updateStatusBarTopMargin() {
        (activity as? BaseActivity)?.getStatusBarHeightPx { statusBarHeight ->
            // Keep the loadable layout below the status bar
            loadableLayout.setMarginPx(top = statusBarHeight.toFloat())
        }
    }

    private fun appendDebugLine(line: String) {
        // Posted to the main looper so it can be called from any thread. Example: with existing
        // text "[t1]A", appending "B" gives "[t1]A\n[t2]B"; the first line gets no leading
        // newline.
        mainLooperHandler.post {
            val oldText = tvDebugInfo.text ?: ""
            val newLine = if (oldText.isNotEmpty()) "\n" else ""
            val timeStr = now().toLogTimeString()
            tvDebugInfo.text = buildString {
                append(oldText)
                append(newLine)
                append("[$timeStr]$line")
            }
        }
    }

    private fun applyOrientationLock(reason: String = "") {
        Timber.d("applyOrientationLock: $reason isPortrait=$isPortrait, isLockPortrait=$isLockPortrait")
        // The activity is locked only if it is already in portrait. A landscape start leaves
        // orientation free, and wasOrientationLockApplied stays false.
        if (isPortrait && isLockPortrait) {
            wasOrientationLockApplied = true
            Timber.d("applyOrientationLock: requestedOrientation = SCREEN_ORIENTATION_PORTRAIT")
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    private fun revertOrientationLock() {
        Timber.d("revertOrientationLock: wasOrientationLockApplied=$wasOrientationLockApplied")
        if (wasOrientationLockApplied) {
            Timber.d("revertOrientationLock: requestedOrientation = SCREEN_ORIENTATION_UNSPECIFIED")
            // Sets UNSPECIFIED rather than restoring any earlier requested orientation.
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }
    }

    private fun consoleLog(message: String) {
        // Logging to the page console happens only on devices with the tester badge app installed.
        if (context?.let { GameUtils.isTesterBadgeAppInstalled(it) } == true) {
            // JSONObject.quote escapes the message, so quotes or newlines cannot break the script.
            // For example, say "hi" becomes "Cortex: say \"hi\"" inside console.log.
            webView.evaluateJavascript("javascript:console.log(${JSONObject.quote("Cortex: $message")})", null)
        }
    }

    private fun maybeShowRotateScreenOverlay() {
        // The overlay shows only in landscape while the content is in its default state, so
        // loading and error screens hide it. It is rechecked after showDefault, showLoading and
        // onResume.
        val showRotateScreenOverlay =
            isLandscape && loadableLayout.state == LoadableState.Default && isLockPortrait
        clRotateScreenOverlay.visibility = when (showRotateScreenOverlay) {
            true -> View.VISIBLE
            else -> View.GONE
        }
    }

    private fun reloadUrl(url: String) {
        try {
            webView.loadUrl(url)
        } catch (t: Throwable) {
            // If loadUrl throws, the error is shown on the retry screen instead of propagating.
            showError(errorMessageManager.get(t))
        }
    }

    private fun shouldGoBack(): Boolean {
        // Example: a current path of /home with homeTabPaths containing /home gives false, so back
        // dismisses. The match is exact, so /home/ would not match. A null URL parses to a null or
        // empty path and gives true.
        val path = try {
            Uri.parse(webView.url ?: "").path
        } catch (t: Throwable) {
            null
        }
        val isCurrentlyOnHomeTab = !path.isNullOrEmpty() && homeTabPaths.contains(path)
        Timber.d("shouldGoBack: path=$path isCurrentlyOnHomeTab=$isCurrentlyOnHomeTab")

        return !isCurrentlyOnHomeTab
    }

    override fun dismiss() {
        // Loading is stopped first; if the host is not a MainActivity, nothing else happens.
        webView.stopLoading()
        (activity as? MainActivity)?.dismissGoamaFragment()
    }

    fun dismiss(withConfirmation: Boolean) {
        // With confirmation, the activity's exit dialog decides whether dismissal follows.
        if (withConfirmation) {
            (activity as? MainActivity)?.showGoamaExitDialog()
        } else {
            dismiss()
        }
    }

    override fun dispatchKeyEvent(view: View?, keyInput: KeyInput): KeyAction {
        // While focus is outside the WebView, a key press only pulls focus into the WebView. Once
        // the WebView or one of its descendants has focus, keys go through normal handling.
        return if (!webView.isAncestorOf(view) && webView != view) {
            KeyAction.RequestFocus(webView)
        } else {
            super.dispatchKeyEvent(view, keyInput)
        }
    }

    override fun onFocusChanged(focused: View?, unfocused: View?) {
        super.onFocusChanged(focused, unfocused)
    }

    fun navigate(nav: GoamaNavigation) {
        // The loading screen is cleared before the branch runs, so an event such as ShowError
        // still ends in its own state.
        if (nav.isClearLoadingFirst) {
            showDefault()
        }
        when (nav) {
            is GoamaNavigation.ShowLoading -> showLoading()
            is GoamaNavigation.ShowDefault -> showDefault()
            is GoamaNavigation.ShowError -> showError(nav.msg)
            is GoamaNavigation.DismissImmediately -> dismiss(false)
            is GoamaNavigation.ShowEarnMoreSilverDialog -> {
                mainActivity?.showEarnMoreSilverDialog()
            }
            is GoamaNavigation.ShowLoginReminderForGoamaTournamentDialog -> {
                mainActivity?.showGoamaSignInDialog()
                // The sign-in dialog belongs to the activity, so it stays on screen even when the
                // fragment is dismissed right after.
                if (nav.isDismissEntirely) {
                    dismiss(false)
                }
            }
            is GoamaNavigation.ShowAlertDialog -> {
                mainActivity?.showErrorDialog(nav.title, nav.subtitle, nav.body)
            }
            is GoamaNavigation.ShowTournamentResultDialog -> {
                mainActivity?.showTournamentWonDialog(
                    nav.isPremium, nav.placeWon, nav.silverAmount, nav.customPrizeName
                )
            }
            is GoamaNavigation.ShowRedeemSilverPromptDialog -> {
                // Both answers to the page's request are built in advance: one with true and one
                // with false, serialized with Gson. They are passed to the activity's dialog as
                // its two outcomes.
                mainActivity?.showGoamaGoldCheckoutDialog(
                    nav.silverAmount,
                    nav.request.getResponseAsyncSuccess(
                        gson.toJson(RedeemSilverPromptResponse(nav.silverAmount, true))
                    ),
                    nav.request.getResponseAsyncSuccess(
                        gson.toJson(RedeemSilverPromptResponse(nav.silverAmount, false))
                    ),
                )
            }
            is GoamaNavigation.ShowRedeemGoldPromptDialog -> {
                // Same pattern as the silver prompt, using goldAmount and
                // RedeemGoldPromptResponse.
                mainActivity?.showGoamaSilverRedeemDialog(
                    nav.goldAmount,
                    nav.request.getResponseAsyncSuccess(
                        gson.toJson(RedeemGoldPromptResponse(nav.goldAmount, true))
                    ),
                    nav.request.getResponseAsyncSuccess(
                        gson.toJson(RedeemGoldPromptResponse(nav.goldAmount, false))
                    ),
                )
            }
            is GoamaNavigation.ShowPurchaseSKUDialog -> {
                mainActivity?.showRazerGoldPurchaseDialog()
            }
            is GoamaNavigation.ShowGoldWalletCurrencyMismatchDialog -> {
                mainActivity?.showGoldWalletCurrencyMismatchDialog()
            }
            is GoamaNavigation.ShowGooglePlaySignInDialog -> {
                mainActivity?.showGooglePaymentMethodNotSetDialog()
            }
            is GoamaNavigation.ShowPlayServiceNotAvailableDialog -> {
                mainActivity?.showPlayServicesUnavailableDialog()
            }
            is GoamaNavigation.ShowGoldCurrencyNotSupportedDialog -> {
                mainActivity?.showGoldCurrencyNotSupportedDialog()
            }
            is GoamaNavigation.ShowConfirmGoldWalletCreationDialog -> {
                mainActivity?.showCreateGoldWalletPrompt(nav.googleWalletCurrency)
            }
            is GoamaNavigation.ShowMaxGoldBalanceReachedDialog -> {
                // No dialog is shown for this; tester builds show a Toast for debugging.
                if (GameUtils.isTesterBadgeAppInstalled(requireContext())) {
                    Toast.makeText(requireContext(), "Max gold balance reached", Toast.LENGTH_SHORT)
                        .show()
                }
            }
            is GoamaNavigation.ShowShareMessageDialog -> {
                // A failure while opening the share sheet is logged instead of crashing the
                // fragment.
                runCatching {
                    mainActivity?.let { ActivityUtils.sharePlainText(it, nav.text) }
                }.onFailure(Timber::e)
            }
        }
    }

    override fun onBackPressed(): Boolean {
        // Returning false lets the activity handle back itself when the page disables back
        // navigation. In every other case the press is consumed.
        if (!hasBackNavigation) return false

        // Example: while the loading screen shows, or on a home-tab path, back goes to dismiss,
        // with confirmation if the launch data asks for it, instead of to WebView history.
        val canGoBackInWebView =
            loadableLayout.state != LoadableState.Loading && canGoBack() && shouldGoBack()
        if (canGoBackInWebView) webView.goBack() else dismiss(hasDismissConfirmation)
        return true
    }

    override fun onDestroy() {
        disposable.dispose()
        super.onDestroy()
    }

    override fun onDestroyView() {
        // Removing the interface stops the page from calling the view model once the view is gone.
        // Clearing the handler drops debug-line posts that would touch destroyed views.
        webView.removeJavascriptInterface("Cortex")
        disposable.dispose()
        viewModel.clearDisposables()
        mainLooperHandler.clearQueue()
        super.onDestroyView()
    }

    override fun onDetach() {
        // If we detach for any reason within the first second, we don't want to apply
        // the portrait lock
        orientationLockHandler.clearQueue()
        // Resets the orientation only if the delayed lock actually ran and set portrait.
        revertOrientationLock()
        super.onDetach()
    }

    override fun onFirstUrlProgressCompleted(durationMs: Long, error: Throwable?) {
        super.onFirstUrlProgressCompleted(durationMs, error)
        // The load duration, and any error, is reported to the view model as well as to the debug
        // log.
        viewModel.logElapsedTime(durationMs, error)
        appendDebugLine("First URL loaded: Took ${durationMs}ms (removing loading screen)")
        appendDebugLine("=".repeat(20))
    }

    override fun onLoadResource(url: String, requestMethod: String) {
        super.onLoadResource(url, requestMethod)
        // Every resource request is logged with its method, so the debug log grows with each one
        // the page loads.
        appendDebugLine("[$requestMethod] $url")
    }

    override fun onResume() {
        super.onResume()
        maybeShowRotateScreenOverlay()
    }

    override fun onUserLeftAllowedDomain(targetUrl: String, firstAllowedDomain: String) {
        // With the domain restriction on, open the target in the in-app browser.
        if (!hasAllowDomainRestriction) return
        AppLauncher.openWebPage(requireContext(), targetUrl)
    }

    override fun onWebViewProgressChanged(url: String, progress: Int) {
        // Example: at 40 % this reads "Current url:" followed by "[40%] " and the URL on the next
        // line.
        tvCurrentUrl.text = "Current url:\n[$progress%] $url"
    }

    /**
     * Sends the response of an async request back to the page's JavaScript.
     */
    fun responseAsync(response: ResponseAsyncData) {
        with(response) {
            // When the view is inactive, the response is only logged, and the page never receives
            // it.
            if (isViewActive) {
                // A missing error becomes the bare JavaScript literal null rather than a quoted
                // string.
                val errorMsg = errorMsg?.let { JSONObject.quote(it) } ?: "null"
                // requestName and uuid are quoted, but responseData is inserted as-is, so it must
                // already be a valid JavaScript expression. Example: name getUser, uuid u1, data
                // {"a":1} and no error give responseAsync("getUser", "u1", {"a":1}, null).
                val command = "responseAsync(${JSONObject.quote(requestName)}, ${JSONObject.quote(uuid)}, $responseData, $errorMsg)"
                Timber.d("GoamaJsInterface: (fragment) responseAsync: $command")
                webView.evaluateJavascript(command, null)
            } else {
                Timber.i("GoamaFragment is no longer attached. responseAsync skipped")
                Timber.i("requestName=$requestName, uuid=$uuid responseData=$responseData errorMsg=$errorMsg")
            }
        }
    }

    override fun showDefault() {
        loadableLayout.showDefault()
        maybeShowRotateScreenOverlay()
    }

    override fun showError(error: Throwable) {
        // The raw exception message goes to the debug log, while the user sees the mapped text
        // below.
        appendDebugLine(error.message ?: "error??")

        when (error) {
            is TimeoutException -> showError(getString(R.string.error_goama_timeout))
            else -> showError(errorMessageManager.get(error))
        }
    }

    override fun showJsAlert(message: String?): Boolean {
        // The JavaScript alert is routed to the activity's error dialog, with a null message shown
        // as empty text. The method returns true even when the host is not a MainActivity.
        mainActivity?.showErrorDialog(
            title = getString(R.string.alert_title),
            body = null,
            errorText = message.orEmpty()
        )
        return true
    }

    override fun showLoading() {
        if (!isViewActive) return

        // With the native progress bar turned off, nothing is shown while loading. Before the
        // first URL has loaded, the tips variant is used instead of the plain spinner.
        if (isUseNativeProgressBar) {
            if (isInitialUrlLoaded) {
                loadableLayout.showLoading()
            } else {
                loadableLayout.showTipsLoading()
            }
            maybeShowRotateScreenOverlay()
        }
    }

    override fun showError(errorMsg: String) {
        if (!isViewActive) return

        // The retry action calls viewModel.refresh, which leads back into the launchData observer.
        loadableLayout.showMessage(
            errorMsg,
            MessageAction(
                getString(R.string.error_dialog_retry),
                { viewModel.refresh() },
            )
        )
    }
}
