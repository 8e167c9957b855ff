/*
 * Hosts a web page in a WebView and connects it to GoamaViewModel, which page scripts can call
 * through the JavaScript interface named "Cortex". Once the view exists, setupViews registers the
 * LiveData observers and setupViewData starts a handshake. A successful handshake result supplies
 * the URL to load. Responses from the view model go back into the page as an evaluated
 * responseAsync call. Navigation events become MainActivity dialogs, loading or error states, or a
 * dismissal, while timestamped debug lines are posted to the main thread and shown in a debug
 * panel that can be toggled.
 */
package app.rewards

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
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import com.google.gson.Gson
import com.daltanor.cortex.R
import com.daltanor.cortex.models.Resource
import com.daltanor.cortex.ui.base.BaseViewModel.NavigationDestination
import com.daltanor.cortex.ui.base.CustomToolbar
import com.daltanor.cortex.ui.goama.GoamaLoadableLayout
import com.daltanor.cortex.ui.goama.GoamaViewModel
import com.daltanor.cortex.ui.goama.ResponseAsyncData
import com.daltanor.cortex.ui.main.MainActivity
import com.daltanor.cortex.widget.LoadableState
import com.daltanor.cortex.widget.ToastAction
import com.daltanor.cortex.analytics.AnalyticsManager
import app.di.AppComponentHolder
import com.daltanor.cortex.di.ViewModelFactory
import app.di.factory.UserPreferences
import app.dialog2.BaseDialogActivity
import app.zenledor.FocusInterceptor
import app.zenledor.KeyAction
import com.daltanor.cortex.ui.main.KeyInput
import logging.Logger2
import app.util.AppLauncher
import app.util.FeatureFlags
import app.util.TimeUtils
import app.util.hide
import app.util.isAncestorOf
import app.util.isTesterBadgeOwned
import app.util.removeCallbacksToken
import app.util.setPaddingPx
import app.util.show
import app.util.shareText
import app.util.toNullableMap
import app.webview.BaseWebViewFragment
import ads.CortexUserManager
import ads.ErrorMessageMapper
import org.json.JSONObject
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeoutException
import javax.inject.Inject

/**
 * Implements FocusInterceptor so resolveKeyAction can send key focus back to the web view.
 */
class GoamaFragment : BaseWebViewFragment(), FocusInterceptor {

    /**
     * Assigned in onCreateView by casting the inflated root, so a layout whose root is not a
     * ConstraintLayout throws ClassCastException there.
     */
    private lateinit var rootView: ConstraintLayout



    @Inject
    lateinit var viewModelFactory: ViewModelFactory
    /**
     * The factory is only available after onAttach injects viewModelFactory, so this must not be
     * read earlier.
     */
    private val viewModelLazy by viewModels<GoamaViewModel> { viewModelFactory }
    @Inject
    lateinit var errorMessageManager: ErrorMessageMapper
    @Inject
    lateinit var goamaJsBridge: CortexUserManager
    @Inject
    lateinit var debugLogger: UserPreferences
    /**
     * Serialises the redeem prompt responses in handleNavigation into JSON strings.
     */
    @Inject
    lateinit var gson: Gson
    @Inject
    lateinit var analyticsTracker: AnalyticsManager

    /**
     * Null when the fragment is detached or hosted by a different activity; every dialog call made
     * through it then does nothing.
     */
    private val mainActivity
        get() = activity as? MainActivity

    /**
     * A main-looper handler used to post debug lines; onDestroyView passes it to
     * removeCallbacksToken.
     */
    private val loadingTimeoutHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Carries the delayed orientation lock posted in onAttach; onDetach passes it to
     * removeCallbacksToken.
     */
    private val postDelayedHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Disposed in onDestroyView and again in onDestroy; anything added to an already disposed
     * CompositeDisposable is disposed at once.
     */
    private val disposables = CompositeDisposable()

    /**
     * Looked up in rootView on each read, so touching webView before onCreateView assigns rootView
     * throws; the same holds for the other view lookups below.
     */
    override val webView: WebView
        get() = rootView.findViewById(R.id.wv_webview)
    private val rotateOverlay: ViewGroup
        get() = rootView.findViewById(R.id.cl_rotate_screen_overlay)
    private val currentUrlText: TextView
        get() = rootView.findViewById(R.id.tv_current_url)

    /**
     * A new ScrollingMovementMethod is set on every read, so the debug text stays scrollable
     * whichever caller reaches it first.
     */
    private val debugInfoText: TextView
        get() = rootView.findViewById<TextView>(R.id.tv_debug_info).apply {
            movementMethod = ScrollingMovementMethod()
        }

    private val showDebugButton: Button
        get() = rootView.findViewById(R.id.btn_show_debug)
    private val debugGroup: Group
        get() = rootView.findViewById(R.id.debug_group)

    private val loadableLayout: GoamaLoadableLayout
        get() = rootView.findViewById(R.id.ll_content)

    /**
     * Uses requireView instead of rootView, so it throws IllegalStateException when the fragment
     * has no view.
     */
    val toolbar: CustomToolbar
        get() = requireView().findViewById(R.id.toolbar)

    /**
     * Rebuilt from the nested bundle on every read, and null when there are no arguments or no
     * payload bundle.
     */
    val payloadData: Map<String, Any?>?
        get() = arguments?.getBundle(EXTRA_PAYLOAD_DATA)?.toNullableMap()
    /**
     * Read once and cached. It defaults to true when arguments are missing, while sampleApiPage
     * below defaults to false.
     */
    private val useNativeProgressBar: Boolean by lazy { arguments?.getBoolean(EXTRA_USE_NATIVE_PROGRESS_BAR) ?: true }
    private val sampleApiPage: Boolean by lazy { arguments?.getBoolean(EXTRA_SAMPLE_API_PAGE) ?: false }
    /**
     * Ensures setupDebugButton runs only for the first handshake result that carries data.
     */
    private var handshakeCompleted: Boolean = false
    /**
     * Set only when applyOrientationLock actually forced portrait, so revertOrientationLock
     * releases only a lock this fragment applied.
     */
    private var wasOrientationLockApplied: Boolean = false


    /**
     * Paths of the web app's home tabs; pressing back there leaves the page instead of navigating back.
     **/
    private val homeTabPaths: Set<String>
        get() = viewModelLazy.viewDataLiveData.value?.data?.homeTabPaths ?: emptySet()

    /**
     * Falls back to true before handshake data arrives, so the back press is consumed even during
     * the first load.
     */
    private fun isSampleAvailable(): Boolean =
        viewModelLazy.viewDataLiveData.value?.data?.hasBackNavigation ?: true

    /**
     * Falls back to false before handshake data arrives, so an early exit dismisses without the
     * confirmation dialog.
     */
    private fun shouldShowDebugOnExit(): Boolean =
        viewModelLazy.viewDataLiveData.value?.data?.hasDismissConfirmation ?: false

    /**
     * Stops any page load before asking MainActivity to remove the fragment; without a
     * MainActivity only the load is stopped.
     */
    override fun dismiss() {
        webView.stopLoading()
        mainActivity?.dismissGoamaFragment()
    }

    fun exitGoama(showConfirmation: Boolean) {
        if (showConfirmation) {
            mainActivity?.showGoamaExitDialog()
        } else {
            dismiss()
        }
    }

    /**
     * Returns false only when the handshake data disables back navigation, which leaves the back
     * press to the caller.
     */
    override fun onBackPressed(): Boolean {
        if (!isSampleAvailable()) return false

        // Navigates back inside the page only when not loading, history exists and the current
        // path is not a home tab. For example, on a home tab path the press exits instead, with a
        // confirmation when hasDismissConfirmation is true.
        if (loadableLayout.state != LoadableState.Loading && canGoBack() && shouldGoBack()) {
            webView.goBack()
        } else {
            exitGoama(shouldShowDebugOnExit())
        }
        return true
    }

    /**
     * The flag is not cleared afterwards, so every call after a lock was applied resets the
     * orientation to unspecified.
     */
    private fun revertOrientationLock() {
        Logger2.i("revertOrientationLock: wasOrientationLockApplied=$wasOrientationLockApplied")
        if (wasOrientationLockApplied) {
            Logger2.i("revertOrientationLock: requestedOrientation = SCREEN_ORIENTATION_UNSPECIFIED")
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }
    }

    /**
     * Locks to portrait only when the screen is already portrait, so a session that starts in
     * landscape stays free to rotate; reason is only logged.
     */
    private fun applyOrientationLock(reason: String = "") {
        Logger2.i("applyOrientationLock: $reason isPortrait=${isPortrait()}, isLockPortrait=true")
        if (isPortrait()) {
            wasOrientationLockApplied = true
            Logger2.i("applyOrientationLock: requestedOrientation = SCREEN_ORIENTATION_PORTRAIT")
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    /**
     * Compares only the URL path with homeTabPaths, ignoring host and query. For example, path
     * /home with homeTabPaths {"/home"} gives false. A null URL yields an empty or null path,
     * which counts as not on a home tab.
     */
    private fun shouldGoBack(): Boolean {
        // Any parse failure becomes null, so going back inside the page stays allowed.
        val path: String? = try {
            Uri.parse(webView.url ?: "").path
        } catch (_: Throwable) {
            null
        }
        val isCurrentlyOnHomeTab = !path.isNullOrEmpty() && homeTabPaths.contains(path)
        Logger2.i("shouldGoBack: path=$path isCurrentlyOnHomeTab=$isCurrentlyOnHomeTab")
        return !isCurrentlyOnHomeTab
    }

    /**
     * Runs one second after onAttach, posted through postDelayedHandler.
     */
    private fun onDelayedAttach() {
        applyOrientationLock()
    }

    private fun logToWebConsole(message: String) {
        // A null context counts as not owned, so nothing is logged.
        val isBuildTypeOkay = context?.isTesterBadgeOwned() == true
        if (isBuildTypeOkay) {
            val logString = "Cortex: $message"
            // JSONObject.quote escapes the message into a JavaScript string literal, so quotes or
            // newlines in it stay inside the string.
            webView.evaluateJavascript("javascript:console.log(${JSONObject.quote(logString)})", null)
        }
    }

    private fun setupDebugButton(show: Boolean) {
        if (show) {
            debugGroup.show()
            // The click listener is attached only when the debug group is shown.
            showDebugButton.setOnClickListener(::onDebugButtonClicked)
        } else {
            debugGroup.hide()
        }
    }

    /**
     * Toggles the debug text and relabels the button to name the next action.
     */
    private fun onDebugButtonClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        if (debugInfoText.isVisible) {
            debugInfoText.hide()
            showDebugButton.text = "show"
        } else {
            debugInfoText.show()
            showDebugButton.text = "hide"
        }
    }

    companion object {
        private const val EXTRA_PAYLOAD_DATA = "EXTRA_PAYLOAD_DATA"
        private const val EXTRA_USE_NATIVE_PROGRESS_BAR = "EXTRA_USE_NATIVE_PROGRESS_BAR"
        private const val EXTRA_SAMPLE_API_PAGE = "EXTRA_SAMPLE_API_PAGE"

        /**
         * Stores all three values in the fragment arguments, which the framework keeps across
         * recreation. A null payloadData bundle makes payloadData read back as null.
         */
        fun newInstance(
            isTestingPage: Boolean,
            useNativeProgressBar: Boolean,
            payloadData: Bundle?,
        ): GoamaFragment {
            return GoamaFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(EXTRA_SAMPLE_API_PAGE, isTestingPage)
                    putBoolean(EXTRA_USE_NATIVE_PROGRESS_BAR, useNativeProgressBar)
                    putBundle(EXTRA_PAYLOAD_DATA, payloadData)
                }
            }
        }
    }

    /**
     * Must run after inflation because it reads views and observes on viewLifecycleOwner.
     * onViewCreated calls it before setupViewData so the observers exist before the handshake
     * starts.
     */
    private fun setupViews() {
        val activity = activity
        if (activity is BaseDialogActivity) {
            // The top padding of the toolbar follows the status bar height reported by
            // BaseDialogActivity; bindSlideProgress does the same for the loadable layout.
            activity.observeStatusBarHeight { statusBarHeight: Float ->
                val thisView = requireView().findViewById<View?>(R.id.toolbar)
                thisView?.setPaddingPx(topPx = statusBarHeight)
            }
        }

        toolbar.backArrowIcon.setOnClickListener(::onBackArrowClicked)
        toolbar.hide()
        bindSlideProgress()

        if (sampleApiPage) {
            // Applied only to the sample API page, before any URL is loaded.
            FeatureFlags.debugWebView(webView)
        }

        // Page scripts reach the view model under the name Cortex; onDestroyView removes the
        // interface by the same name.
        webView.addJavascriptInterface(viewModelLazy, "Cortex")

        loadableLayout.apply {
            tempViewGravity = Gravity.FILL_VERTICAL
            tempViewBackgroundColor = ResourcesCompat.getColor(
                resources,
                R.color.color_black_transparent_half,
                null,
            )
            setDark(true)
        }

        // Bound to the view lifecycle, so the observers stop with the view and are registered
        // again for any new view.
        viewModelLazy.viewDataLiveData.observe(viewLifecycleOwner, ::onHandshakeResult)
        viewModelLazy.responseLiveData.observe(viewLifecycleOwner, ::onResponseAsync)
        viewModelLazy.navigationEvents.observe(viewLifecycleOwner, ::onNavEvent)
        viewModelLazy.logLiveData.observe(viewLifecycleOwner, ::logToWebConsole)
    }

    private fun onBackArrowClicked(view: View) {
        this@GoamaFragment.dismiss()
    }

    private fun onHandshakeResult(resource: Resource<GoamaViewModel.LaunchViewData>) {
        val resourceData = resource.data
        // The debug button follows the first result that carries data, whatever its status.
        if (resourceData != null && !handshakeCompleted) {
            setupDebugButton(show = resourceData.isGoamaDebugMode)
            handshakeCompleted = true
        }

        // Statuses 0 and -1 both show loading, 1 loads the URL from the data, and 2 shows the
        // error message; any other status is ignored.
        when (resource.status) {
            // loading
            0 -> {
                appendDebugLine("Handshake LOADING...")
                this.onLoadStarted()
            }

            // success
            1 -> {
                if (resourceData != null) {
                    Logger2.i("launchViewData: tvCurrentUrl.isGoamaDebugMode=${resourceData.isGoamaDebugMode}")
                    appendDebugLine("Handshake SUCCESS: ${resourceData.url}")

                    loadGoamaUrl(resourceData.url)
                }
            }

            // error
            2 -> {
                appendDebugLine("Handshake ERROR: ${resource.message}")

                // A null error message is shown as "?".
                showError(resource.message ?: "?")
            }

            -1 -> this.onLoadStarted()
            else -> {}
        }
    }

    private fun onResponseAsync(data: ResponseAsyncData) {
        sendResponseToWeb(data)
    }

    private fun onNavEvent(navigationDestination: NavigationDestination) {
        // Destinations that are not UiEvent are ignored.
        if (navigationDestination is UiEvent) {
            handleNavigation(navigationDestination)
        }
    }

    /**
     * Any throwable from loadUrl is turned into a described error shown with a retry action.
     */
    private fun loadGoamaUrl(url: String) {
        try {
            webView.loadUrl(url)
        } catch (e: Throwable) {
            val errorMessage = errorMessageManager.getErrorDescription(e)
            showError(errorMessage)
        }
    }

    private fun appendDebugLine(line: String) {
        // Always posts to the main looper, so callers on any thread can log, and lines appear in
        // the order they were posted.
        this.loadingTimeoutHandler.post {
            appendDebugLineOnUi(line)
        }
    }

    /**
     * Prefixes each line with the bracketed time and separates it from earlier text by a newline.
     * For example, empty text plus "A" gives "[t]A", and then "B" gives "[t]A\n[t]B". The text is
     * never trimmed.
     */
    private fun appendDebugLineOnUi(line: String) {
        val oldValue = debugInfoText.text ?: ""
        val now = buildString {
            val formattedNow = TimeUtils.formatTime(TimeUtils.now())
            if (oldValue.isNotEmpty()) append('\n')
            append('[').append(formattedNow).append(']')
            append(line)
        }
        debugInfoText.text = "$oldValue$now"
    }

    override fun showThrowableError(error: Throwable) {
        appendDebugLine(error.message ?: "error??")

        // A TimeoutException gets its own string; every other error goes through
        // errorMessageManager.
        if (error is TimeoutException) {
            val timeoutRes = R.string.error_goama_timeout
            showError(getString(timeoutRes))
        } else {
            val errorMessage = errorMessageManager.getErrorDescription(error)
            showError(errorMessage)
        }
    }

    /**
     * Shows the alert text in the app's own dialog and returns true in every case, even when no
     * MainActivity can show it.
     */
    override fun shouldSuppressJsAlert(message: String?): Boolean {
        mainActivity?.showCortexAlertDialog(
            title = getString(R.string.alert_title),
            header = null,
            body = message ?: "",
        )
        return true
    }

    /**
     * Does nothing when the fragment is inactive or native progress is off; hasFirstProgressTime
     * chooses between showLoading and showLoading2.
     */
    override fun onLoadStarted() {
        if (!isDialogReady()) return

        if (useNativeProgressBar) {
            if (hasFirstProgressTime()) {
                loadableLayout.showLoading()
            } else {
                loadableLayout.showLoading2()
            }
            updateRotateOverlayVisibility()
        }
    }

    private fun bindSlideProgress() {

        (activity as? BaseDialogActivity)?.observeStatusBarHeight { statusBarHeight: Float ->

            loadableLayout.setPaddingPx(topPx = statusBarHeight)

        }

    }

    /**
     * The base class handles completion first; then the timing and any error are passed to the
     * view model.
     */
    override fun onFirstUrlProgressCompleted(elapsedTimeMs: Long, error: Throwable?) {
        super.onFirstUrlProgressCompleted(elapsedTimeMs, error)
        viewModelLazy.logElapsedTime(elapsedTimeMs, error)
        appendDebugLine("First URL loaded: Took ${elapsedTimeMs}ms (removing loading screen)")
        appendDebugLine("=".repeat(20))
    }

    override fun onRequestIntercepted(url: String, requestMethod: String) {
        super.onRequestIntercepted(url, requestMethod)
        appendDebugLine("[$requestMethod] $url")
    }

    /**
     * Skipped when the fragment is inactive. The retry action calls refresh on the view model.
     */
    override fun showError(errorMsg: String) {
        if (!isDialogReady()) return

        val errorDialogRetry = getString(R.string.error_dialog_retry)
        val toastAction = ToastAction(errorDialogRetry) {
            viewModelLazy.refresh()
        }
        loadableLayout.showMessage(errorMsg, toastAction)
    }

    /**
     * Opens the target URL outside the web view only when hasAllowedDomains returns true;
     * otherwise nothing happens here.
     */
    override fun notifyDomainLeft(targetUrl: String, firstAllowedDomain: String) {
        if (hasAllowedDomains()) {
            AppLauncher.openWebPage(requireContext(), targetUrl)
        }
    }

    /**
     * Any event with isEnabled first clears the loading state through onPageFullyLoaded. Then
     * exactly one branch, chosen by the event type, runs its own action.
     */
    fun handleNavigation(nav: UiEvent) {
        if (nav.isEnabled) {
            onPageFullyLoaded()
        }

        if (nav is UiEvent.Cancel) {
            this.onLoadStarted()
        } else if (nav is UiEvent.Close) {
            onPageFullyLoaded()
        } else if (nav is UiEvent.ShowError) {
            showError(nav.message)
        } else if (nav is UiEvent.Loading) {
            exitGoama(false)
        } else if (nav is UiEvent.Refresh) {
            mainActivity?.showEarnMoreSilverDialog()
        } else if (nav is UiEvent.Confirm) {
            mainActivity?.showGoamaSignInDialog()
            // The sign-in dialog is shown in every case; the fragment also exits only when
            // isConfirmed is true.
            if (nav.isConfirmed) exitGoama(false)
        } else if (nav is UiEvent.ShowDialog) {
            mainActivity?.showCortexAlertDialog(nav.title, nav.subtitle, nav.body)
        } else if (nav is UiEvent.ShowPrize) {
            mainActivity?.showTournamentWonDialog(nav.isCustomPrize, nav.prizeAmount, nav.prizeQuantity, nav.customPrizeName)
        } else if (nav is UiEvent.RequestCount) {
            // Both replies are built before the dialog opens from the same amount, with confirmed
            // set to true or false, so the dialog only chooses which one to send.
            mainActivity?.showGoamaGoldCheckoutDialog(
                nav.silverAmount,
                confirmResponse = nav.request.toSuccess(gson.toJson(RedeemSilverPromptResponse(nav.silverAmount, true))),
                cancelResponse = nav.request.toSuccess(gson.toJson(RedeemSilverPromptResponse(nav.silverAmount, false))),
            )
        } else if (nav is UiEvent.ShowAmountRequest) {
            mainActivity?.showGoamaSilverRedeemDialog(
                nav.goldAmount,
                confirmResponse = nav.request.toSuccess(gson.toJson(RedeemGoldPromptResponse(nav.goldAmount, true))),
                cancelResponse = nav.request.toSuccess(gson.toJson(RedeemGoldPromptResponse(nav.goldAmount, false))),
            )
        } else if (nav is UiEvent.Pause) {
            mainActivity?.showRazerGoldPurchaseDialog()
        } else if (nav is UiEvent.Resume) {
            mainActivity?.showGoldWalletCurrencyMismatchDialog()
        } else if (nav is UiEvent.Stop) {
            mainActivity?.showGooglePaymentMethodNotSetDialog()
        } else if (nav is UiEvent.Start) {
            mainActivity?.showPlayServicesUnavailableDialog()
        } else if (nav is UiEvent.Done) {
            mainActivity?.showGoldCurrencyNotSupportedDialog()
        } else if (nav is UiEvent.ShowToast) {
            mainActivity?.showCreateGoldWalletPrompt(nav.text)
        } else if (nav is UiEvent.Back) {
            // The toast appears only when the context owns the tester badge.
            if (requireContext().isTesterBadgeOwned()) {
                Toast.makeText(requireContext(), "Max gold balance reached", Toast.LENGTH_SHORT).show()
            }
        } else if (nav is UiEvent.ShowBanner) {
            // Sharing errors are logged rather than thrown.
            try {
                mainActivity?.let { it.shareText(nav.text) }
            } catch (t: Throwable) {
                Logger2.e(t)
            }
        }
    }

    override fun onUrlProgressChanged(url: String, progress: Int) {
        // trimMargin removes everything up to the margin bar, leaving two lines such as "Current
        // url:" and "[40%] <url>".
        currentUrlText.text = """Current url:
            |[$progress%] $url""".trimMargin()
    }

    override fun onPageFullyLoaded() {
        // Resets the loading layout, then re-evaluates the rotate overlay, which depends on that
        // state.
        loadableLayout.reset()
        updateRotateOverlayVisibility()
    }

    /**
     * Builds responseAsync(name, uuid, data, error) as a script. Name, uuid and error are quoted
     * string literals, but responseData is inserted raw, so it must already be valid JSON or
     * script text; a null data or error becomes the literal null. For example, name "a", uuid 1,
     * data {"x":1} and no error give responseAsync("a", "1", {"x":1}, null).
     */
    fun sendResponseToWeb(response: ResponseAsyncData) {
        val requestName = response.requestName
        val uuid = response.uuid

        val responseData = response.responseData

        // When the fragment is inactive the response is logged and dropped, not queued.
        if (!isDialogReady()) {
            Logger2.w("GoamaFragment is no longer attached. responseAsync skipped")
            Logger2.w("requestName=$requestName, uuid=$uuid responseData=$responseData errorMsg=${response.errorMsg}")
            return
        }

        val errorMsg = response.errorMsg?.let { JSONObject.quote(it) } ?: "null"
        val quotedRequestName = JSONObject.quote(requestName.toString())
        val quotedUuid = JSONObject.quote(uuid.toString())
        val methodWithParams = "responseAsync($quotedRequestName, $quotedUuid, ${responseData ?: "null"}, $errorMsg)"
        Logger2.i("GoamaJsInterface: (fragment) responseAsync: $methodWithParams")
        webView.evaluateJavascript(methodWithParams, null)
    }

    private fun isDialogReady(): Boolean = isFragmentActive()

    /**
     * go-games.gg domains are always allowed.
     */
    override fun getAllowedDomains(): Array<String> {
        // The view model's domains are appended after the two fixed hosts.
        return arrayOf("staging.go-games.gg", "go-games.gg") + viewModelLazy.allowedDomains
    }

    private fun updateRotateOverlayVisibility() {
        // Visible only in landscape while the loadable layout is in its Default state.
        rotateOverlay.isVisible = isLandscape() &&
                loadableLayout.state == LoadableState.Default
    }

    override fun onAttach(context: Context) {
        // Injection happens before super.onAttach, so the injected fields are ready for anything
        // the base class does during attach.
        AppComponentHolder.getComponent().inject(this)
        super.onAttach(context)

        // Schedules the portrait lock one second after attach.
        postDelayedHandler.postDelayed(::onDelayedAttach, 1000)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_goama, container, false).also {
            rootView = it as ConstraintLayout
        }
    }

    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
    }

    override fun onDestroyView() {
        // Cleanup runs before super.onDestroyView, while rootView still resolves the web view.
        webView.removeJavascriptInterface("Cortex")
        disposables.dispose()
        viewModelLazy.clearDisposables()
        removeCallbacksToken(loadingTimeoutHandler)

        super.onDestroyView()
    }

    override fun onDetach() {
        // Passes the delayed-attach handler to removeCallbacksToken before reverting any
        // orientation lock.
        removeCallbacksToken(postDelayedHandler)
        revertOrientationLock()
        super.onDetach()
    }

    override fun onResume() {
        super.onResume()
        // Orientation may have changed while paused, so the overlay is checked again.
        updateRotateOverlayVisibility()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Views and observers are set up before setupViewData starts the handshake with the
        // argument values.
        setupViews()
        appendDebugLine("isSampleAPIPage=$sampleApiPage, payloadData=$payloadData")
        viewModelLazy.setupViewData(sampleApiPage, payloadData)
    }

    /**
     * Keeps key focus on the web view.
     */
    override fun resolveKeyAction(target: View?, keyInput: KeyInput): KeyAction {
        // Key events aimed at the web view or anything inside it keep the base handling.
        return if (webView.isAncestorOf(target) || webView == target) {
            super.resolveKeyAction(target, keyInput)
        } else {
            // Triggers re-focus when user attempt to focus outside the webView
            KeyAction.FocusViewKeyAction(webView)
        }
    }

}
