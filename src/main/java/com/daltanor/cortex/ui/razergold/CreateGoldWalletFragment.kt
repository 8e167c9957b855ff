/*
 * Hosts the wallet-creation web page in a WebView and closes its activity once the view model
 * reports an outcome. onAttach injects the managers and the factory. onCreateView stores the root
 * layout, which the webView and loadableLayout getters search on each access. onViewCreated wires
 * two LiveData observers, then continues the session and loads the view model's walletUrl. Each
 * finished page load goes to the view model, whose navigation or WalletState updates drive the
 * loading, error and close states.
 */
package com.daltanor.cortex.ui.razergold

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
import androidx.lifecycle.Observer
import com.daltanor.cortex.R
import com.daltanor.cortex.di.DependencyInjector
import com.daltanor.cortex.di.ViewModelFactory
import com.daltanor.cortex.managers.CortexUserManager
import com.daltanor.cortex.managers.ErrorMessageManager
import com.daltanor.cortex.ui.base.BaseViewModel
import com.daltanor.cortex.ui.web.BaseWebViewFragment
import com.daltanor.cortex.utils.GameUtils
import app.util.addTo
import com.daltanor.cortex.widget.LoadableLayout
import com.daltanor.cortex.widget.MessageAction
import gold.webview.WalletState
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class CreateGoldWalletFragment : BaseWebViewFragment() {
    companion object {
        const val TAG = "CreateGoldWalletFragment"

        const val EXTRA_USE_NATIVE_PROGRESS_BAR = "EXTRA_USE_NATIVE_PROGRESS_BAR"
        const val EXTRA_IS_PURCHASE_GOLD_ON_SUCCESS = "EXTRA_IS_PURCHASE_GOLD_ON_SUCCESS"

        /**
         * Result code set on the containing activity once the wallet has been created.
         */
        const val RESULT_OK_WALLET_CREATED = 8000

        /**
         * Always turns the native progress bar on; only the purchase flag varies.
         */
        @JvmStatic
        fun createArguments(isPurchaseGoldOnSuccess: Boolean) = Bundle().apply {
            putBoolean(EXTRA_USE_NATIVE_PROGRESS_BAR, true)
            putBoolean(EXTRA_IS_PURCHASE_GOLD_ON_SUCCESS, isPurchaseGoldOnSuccess)
        }
    }

    @Inject
    lateinit var viewModelFactory: ViewModelFactory
    @Inject
    lateinit var cortexUserManager: CortexUserManager
    @Inject
    lateinit var errorMessageManager: ErrorMessageManager


    /**
     * The factory is read only when the view model is first accessed, which must come after
     * injection in onAttach.
     */
    private val viewModel: CreateGoldWalletViewModel by viewModels(factoryProducer = { viewModelFactory })

    private lateinit var rootView: ConstraintLayout

    /**
     * Both getters call findViewById on every access and throw if used before onCreateView has set
     * rootView.
     */
    override val webView: WebView get() = rootView.findViewById<WebView>(R.id.wv_webview)

    private val loadableLayout: LoadableLayout get() = rootView.findViewById<LoadableLayout>(R.id.ll_content)

    /**
     * Bundle.getBoolean gives false for a missing key, so the true default applies only when the
     * fragment has no arguments at all.
     */
    private val isUseNativeProgressBar by lazy { arguments?.getBoolean(EXTRA_USE_NATIVE_PROGRESS_BAR)
            ?: true }

    /**
     * Dismiss this fragment by closing the containing activity and flagging the result
     */
    private fun dismissOnWalletCreated() {
        activity?.also {
            // Reuses the launching intent when there is one and adds every argument extra, such as
            // EXTRA_IS_PURCHASE_GOLD_ON_SUCCESS, so the caller can read the purchase flag back
            // from the result.
            val result = (it.intent ?: Intent()).apply { putExtras(arguments ?: Bundle()) }
            it.setResult(RESULT_OK_WALLET_CREATED, result)
            it.finish()
        }
    }

    private fun reloadUrl(url: String? = null) {
        try {
            // With no argument, the current url getter is used. Any exception from loading is
            // shown with a retry button that calls this method again.
            webView.loadUrl(url ?: this.url ?: "")
        } catch (e: Throwable) {
            showError(errorMessageManager.get(e))
        }
    }

    /**
     * Clear any showing HUD, and replace with a message, which also provides a "Dismiss" button
     *
     * This will dismiss the dialog
     */
    private fun showErrorWithoutRetry(errorMsg: String?) {
        timber.log.Timber.v("showErrorWithoutRetry errorMsg=$errorMsg")
        val dismissMsgAction = MessageAction(getString(R.string.dismiss_button)) { dismiss() }
        loadableLayout.showMessage(errorMsg.orEmpty(), dismissMsgAction)
    }

    /**
     * Holds the session subscription made in onViewCreated and is disposed in onDestroy.
     */
    private val disposable = CompositeDisposable()

    // Inherited methods from BaseWebViewFragment
    override fun dismiss() {
        // Finishes without calling setResult, unlike dismissOnWalletCreated.
        activity?.finish()
    }

    override val allowedDomains: Array<String> get() = arrayOf("daltanor.com")

    /**
     * Empty until the view model's walletUrl LiveData holds a value.
     */
    override val url: String? get() = viewModel.walletUrl.value ?: ""

    override fun onAttach(context: Context) {
        // Injection runs first so the lateinit fields and the view model factory are set before
        // anything can use them.
        DependencyInjector.get().inject(this)

        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rootView = inflater.inflate(R.layout.fragment_webview, container, false) as ConstraintLayout
        return rootView
    }

    override fun onDestroy() {
        disposable.dispose()
        super.onDestroy()
    }

    override fun onReceivedTitle(title: String?, url: String) {

    }

    override fun onUserLeftAllowedDomain(targetUrl: String, firstAllowedDomain: String) {
        // The toast is posted to the UI thread and shown only while the domain restriction is on.
        activity?.runOnUiThread {
            if (hasAllowDomainRestriction) {
                Toast.makeText(requireContext(), getString(R.string.user_left_razer_gold_wallet_creation_domain), Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The view model observes the fragment's own lifecycle, while the LiveData observers below
        // use the view lifecycle.
        lifecycle.addObserver(viewModel)

        loadableLayout.setDark(true)
        loadableLayout.setTempViewGravity(Gravity.CENTER_VERTICAL)

        // Only the listed RazerGoldNavigation cases act; any other Navigation value is ignored.
        viewModel.navigation.observe(viewLifecycleOwner, Observer<BaseViewModel.Navigation> { navigation ->
            when (navigation) {
                is RazerGoldNavigation.Dismiss -> dismiss()
                is RazerGoldNavigation.Loading -> showLoading()
                is RazerGoldNavigation.Success -> dismissOnWalletCreated()
                is RazerGoldNavigation.SuccessWithoutConfirmation -> {
                    dismissOnWalletCreated()

                    // Warn testers that the wallet may not exist yet
                    context?.apply {
                        if (GameUtils.isTesterBadgeAppInstalled(this)) {
                            Toast.makeText(this, "Warning: Wallet might not have been created", Toast.LENGTH_LONG).show()
                        }
                    }
                }
                is RazerGoldNavigation.ErrorMsg -> showErrorWithoutRetry(navigation.errorMsg)
            }
        })

        // The view model reports the creation's outcome as a WalletState.
        viewModel.navigationEvents.observe(viewLifecycleOwner, Observer { state ->
            when (state) {
                is WalletState.Loading -> showLoading()
                is WalletState.Success, is WalletState.Failure -> dismissOnWalletCreated()
                is WalletState.Error -> showErrorWithoutRetry(state.errorMsg)
            }
        })

        // Reload the page whether or not the session could be continued
        continueRazerIDSession(cortexUserManager).subscribe({
            reloadUrl()
        }, {
            reloadUrl()
        }).addTo(disposable)
    }

    override fun onWebViewLoadSuccess(url: String) {
        // Each completed page load is handed to the view model to check; this fragment reacts only
        // to what the observers above receive.
        viewModel.checkCreateSuccessUrl(url)
    }

    override fun showDefault() {
        timber.log.Timber.v("showDefault")
        loadableLayout.showDefault()
    }

    override fun showError(errorMsg: String) {
        timber.log.Timber.v("showError errorMsg=$errorMsg")
        // Retry reloads whatever the url getter returns at that moment.
        val retryMsgAction = MessageAction(getString(R.string.error_dialog_retry)) { reloadUrl() }
        loadableLayout.showMessage(errorMsg, retryMsgAction)
    }

    override fun showLoading() {
        timber.log.Timber.v("showLoading isUseNativeProgressBar=$isUseNativeProgressBar")
        // When the flag is false, no loading state is shown here.
        if (isUseNativeProgressBar) {
            loadableLayout.showLoading()
        }
    }
}
