/*
 * Shows one URL in a WebView inside a LoadableLayout, with a retry message on failure. newInstance
 * packs the URL, the progress-bar flag and the allowed domains into the arguments Bundle, and lazy
 * properties read them back. Once the view exists, the fragment styles the layout and dismisses
 * itself when the view model emits Dismiss. It loads the page only after the session call with
 * cortexUserManager finishes. Finished pages go to the view model, and subscriptions live in one
 * CompositeDisposable tied to the view.
 */
package com.daltanor.cortex.ui.web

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
import com.daltanor.cortex.R
import com.daltanor.cortex.di.DependencyInjector
import com.daltanor.cortex.di.ViewModelFactory
import com.daltanor.cortex.managers.CortexUserManager
import com.daltanor.cortex.managers.ErrorMessageManager
import app.util.addTo
import com.daltanor.cortex.widget.LoadableLayout
import com.daltanor.cortex.widget.MessageAction
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

/**
 * A [SimpleWebViewFragment] is a simple webview fragment to render urls
 *
 * To instantiate, use [SimpleWebViewFragment.newInstance]
 */
class SimpleWebViewFragment : BaseWebViewFragment() {

    companion object {
        const val EXTRA_ALLOWED_DOMAINS_ARRAY = "EXTRA_ALLOWED_DOMAINS_ARRAY"

        /**
         * Creates a [SimpleWebViewFragment] with the specified [url].
         *
         * [useNativeProgressBar] controls whether the loadable layout shows its loading state.
         *
         * [allowedDomains] is the list of domains that this webview is allowed to use.
         */
        @JvmStatic
        @JvmOverloads
        fun newInstance(
            url: String,
            useNativeProgressBar: Boolean = true,
            allowedDomains: Array<String> = arrayOf()
        ) = SimpleWebViewFragment().apply {
            // These literal keys must match the ones read back by the lazy properties below, or
            // the lookups fall back to their defaults.
            arguments = Bundle().apply {
                putString("EXTRA_URL", url)
                putBoolean("EXTRA_USE_NATIVE_PROGRESS_BAR", useNativeProgressBar)
                putStringArray(EXTRA_ALLOWED_DOMAINS_ARRAY, allowedDomains)
            }
        }
    }

    private lateinit var rootView: ConstraintLayout
    /**
     * The factory is lateinit and injected in onAttach; viewModels is lazy, so the first access
     * must come after attach.
     */
    private val viewModel by viewModels<SimpleWebViewModel> { viewModelFactory }

    @Inject
    lateinit var errorMessageManager: ErrorMessageManager

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    @Inject
    lateinit var cortexUserManager: CortexUserManager

    private val disposable = CompositeDisposable()

    /**
     * These lookups need rootView from onCreateView; touching them earlier throws.
     */
    override val webView get() = rootView.findViewById<WebView>(R.id.wv_webview)
    /**
     * If arguments is null this yields true, matching the newInstance default.
     */
    private val isUseNativeProgressBar by lazy {
        arguments?.getBoolean("EXTRA_USE_NATIVE_PROGRESS_BAR") ?: true
    }
    /**
     * Throws on first access when the fragment was built without newInstance or without a URL.
     */
    override val url by lazy {
        arguments?.getString("EXTRA_URL")
            ?: throw IllegalArgumentException("Forgot to specify URL?")
    }
    override val allowedDomains by lazy {
        arguments?.getStringArray(EXTRA_ALLOWED_DOMAINS_ARRAY) ?: arrayOf()
    }

    private val loadableLayout get() = rootView.findViewById<LoadableLayout>(R.id.ll_content)

    override fun dismiss() {
        activity?.finish()
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach so the injected fields are set before any later
        // lifecycle step reads them.
        DependencyInjector.get().inject(this)
        super.onAttach(context)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_webview, container, /* attachToRoot = */ false) as ConstraintLayout
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        loadableLayout.setDark(true)
        loadableLayout.setTempViewGravity(Gravity.CENTER_VERTICAL)

        // Only a Dismiss value acts; any other navigation value is ignored.
        viewModel.navigation.observe(viewLifecycleOwner, Observer { navigation ->
            (navigation as? WebViewNavigation.Dismiss)?.run {
                dismiss()
            }
        })

        // Both the success and error callbacks reload, so the page loads even when the session
        // call fails.
        continueRazerIDSession(cortexUserManager)
            .subscribe({
                reloadUrl()
            }, {
                reloadUrl()
            })
            .addTo(disposable)
    }

    override fun onDestroyView() {
        // clear() rather than dispose() keeps the container usable if the view is created again.
        disposable.clear()
        super.onDestroyView()
    }

    override fun onWebViewLoadSuccess(url: String) {
        viewModel.onPageFinished(url)
    }

    /**
     * The page title is not used here.
     */
    override fun onReceivedTitle(title: String?, url: String) {
        // no-op
    }

    override fun showDefault() {
        loadableLayout.showDefault()
    }

    override fun showError(errorMsg: String) {
        loadableLayout.showMessage(
            errorMsg,
            MessageAction(getString(R.string.error_dialog_retry)) {
                reloadUrl()
            }
        )
    }

    override fun showLoading() {
        // With the flag false, the loading state is never shown and the layout keeps its current
        // state.
        if (isUseNativeProgressBar) {
            loadableLayout.showLoading()
        }
    }

    /**
     * A null argument falls back to the fragment's URL. The qualified this is needed because the
     * parameter shadows the property.
     */
    private fun reloadUrl(url: String? = null) {
        try {
            webView.loadUrl(url ?: this@SimpleWebViewFragment.url)
        } catch (t: Throwable) {
            // errorMessageManager turns the throwable into text, and showError offers a retry that
            // calls this method again.
            showError(errorMessageManager.get(t))
        }
    }
}
