/*
 * Hosts a WebView that loads a URL taken from the fragment arguments, and shows loading, error and
 * retry states in a LoadableLayout. newInstance packs the URL, the progress bar flag and the
 * allowed domains into a Bundle, and lazy properties read them back. After the view is created,
 * the fragment authenticates the user and then loads the URL, whatever the outcome. Load callbacks
 * from the base class drive the layout and pass finished pages to the view model. A ResultEvent on
 * the view model's navigation events finishes the host activity.
 */
package app.webview

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import app.di.AppComponentHolder
import com.daltanor.cortex.di.ViewModelFactory
import app.util.addTo
import com.daltanor.cortex.managers.CortexUserManager
import com.daltanor.cortex.managers.ErrorMessageManager as ErrorMessageMapper
import com.daltanor.cortex.R
import com.daltanor.cortex.ui.web.SimpleWebViewModel
import com.daltanor.cortex.widget.LoadableLayout
import com.daltanor.cortex.widget.ToastAction
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class WebViewFragment : BaseWebViewFragment() {

    companion object {
        private const val EXTRA_URL = "EXTRA_URL"
        private const val EXTRA_USE_NATIVE_PROGRESS_BAR = "EXTRA_USE_NATIVE_PROGRESS_BAR"
        private const val EXTRA_ALLOWED_DOMAINS_ARRAY = "EXTRA_ALLOWED_DOMAINS_ARRAY"

        /**
         * By default the native progress bar is on and the allowed-domains array is empty.
         */
        fun newInstance(
            url: String,
            useNativeProgressBar: Boolean = true,
            allowedDomains: Array<String> = arrayOf()
        ): WebViewFragment = WebViewFragment().apply {
            val extras = Bundle()
            extras.putString(EXTRA_URL, url)
            extras.putBoolean(EXTRA_USE_NATIVE_PROGRESS_BAR, useNativeProgressBar)
            extras.putStringArray(EXTRA_ALLOWED_DOMAINS_ARRAY, allowedDomains)
            arguments = extras
        }
    }

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    @Inject
    lateinit var errorMessageManager: ErrorMessageMapper

    @Inject
    lateinit var cortexUserManager: CortexUserManager

    private val disposables = CompositeDisposable()

    /**
     * The view model is created on first access through the injected factory, so injection in
     * onAttach must happen first.
     */
    private val viewModel: SimpleWebViewModel by viewModels { viewModelFactory }

    /**
     * The WebView is looked up from rootLayout on every access, so it only works after
     * onCreateView has assigned rootLayout.
     */
    override val webView: WebView
        get() = rootLayout.findViewById<WebView>(R.id.wv_webview)

    private val useNativeProgressBar: Boolean by lazy {
        // If there are no arguments, the flag defaults to true, matching newInstance's default.
        arguments?.getBoolean(EXTRA_USE_NATIVE_PROGRESS_BAR) ?: true
    }

    val url: String by lazy {
        // Throws if the fragment was built without a URL argument, for example without going
        // through newInstance.
        arguments?.getString(EXTRA_URL) ?: throw IllegalArgumentException("Forgot to specify URL?")
    }

    override val allowedDomains: Array<String> by lazy {
        arguments?.getStringArray(EXTRA_ALLOWED_DOMAINS_ARRAY) ?: arrayOf()
    }

    private val contentLayout: LoadableLayout
        get() = rootLayout.findViewById<LoadableLayout>(R.id.ll_content)

    /**
     * Assigned in onCreateView; before that, reading webView or contentLayout throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var rootLayout: ConstraintLayout

    // Falls back to the URL passed in the arguments.
    private fun loadUrl(url: String? = null) {
        // Any exception from loading is turned into a message and shown with a retry action
        // instead of being propagated.
        try {
            webView.loadUrl(url ?: this.url)
        } catch (t: Throwable) {
            showError(errorMessageManager.get(t))
        }
    }

    override fun onLoadStarted() {
        // When the flag is false, no loading indicator is shown while the page loads.
        if (useNativeProgressBar) {
            contentLayout.showLoading()
        }
    }

    override fun onAttach(context: Context) {
        // Injection comes before super.onAttach, so the injected fields are set before any later
        // lifecycle step uses them.
        AppComponentHolder.getComponent().inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rootLayout = inflater.inflate(R.layout.fragment_webview, container, false) as ConstraintLayout
        return rootLayout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        contentLayout.setDark(true)
        contentLayout.setTempViewGravity(Gravity.CENTER_VERTICAL)
        // Observing with viewLifecycleOwner stops delivery once the view is destroyed.
        viewModel.navigationEvents.observe(viewLifecycleOwner, Observer { event ->
            if (event is ResultEvent) {
                dismiss()
            }
        })

        // Both completion and error call loadUrl, so the page loads even when authentication
        // fails.
        authenticateUser(cortexUserManager)
                .subscribe(
                        { loadUrl() }, // onComplete
                        { loadUrl() } // onError
                )
                .addTo(disposables)
    }

    override fun onDestroyView() {
        // clear, unlike dispose, lets the same CompositeDisposable accept new subscriptions if the
        // view is created again.
        disposables.clear()
        super.onDestroyView()
    }

    override fun showError(errorMsg: String) {
        // Retry reloads the URL from the arguments, not necessarily the page that failed.
        contentLayout.showMessage(errorMsg, ToastAction(getString(R.string.error_dialog_retry)) { loadUrl() })
    }

    override fun dismiss() {
        // Finishes the whole host activity rather than just this fragment, and does nothing if the
        // fragment is detached.
        activity?.finish()
    }

    override fun onProgressCompleted(url: String) {
        // Hands the finished URL to the view model, whose navigation events are observed in
        // onViewCreated.
        viewModel.onPageFinished(url)
    }

    override fun onPageFullyLoaded() {
        // Clears the loading or message state so the page itself is visible.
        contentLayout.reset()
    }

    override fun onPageTitleReceived(title: String?, url: String) {
        // Page titles are ignored here.
    }
}
