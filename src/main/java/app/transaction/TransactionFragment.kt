/*
 * Shows a transactions screen whose main content is a web page hosted in a child fragment, with
 * the silver balance and the next expiring bonus shown around it. On view creation it observes the
 * view model's transactions resource and then asks it to retry. Loading, success and error each
 * drive the host activity's loading dialog: success loads the page and binds the wallet, while
 * error shows a message and leaves. After the page is shown, the child back stack holds its single
 * entry, and a listener runs the fragment's own back handling once that stack empties. A
 * main-thread handler moves focus to the back button shortly after start.
 */
package app.transaction

import app.analytics.logScreen
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import com.daltanor.cortex.analytics.AnalyticsManager
import com.daltanor.cortex.analytics.AnalyticsValues as AnalyticsScreen
import app.di.AppComponentHolder
import com.daltanor.cortex.di.ViewModelFactory
import app.zenledor.BaseMainFragment
import app.zenledor.FocusInterceptor
import app.zenledor.ViewModelEvent
import logging.Logger2
import app.time.Duration
import app.util.formatInt
import app.util.now
import app.util.removeCallbacksToken
import app.util.setStringOrHide
import app.util.show
import app.webview.WebViewFragment
import com.daltanor.cortex.R
import com.daltanor.cortex.models.Resource
import com.daltanor.cortex.models.api.wallet.SilverWallet
import com.daltanor.cortex.ui.inventory.settings.TransactionsViewModel
import com.daltanor.cortex.ui.main.MainActivity
import javax.inject.Inject

class TransactionFragment : BaseMainFragment(), FocusInterceptor, ViewModelEvent {

    companion object {
        private val TAG = "TransactionFragment"
        /**
         * Used both as the child fragment's tag and as its back stack entry name.
         */
        private val WEBVIEW_TAG = "$TAG-webiew-fragment"

        fun newInstance(): TransactionFragment {
            return TransactionFragment()
        }

        fun getFragmentTag(): String {
            return TAG
        }
    }

    @Inject
    lateinit var viewModelFactory: ViewModelFactory
    @Inject
    lateinit var analyticsManager: AnalyticsManager

    /**
     * Created lazily on first access in onViewCreated, so viewModelFactory must already be
     * injected by then.
     */
    private val viewModel by viewModels<TransactionsViewModel> { viewModelFactory }

    /**
     * Each of these getters calls findViewById on every access and needs rootView, which is set
     * only in onCreateView.
     */
    private val silverBalanceView: TextView get() =
        rootView.findViewById<TextView>(R.id.tv_silver_balance)
    private val silverCoinView: ImageView get() =
        rootView.findViewById<ImageView>(R.id.iv_silver_coin)
    private val footerBalanceView: TextView get() =
        rootView.findViewById<TextView>(R.id.tv_balance_footer)
    private val backButton: ImageView get() =
        rootView.findViewById<ImageView>(R.id.iv_toolbar_back)

    lateinit var rootView: View

    override val contentView: View get() = rootView

    private val handler = Handler(Looper.getMainLooper())

    /**
     * Fires on every change to the child back stack; a count of zero means the web page entry was
     * popped, so the screen itself goes back.
     */
    private val backStackListener = FragmentManager.OnBackStackChangedListener {
        Logger2.i("childFragmentManager.backStackEntryCount=${childFragmentManager.backStackEntryCount}")

        if (childFragmentManager.backStackEntryCount == 0) {
            handleBackPress()
        }
    }

    override val screenName: String get() = TAG

    override fun onAttach(context: Context) {
        // Injection comes first so viewModelFactory and analyticsManager are set before any later
        // lifecycle step reads them.
        AppComponentHolder.getComponent().inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_transactions, container, false).also { rootView = it }
    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksToken()
    }

    override fun onStart() {
        super.onStart()
        // Give the back button focus shortly after the fragment starts
        handler.postDelayed({
            requestBackFocus()
        }, 500)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        analyticsManager.logScreen(AnalyticsScreen.SCREEN_TRANSACTIONS_V2)
        super.onViewCreated(view, savedInstanceState)
        backButton.setOnClickListener {
            handleBackPress()
        }
        // The fragment tag keys the loading dialog, so updates are dropped when there is no tag or
        // the host is not MainActivity.
        viewModel.getTransactions().observe(viewLifecycleOwner) { resource ->
            val activity = activity as? MainActivity ?: return@observe
            val tag = tag ?: return@observe
            when (resource.status) {
                Resource.Status.SUCCESS -> {
                    activity.dismissLoadingDialog(tag)
                    // A success with no data dismisses the dialog but leaves the screen empty.
                    val viewData = resource.data ?: return@observe
                    showWebView(viewData.url)
                    bindWallet(viewData.silverWallet)
                }
                Resource.Status.ERROR -> {
                    activity.dismissLoadingDialog(tag)
                    val message =
                        resource.message ?: resource.throwable?.message ?: "?"
                    activity.showMessage(message, false)
                    handleBackPress()
                }
                Resource.Status.LOADING -> {
                    activity.showLoadingDialog(tag)
                }
            }
        }
        // Starts a load once the observer is registered.
        viewModel.retry()
    }

    private fun bindWallet(wallet: SilverWallet) {
        silverBalanceView.show()
        silverCoinView.show()
        silverBalanceView.text = wallet.silverBalance.formatInt()
        val soonToExpireCount = wallet.nextExpiringBonusSilver
        val soonToExpireDate = wallet.nextExpiringBonusSilverDateTime
        // Example: with an expiry 90,000 ms after now and a count of 5, the footer text uses both
        // formatted values; a past expiry or a missing field yields null, which hides the footer.
        val text =
            if ((soonToExpireDate != null) && (soonToExpireCount != null) && (soonToExpireDate > now())) {
                resources.getString(
                    R.string.silver_expiring_format,
                    soonToExpireCount.formatInt(),
                    Duration.fromMillis(soonToExpireDate - now()).format().toString()
                )
            } else null
        footerBalanceView.setStringOrHide(text)
    }

    private fun showWebView(url: String) {
        // Removed while the stack is cleared so those pops do not call handleBackPress, and
        // re-added at the end.
        childFragmentManager.removeOnBackStackChangedListener(backStackListener)
        // Clear the child back stack, stopping if a pop makes no progress
        while (childFragmentManager.backStackEntryCount > 0) {
            val entryCount = childFragmentManager.backStackEntryCount
            childFragmentManager.popBackStack()
            childFragmentManager.executePendingTransactions()
            if (entryCount <= childFragmentManager.backStackEntryCount) {
                break
            }
        }
        // The commit runs later, after the listener is back, so it sees a nonzero count and does
        // nothing; only popping this entry brings the count to 0. Allowing state loss avoids an
        // exception after state is saved, though the change can then be lost.
        childFragmentManager
            .beginTransaction()
            .replace(
                R.id.child_fragment_container,
                WebViewFragment.newInstance(
                    url,
                    true
                ),
                WEBVIEW_TAG
            )
            .addToBackStack(WEBVIEW_TAG)
            .commitAllowingStateLoss()
        childFragmentManager.addOnBackStackChangedListener(backStackListener)
    }

    private fun requestBackFocus() {
        backButton.requestFocus()
    }
}
