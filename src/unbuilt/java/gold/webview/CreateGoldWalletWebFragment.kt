/*
 * Hosts a web view for wallet creation and turns the view model's navigation events into outcomes
 * on screen. When the view is created, the fragment first observes the view model and then
 * continues the user session; whether that session succeeds or fails, the web view loads the
 * wallet URL published by the view model. Each completed page URL goes back to the view model, and
 * its navigation events are handled by handleViewState. The loadable layout shows the loading,
 * error-with-retry and error-with-dismiss overlays, and it hides once a page has fully loaded.
 */
package gold.webview

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import app.di.AppComponentHolder
import com.daltanor.cortex.di.ViewModelFactory
import app.util.addTo
import app.util.isTesterBadgeOwned
import app.webview.BaseWebViewFragment
import com.daltanor.cortex.R
import com.daltanor.cortex.ui.base.BaseViewModel
import com.daltanor.cortex.ui.razergold.CreateGoldWalletViewModel
import com.daltanor.cortex.widget.LoadableLayout
import com.daltanor.cortex.widget.ToastAction
import ads.CortexUserManager
import ads.ErrorMessageMapper
import javax.inject.Inject

class CreateGoldWalletWebFragment : BaseWebViewFragment() {
    companion object {
        /**
         * The native progress bar flag is always set to true here, and finishWithResult later
         * copies the purchase flag into the result intent.
         */
        fun createArgs(isPurchaseGoldOnSuccess: Boolean): Bundle {
            return Bundle().apply {
                putBoolean("EXTRA_USE_NATIVE_PROGRESS_BAR", true)
                putBoolean("EXTRA_IS_PURCHASE_GOLD_ON_SUCCESS", isPurchaseGoldOnSuccess)
            }
        }
    }

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    @Inject
    lateinit var errorMessageManager: ErrorMessageMapper

    @Inject
    lateinit var cortexUserManager: CortexUserManager

    /**
     * Holds the session subscription so that onDestroy can dispose of it.
     */
    private val disposables: io.reactivex.disposables.CompositeDisposable = io.reactivex.disposables.CompositeDisposable()
    private lateinit var rootView: ConstraintLayout

    private val viewModel: CreateGoldWalletViewModel by viewModels { viewModelFactory }
    /**
     * Resolving this before onCreateView assigns rootView throws, because rootView is lateinit.
     */
    private val webViewLazy = lazy {
        rootView.findViewById<WebView>(R.id.wv_webview)
    }
    private val loadableLayout by lazy {
        rootView.findViewById<LoadableLayout>(R.id.ll_content)
    }
    /**
     * Falls back to true only when the fragment has no arguments; a bundle that lacks the key
     * yields false.
     */
    private val useNativeProgressBar by lazy {
        arguments?.getBoolean("EXTRA_USE_NATIVE_PROGRESS_BAR") ?: true
    }

    /**
     * Merges the fragment arguments, including the purchase flag, into the activity's intent
     * before finishing with result code 8000.
     */
    private fun finishWithResult() {
        activity?.let { activity ->
            val intent = activity.intent ?: Intent()
            intent.putExtras(arguments ?: Bundle())
            activity.setResult(8000, intent)
            activity.finish()
        }
    }

    private fun showDomainLeftToast() {
        // The toast appears only when hasAllowedDomains returns true.
        if (hasAllowedDomains()) {
            Toast.makeText(
                requireContext(),
                getString(R.string.user_left_razer_gold_wallet_creation_domain),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    private fun handleViewState(state: BaseViewModel.NavigationDestination) {
        when (state) {
            is WalletState.Loading -> {
                this.onLoadStarted()
            }
            is WalletState.Success -> finishWithResult()
            is WalletState.Failure -> {
                // Failure finishes the same way as Success, and it adds a warning toast only for
                // contexts where isTesterBadgeOwned is true.
                finishWithResult()
                context?.apply {
                    if (this.isTesterBadgeOwned()) {
                        Toast.makeText(this, "Warning: Wallet might not have been created", Toast.LENGTH_LONG).show()
                    }
                }
            }
            is WalletState.Error -> {
                // An error keeps the screen open and offers only dismissal, while showError offers
                // a retry.
                showErrorWithoutRetry(state.errorMsg)
            }
        }
    }

    private fun onSessionContinued() {
        reloadUrl()
    }

    /**
     * Both session outcomes load the page, so the wallet URL is requested even after a failed
     * session.
     */
    private fun onSessionFailed(it: Throwable) {
        reloadUrl()
    }

    /**
     * With no argument this loads getDefaultUrl; a throwable from loading is mapped to text and
     * shown by showError, whose retry action calls this method again.
     */
    private fun reloadUrl(url: String? = null) {
        try {
            getWebView().loadUrl(url ?: getDefaultUrl())
        } catch (t: Throwable) {
            showError(errorMessageManager.getErrorDescription(t))
        }
    }

    private fun showErrorWithoutRetry(errorMsg: String) {
        timber.log.Timber.i("showErrorWithoutRetry errorMsg=$errorMsg")

        loadableLayout.showMessage(
            text = errorMsg,
            action = ToastAction(text = getString(R.string.dismiss_button)) {
                dismiss()
            })
    }

    override fun onLoadStarted() {
        timber.log.Timber.i("showLoading isUseNativeProgressBar=$useNativeProgressBar")
        if (useNativeProgressBar) {
            loadableLayout.showLoading()
        }
    }

    /**
     * Returns an empty string while the view model has no wallet URL.
     */
    fun getDefaultUrl() = viewModel.walletUrl.value ?: ""

    /**
     * Finishes the whole activity without setting a result, unlike finishWithResult.
     */
    override fun dismiss() {
        activity?.finish()
    }

    override fun getAllowedDomains() = arrayOf("wallet-host.example")

    override fun getWebView() = webViewLazy.value

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach so that the injected fields are set before later
        // lifecycle callbacks read them.
        AppComponentHolder.component.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        rootView =
            inflater.inflate(R.layout.fragment_webview, container, false) as ConstraintLayout
        return rootView
    }

    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        lifecycle.addObserver(viewModel)

        loadableLayout.dark = true
        loadableLayout.setTempViewGravity(Gravity.CENTER_VERTICAL)

        // The observer is bound to the view lifecycle, so events stop arriving once the view is
        // destroyed.
        viewModel.navigationEvents.observe(viewLifecycleOwner, { handleViewState(it) })
        continueRazerIDSession(cortexUserManager)
            .subscribe({ onSessionContinued() }, { onSessionFailed(it) })
            .addTo(disposables)
    }

    override fun showError(errorMsg: String) {
        timber.log.Timber.i("showError errorMsg=$errorMsg")

        loadableLayout.showMessage(
            text = errorMsg,
            action = ToastAction(text = getString(R.string.error_dialog_retry)) {
                reloadUrl()
            })
    }

    override fun onPageFullyLoaded() {
        timber.log.Timber.i("showDefault")
        // Hides whatever overlay is showing, whether loading or a message.
        loadableLayout.hide()
    }

    override fun onProgressCompleted(url: String) {
        // The view model decides from each completed URL which navigation event to emit.
        viewModel.onUrlLoaded(url)
    }

    override fun notifyDomainLeft(targetUrl: String, firstAllowedDomain: String) {
        // The toast is posted to the UI thread, and nothing happens when the fragment has no
        // activity.
        activity?.runOnUiThread {
            showDomainLeftToast()
        }
    }

    override fun onPageTitleReceived(title: String?, url: String) {
        // don't do anything
    }
}
