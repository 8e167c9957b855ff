/*
 * Hosts a Silver catalog page in a WebView inside a LoadableLayout, and its dependencies are
 * injected in onAttach before the base fragment attaches. Once the view exists, it continues the
 * Razer ID session, then loads the URL from its arguments whether that call succeeds or fails. A
 * load that throws is shown as a message with a retry action that loads again. The
 * SimpleWebViewModel is told when a page finishes, and its Dismiss navigation ends the activity.
 * The pending session call is disposed when the view is destroyed.
 */
package com.daltanor.cortex.ui.silvercatalogs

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
import com.daltanor.cortex.ui.web.BaseWebViewFragment
import com.daltanor.cortex.ui.web.SimpleWebViewModel
import com.daltanor.cortex.ui.web.WebViewNavigation
import com.daltanor.cortex.utils.addTo
import com.daltanor.cortex.widget.LoadableLayout
import com.daltanor.cortex.widget.MessageAction
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

/**
 * Shows a Silver catalog item's detail page. The Razer ID session is continued first so the
 * catalog site sees the signed-in user; the page loads whether that works or not.
 */
class SilverCatalogWebViewFragment : BaseWebViewFragment() {

    companion object {
        /**
         * These keys store the URL and title in the arguments bundle. Only url reads a key back;
         * this class writes the title but never reads it.
         */
        private const val EXTRA_URL = "EXTRA_URL"
        private const val EXTRA_TITLE = "EXTRA_TITLE"

        /**
         * Arguments for the web view activity that hosts this fragment.
         */
        @JvmStatic
        fun createArguments(url: String, title: String) = Bundle().apply {
            putString(EXTRA_URL, url)
            putString(EXTRA_TITLE, title)
        }
    }

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    @Inject
    lateinit var errorMessageManager: ErrorMessageManager

    @Inject
    lateinit var cortexUserManager: CortexUserManager

    /**
     * Created through the injected factory on first use, so it must not be read before onAttach
     * has set viewModelFactory.
     */
    private val viewModel by viewModels<SimpleWebViewModel> { viewModelFactory }

    private lateinit var rootView: ConstraintLayout

    private val disposable = CompositeDisposable()

    override val webView get() = rootView.findViewById<WebView>(R.id.wv_webview)

    /**
     * Read on first use and then kept, so a missing URL argument throws at that first use, not
     * when the fragment is created.
     */
    override val url by lazy {
        arguments?.getString(EXTRA_URL)
            ?: throw IllegalArgumentException("Forgot to specify URL?")
    }

    /**
     * The catalog page may lead to other sites, so no domain is blocked.
     */
    override val allowedDomains by lazy { arrayOf<String>() }

    private val loadableLayout get() = rootView.findViewById<LoadableLayout>(R.id.ll_content)

    override fun dismiss() {
        activity?.finish()
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so the injected fields are already set when the
        // base class's onAttach runs.
        DependencyInjector.get().inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_webview, container, false) as ConstraintLayout
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        loadableLayout.setDark(true)
        loadableLayout.setTempViewGravity(Gravity.CENTER_VERTICAL)

        viewModel.navigation.observe(viewLifecycleOwner, Observer { navigation ->
            (navigation as? WebViewNavigation.Dismiss)?.run {
                dismiss()
            }
        })

        // Both outcomes load the page, so a failed session call only means the page opens without
        // the continued session.
        continueRazerIDSession(cortexUserManager)
            .subscribe({ reloadUrl() }, { reloadUrl() })
            .addTo(disposable)
    }

    override fun onDestroyView() {
        // clear disposes the pending session call but leaves the CompositeDisposable usable, so a
        // recreated view can add to it again.
        disposable.clear()
        super.onDestroyView()
    }

    override fun onWebViewLoadSuccess(url: String) {
        viewModel.onPageFinished(url)
    }

    /**
     * The host shows the catalog item's title, not the page's.
     */
    override fun onReceivedTitle(title: String?, url: String) = Unit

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
        loadableLayout.showLoading()
    }

    private fun reloadUrl() {
        // A throwing loadUrl is caught and shown in the layout with a retry action, which calls
        // this method again.
        try {
            webView.loadUrl(url)
        } catch (t: Throwable) {
            showError(errorMessageManager.get(t))
        }
    }
}
