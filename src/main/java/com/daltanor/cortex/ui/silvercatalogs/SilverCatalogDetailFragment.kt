/*
 * Shows one silver catalog page in a web view, reading the page URL, catalog name and a
 * progress-bar flag from its arguments bundle. After injection in onAttach and inflation in
 * onCreateView, onViewCreated hands the catalog name to the view model, subscribes to its
 * navigation events and then loads the URL once the inherited session call ends. The base class's
 * load callbacks drive the LoadableLayout: it shows loading on start, resets when the page is
 * fully loaded, and shows a message with a retry action on error. Each finished URL goes to the
 * view model, and its CloseEvent finishes the hosting activity.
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
import com.daltanor.cortex.managers.CortexUserManager
import com.daltanor.cortex.managers.ErrorMessageManager
import app.di.AppComponentHolder
import com.daltanor.cortex.di.ViewModelFactory
import app.util.addTo
import com.daltanor.cortex.ui.web.BaseWebViewFragment
import com.daltanor.cortex.widget.LoadableLayout
import com.daltanor.cortex.widget.ToastAction
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import app.zenledor.CloseEvent

class SilverCatalogDetailFragment : BaseWebViewFragment() {

    companion object {
        fun createArguments(
            url: String,
            catalogName: String,
            useNativeProgressBar: Boolean = true
        ): Bundle = Bundle().apply {
            putString("EXTRA_URL", url)
            putString("EXTRA_CATALOG_NAME", catalogName)
            putBoolean("EXTRA_USE_NATIVE_PROGRESS_BAR", useNativeProgressBar)
        }
    }

    /**
     * Set by inject in onAttach, and read by the viewModels factory lambda, so the view model must
     * not be touched before attach.
     */
    @Inject lateinit var viewModelFactory: ViewModelFactory

    @Inject lateinit var errorMessageManager: ErrorMessageManager
    @Inject lateinit var cortexUserManager: CortexUserManager

    private lateinit var rootView: ConstraintLayout

    private val viewModel: SilverCatalogDetailViewModel by viewModels { viewModelFactory }
    private val disposables = CompositeDisposable()

    /**
     * Both getters look the view up in rootView on every access, so calling either before
     * onCreateView has run throws UninitializedPropertyAccessException.
     */
    override val webView get() = rootView.findViewById<WebView>(R.id.wv_webview)
    private val loadableLayout get() = rootView.findViewById<LoadableLayout>(R.id.ll_content)
    private val useNativeProgressBar by lazy {
        arguments?.getBoolean("EXTRA_USE_NATIVE_PROGRESS_BAR") ?: true
    }

    /**
     * Read on first access; a bundle without EXTRA_URL makes that access throw
     * IllegalArgumentException, and once read the value stays for the fragment's life.
     */
    override val url by lazy {
        arguments
            ?.getString("EXTRA_URL")
            ?: throw IllegalArgumentException("Forgot to specify URL?")
    }

    private val catalogName by lazy {
        arguments
            ?.getString("EXTRA_CATALOG_NAME")
            ?: throw IllegalArgumentException("Forgot to specify silver catalog?")
    }

    override fun onLoadStarted() {
        if (useNativeProgressBar) {
            loadableLayout.showLoading()
        }
    }

    /**
     * With no argument this reloads the argument URL. Any Throwable from loadUrl becomes a message
     * from the error manager, shown with a retry action that calls back here.
     */
    private fun reloadUrl(url: String? = null) {
        try {
            webView.loadUrl(url ?: this.url)
        } catch (e: Throwable) {
            showError(errorMessageManager.get(e))
        }
    }

    override fun dismiss() {
        activity?.finish()
    }

    // The Gold site of the item pages the settings name (GoldEnvironment.basePermalinkUrl) is the page's own domain too.
    override val allowedDomains: Array<String> get() = arrayOf("store.example") + listOfNotNull(viewModel.goldSiteDomain)

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach so the lateinit fields are set before anything in
        // the attach path can reach them.
        AppComponentHolder.getComponent().inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_webview, container, false)
        .also {
            rootView = it as ConstraintLayout
        }

    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.catalogUrl = catalogName
        loadableLayout.also { layout ->
            layout.setTempViewGravity(Gravity.CENTER_VERTICAL)
            layout.setDark(true)
        }

        // Observing with viewLifecycleOwner stops delivery once the view is destroyed; only
        // CloseEvent is acted on.
        viewModel
            .navigationEvents
            .observe(viewLifecycleOwner, Observer {
                when (it) {
                    is CloseEvent -> dismiss()
                }
            })

        // The URL loads in both the success and the error branch, so a failed session step still
        // shows the page; the subscription lasts until onDestroy disposes it.
        continueRazerIDSession(cortexUserManager)
            .subscribe({ reloadUrl() }, { reloadUrl() })
            .addTo(disposables)
    }

    override fun showError(errorMsg: String) {
        loadableLayout.showMessage(errorMsg, ToastAction(getString(R.string.error_dialog_retry)) {
            reloadUrl()
        })
    }

    override fun onProgressCompleted(url: String) {
        // Each completed URL goes to the view model. A CloseEvent observed above finishes the
        // activity.
        viewModel.onUrlFinishedLoading(url)
    }

    override fun onPageFullyLoaded() {
        loadableLayout.reset()
    }

    override fun onPageTitleReceived(title: String?, url: String) {
        // Page titles are not used by this screen
    }
}
