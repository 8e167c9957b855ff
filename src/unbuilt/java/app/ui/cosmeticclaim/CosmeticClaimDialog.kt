/*
 * Shows a dialog for claiming one cosmetic, identified by the slug id that newInstance stores in
 * its arguments. Once the view is created, it shows a spinner, subscribes to four LiveData streams
 * of CosmeticPurchaseViewModel and asks that view model to query the cosmetic. The resulting view
 * data decides the title, wallet, warning and button label. A tap on the main button calls claim
 * on the view model. The claim, rewarded-video and navigation streams then lead the dialog to
 * close, open a deep link, play an ad or show an error through MainActivity. When the host
 * activity implements ActivityCallback, it is told of success, cancel and dismiss along with the
 * arguments bundle.
 */
package app.ui.cosmeticclaim

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import ads.Message
import ads.ErrorMessageMapper
import com.daltanor.cortex.analytics.AnalyticsManager
import com.daltanor.cortex.analytics.AnalyticsValues as AnalyticsScreen
import app.analytics.logCosmeticClaimCancelTap
import app.analytics.logCosmeticClaimConfirmTap
import app.analytics.logCosmeticClaimDismissTap
import app.analytics.trackCosmeticClaimed
import app.analytics.trackSilverRedeemPressed
import app.analytics.trackTosTermsTap
import app.auth.AdNotAvailableException
import app.di.AppComponentHolder
import com.daltanor.cortex.di.ViewModelFactory
import app.dialog2.ActivityCallback
import app.util.StyledMessage
import app.util.dismissFragmentSafely
import app.util.highlightSubstrings
import app.util.hide
import app.util.show
import com.daltanor.cortex.R
import com.daltanor.cortex.models.Resource
import com.daltanor.cortex.models.api.achievement.Achievement
import com.daltanor.cortex.models.api.cosmetic.Cosmetic
import com.daltanor.cortex.models.api.cosmetic.CosmeticClaimType
import com.daltanor.cortex.models.api.cosmetic.CosmeticState
import com.daltanor.cortex.ui.base.BaseViewModel
import com.daltanor.cortex.ui.inventory.cosmeticclaim.CosmeticPurchaseViewModel
import com.daltanor.cortex.ui.main.MainActivity
import com.daltanor.cortex.ui.web.SimpleWebViewActivity
import com.daltanor.cortex.widget.BasePurchaseDialog
import javax.inject.Inject
import logging.Logger2

class CosmeticClaimDialog : BasePurchaseDialog() {
    @Inject
    lateinit var errorMessageManager: ErrorMessageMapper

    @Inject
    lateinit var analyticsManager: AnalyticsManager

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * Built lazily on first use in showCosmeticDetail, because requireContext only works once the
     * fragment is attached.
     */
    private val detailView by lazy { CosmeticDetailView(requireContext()) }
    /**
     * The factory lambda reads the injected viewModelFactory only on first access to viewModel,
     * which happens after onAttach has run injection.
     */
    private val viewModel by viewModels<CosmeticPurchaseViewModel>(
        factoryProducer = { viewModelFactory }
    )

    /**
     * Read from arguments on every access; when it is null, no query is made and the cancel and
     * dismiss taps are not logged.
     */
    private val purchaseCosmeticId: String?
        get() = arguments?.getString("EXTRA_PURCHASE_COSMETIC_ID")

    private val customRedeemCode: String?
        get() = arguments?.getString("EXTRA_CUSTOM_REDEEM_CODE")

    /**
     * Null when the host activity does not implement ActivityCallback, and every parent
     * notification is then skipped.
     */
    val parentCallback get() = activity as? ActivityCallback

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach so the lateinit fields are set before any later
        // lifecycle step or the viewModel delegate reads them.
        AppComponentHolder.component.inject(this)

        super.onAttach(context)
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)

        // A cancel reports code 142 with the arguments, or with an empty bundle when the dialog
        // has none.
        parentCallback?.onDialogActionClicked(
            142,
            arguments ?: Bundle()
        )
        purchaseCosmeticId?.let(analyticsManager::logCosmeticClaimDismissTap)
    }

    override fun dismiss() {
        super.dismiss()

        // Each call to this dismiss override reports code 141 to the parent after the base
        // dismissal, separately from the 142 sent on cancel.
        parentCallback?.onDialogActionClicked(
            141,
            arguments ?: Bundle()
        )
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindClickListeners()

        analyticsManager.trackScreenObject(
            screenName = this,
            analyticsScreen = AnalyticsScreen.SCREEN_DIALOG_CLAIM_COSMETIC
        )
        // The spinner stays until the view data stream reports success or error; without a
        // cosmetic id nothing is queried, so it stays.
        loadableLayout.showLoading()

        // Observers are attached before queryCosmetic so the states that the query produces reach
        // the handlers below.
        observeViewModel()
        purchaseCosmeticId?.let(viewModel::queryCosmetic)
    }

    private fun handleDeepLink(deeplink: String) {
        Logger2.i("handleDeepLink: %s", deeplink)
        // When the host is not MainActivity, the method returns here and the dialog stays open.
        val mainActivity = activity as? MainActivity ?: return
        mainActivity.openDeepLink(deeplink)
        dismissAllowingStateLoss()
    }

    fun bindClickListeners() {
        // The cancel button is bound to onRedeemClick, which dismisses and logs a cancel tap. The
        // redeem button gets its listener later in showCosmeticDetail, once the cosmetic is known.
        btnCancel.setOnClickListener(this::onRedeemClick)
        tvTos.setOnClickListener(this::onTermsClick)
    }

    private fun onRedeemClick(view: View) {
        this.dismissFragmentSafely()
        purchaseCosmeticId?.let(analyticsManager::logCosmeticClaimCancelTap)
    }

    private fun onTermsClick(view: View) {
        activity?.apply {
            val intent = SimpleWebViewActivity
                .createIntent(
                    this,
                    this@CosmeticClaimDialog.getString(R.string.tos),
                    "https://www.company.example/legal/general-terms-of-use"
                )
            // Started from the activity, so the result with request code 200 goes to the activity
            // rather than this fragment; the tap is tracked even when no activity is attached.
            startActivityForResult(intent, 200)
        }
        analyticsManager.trackTosTermsTap()
    }

    fun observeViewModel() {
        // All four observers use viewLifecycleOwner, so updates stop once the dialog's view is
        // destroyed.
        viewModel.purchaseLiveData.observe(viewLifecycleOwner) {
            onClaimStateChanged(it)
        }
        viewModel.navigationEvents.observe(viewLifecycleOwner) {
            onEventReceived(it)
        }
        viewModel.viewDataLiveData.observe(viewLifecycleOwner) {
            onViewDataChanged(it)
        }
        viewModel.rewardedVideoLiveData.observe(viewLifecycleOwner) {
            onVideoStateChanged(it)
        }
    }

    private fun onViewDataChanged(resource: Resource<CosmeticPurchaseViewModel.CosmeticPurchaseViewData>) {
        when (resource.status) {
            Resource.Status.LOADING -> loadableLayout.showLoading()
            Resource.Status.SUCCESS -> resource.data?.let { handleViewData(it) }
            // The dialog closes first, then MainActivity shows the error. A throwable takes
            // precedence over the message, and when both are null the dialog just closes.
            Resource.Status.ERROR -> {
                loadableLayout.hideLoading()
                dismissAllowingStateLoss()

                resource.throwable?.let {
                    showThrowableError(it)
                } ?: resource.message?.let {
                    showErrorMessage(it)
                }
            }
        }
    }

    private fun onVideoStateChanged(resource: Resource<CosmeticPurchaseViewModel.CosmeticRewardedVideoViewData>) {
        when (resource.status) {
            // While the ad loads, the button is disabled and its label is swapped for a spinner.
            Resource.Status.LOADING -> {
                setRedeemEnabled(false)
                setLoading(true)
            }
            Resource.Status.SUCCESS -> {
                resource.data?.let {
                    // When the content is no longer available, the button is re-enabled and the
                    // spinner removed so the user can try again.
                    if (it.rewardedVideo.isContentStillAvailable()) {
                        it.rewardedVideo.showContent(requireActivity())
                        setRedeemEnabled(false)
                        setLoading(false)
                        dismissAllowingStateLoss()
                    } else {
                        setRedeemEnabled(true)
                        setLoading(false)
                    }
                }
            }
            Resource.Status.ERROR -> {
                setRedeemEnabled(true)
                setLoading(false)

                resource.throwable?.let {
                    // The mapped message has its resolution text cleared and retry turned off. An
                    // AdNotAvailableException also gets the dedicated not-available description,
                    // while other errors keep their mapped one.
                    var errorMessage = errorMessageManager.buildErrorMessage(it).copy(
                        resolutionText = "",
                        isAllowRetry = false
                    )
                    if (it is AdNotAvailableException) {
                        errorMessage =
                            errorMessage.copy(descriptionText = getString(R.string.watch_ad_video_not_available_subtitle))
                    }

                    (activity as? MainActivity)?.showErrorBottomDialog(
                        getString(R.string.watch_ad_video_not_available_title),
                        errorMessage
                    )
                }

                // The dialog closes on error whether or not a throwable was present to report.
                dismissAllowingStateLoss()
            }
        }
    }

    private fun onClaimStateChanged(resource: Resource<Cosmetic>) {
        when (resource.status) {
            Resource.Status.LOADING -> loadableLayout.showLoading()
            Resource.Status.SUCCESS -> resource.data?.let {
                // The claimed cosmetic is added to the dialog's own arguments bundle when one
                // exists. The parent therefore receives it along with the original keys, including
                // EXTRA_SHOW_INVENTORY_ON_SUCCESS.
                val args = arguments ?: Bundle()
                args.putParcelable("EXTRA_CLAIMED_COSMETIC", it)

                parentCallback?.onDialogActionClicked(140, args)

                dismissAllowingStateLoss()
                // Claim analytics are sent after dismissal, and only when the cosmetic has a slug
                // id.
                it.meta.slugId?.let(analyticsManager::trackCosmeticClaimed)
            }
            Resource.Status.ERROR -> {
                loadableLayout.hideLoading()
                dismissAllowingStateLoss()

                resource.throwable?.let {
                    showThrowableError(it)
                } ?: resource.message?.let {
                    showErrorMessage(it)
                }
            }
        }
    }

    /**
     * Only the two DialogEvent cases act: a deep link is opened, and a dismiss first asks
     * MainActivity for the login prompt; any other navigation destination is ignored.
     */
    private fun onEventReceived(destination: BaseViewModel.NavigationDestination) {
        when (destination) {
            is DialogEvent.DeepLinkEvent -> handleDeepLink(destination.deeplink)
            is DialogEvent.DismissEvent -> {
                (activity as? MainActivity)?.showPromptedLoginDialog()
                this.dismissFragmentSafely()
            }
            else -> Unit
        }
    }

    private fun setLoading(loading: Boolean) {
        progressBarRedeemButton.isVisible = loading
        // The button label is kept in a tag while the spinner covers it
        if (loading) {
            // The label is saved only when no tag exists, so repeated calls with true keep the
            // original text. With the label Redeem, two loading calls leave the tag as Redeem and
            // the text empty; one call with false then restores Redeem and clears the tag.
            if (btnRedeem.getTag(R.id.obj) == null) {
                btnRedeem.setTag(R.id.obj, btnRedeem.text)
            }
            btnRedeem.text = ""
        } else if (btnRedeem.getTag(R.id.obj) != null) {
            btnRedeem.text = btnRedeem.getTag(R.id.obj) as? CharSequence
            btnRedeem.setTag(R.id.obj, null)
        }
    }

    private fun showCosmeticDetail(data: CosmeticPurchaseViewModel.CosmeticPurchaseViewData) {
        // Returns early if the fragment is detached, since the context is needed for the bold font
        // below.
        val context = context ?: return

        val cosmetic = data.cosmetic
        val requiredAchievement = data.lockedByAchievement
        val claimType = cosmetic.claimType
        val silverBalance = data.silverBalance

        attachContentView(detailView)

        Logger2.i("showCosmeticDetail: claimType=$claimType")

        detailView.bindCosmetic(cosmetic = cosmetic)
        setRedeemEnabled(true)
        // The listener captures this cosmetic and its locking achievement, so each new view data
        // result rebinds it.
        btnRedeem.setOnClickListener { onActionButtonClick(cosmetic, requiredAchievement, it) }
        if (silverBalance != null) {
            val silverPrice = cosmetic.meta.silverPrice
            if (silverPrice != null) {
                // Only an Available cosmetic is blocked by balance. With balance 50 and price 100,
                // the button is disabled and the warning is shown. Balance 100 and price 100
                // passes, because the check is strictly less than.
                if (cosmetic.state == CosmeticState.Available && silverBalance < silverPrice) {
                    setRedeemEnabled(false)
                    tvWarning.show()
                    tvWarning.text = getString(R.string.redeem_silver_not_enough_balance_footer)
                }
                // The wallet summary is filled whenever both balance and price exist, even if a
                // branch below then hides the wallet layout.
                showSilverBalance(silverBalance = silverBalance, silverRedeem = silverPrice)
            } else {
                Logger2.w("Cosmetic has no price")
            }
        } else {
            Logger2.w("User has no wallet")
        }
        val price = cosmetic.meta.silverPrice

        // The branches only set labels and visibility and never re-enable the button, so a balance
        // block from above carries into every branch. An achievement lock wins over a price. A
        // cosmetic with neither shows only a button, whose label depends on whether it is a
        // rewarded video.
        when {
            requiredAchievement != null -> {
                tvTitle.show()
                tvTitle.text = getString(R.string.gamer_dna_cosmetics_locked)
                // The achievement title is formatted into the subtitle and then drawn in bold
                // where it appears.
                tvSubtitle.text = getString(
                    R.string.cosmetic_locked_dialog_subtitle,
                    requiredAchievement.meta.title
                ).highlightSubstrings(
                    StyledMessage(
                        text = requiredAchievement.meta.title,
                        typeface = ResourcesCompat.getFont(context, R.font.roboto_bold)
                    )
                )
                Logger2.i("showCosmeticDetail: button=button_go")
                btnRedeem.setText(R.string.button_go)
                walletLayout.hide()
                tvTos.hide()
            }
            price != null -> {
                tvTitle.show()
                tvSubtitle.show()
                tvTos.show()
                walletLayout.show()
                btnRedeem.setText(R.string.redeem_button)
                Logger2.i("showCosmeticDetail: button=redeem_button")
            }
            else -> {
                tvTitle.hide()
                tvSubtitle.hide()
                tvTos.hide()
                tvWarning.hide()
                walletLayout.hide()
                if (cosmetic.claimType == CosmeticClaimType.RewardedVideo) {
                    Logger2.i("showCosmeticDetail: button=watch_ad_button")

                    btnRedeem.setText(R.string.watch_ad_button)
                } else {
                    Logger2.i("showCosmeticDetail: button=get_button")
                    btnRedeem.setText(R.string.get_button)
                }
            }
        }
    }

    private fun onActionButtonClick(
        cosmetic: Cosmetic,
        requiredAchievement: Achievement?,
        v: View
    ) {
        // The custom redeem code and the locking achievement's deep link are passed through as
        // they are; either may be null.
        val redeemId = customRedeemCode
        val claimLink = requiredAchievement?.meta?.deepLink
        viewModel.claim(cosmetic, redeemId, claimLink)
        // Analytics are sent only when a slug id exists, and the silver redeem event is sent only
        // for Purchasable cosmetics.
        cosmetic.meta.slugId?.let {
            analyticsManager.logCosmeticClaimConfirmTap(it)

            if (cosmetic.claimType == CosmeticClaimType.Purchasable) {
                analyticsManager.trackSilverRedeemPressed()
            }
        }
    }

    /**
     * Wraps a plain message with no resolution text and with retry disabled; nothing is shown when
     * the host is not MainActivity.
     */
    private fun showErrorMessage(message: String) {
        (activity as? MainActivity)?.showErrorBottomDialog(
            message = Message(
                message,
                resolutionText = null,
                isAllowRetry = false
            )
        )
    }

    /**
     * Uses the mapper's message unchanged, unlike the rewarded-video path, which clears resolution
     * and retry.
     */
    private fun showThrowableError(throwable: Throwable) {
        (activity as? MainActivity)?.showErrorBottomDialog(
            message = errorMessageManager.buildErrorMessage(
                throwable
            )
        )
    }

    private fun handleViewData(data: CosmeticPurchaseViewModel.CosmeticPurchaseViewData) {
        loadableLayout.hideLoading()
        layoutContent.show()
        // Restores the button label if an earlier loading state replaced it with the spinner.
        setLoading(false)

        // An already owned cosmetic only produces a toast and closes the dialog; the detail view
        // is never attached.
        if (data.cosmetic.isOwned) {
            toast(getString(R.string.error_cosmetic_already_owned_subtitle))
            this.dismissFragmentSafely()
        } else {
            adjustFooterLayout { showCosmeticDetail(data) }
        }
    }

    companion object {
        /**
         * Stores every value in arguments so it survives fragment recreation, and a null
         * customRedeemCode is read back as null. The inventory flag is not read in this class and
         * only reaches the parent inside the bundle passed to onDialogActionClicked.
         */
        fun newInstance(
            slugId: String,
            customRedeemCode: String?,
            showInventoryOnSuccess: Boolean
        ): CosmeticClaimDialog {
            return CosmeticClaimDialog().apply {
                arguments = Bundle().apply {
                    putBoolean("EXTRA_SHOW_INVENTORY_ON_SUCCESS", showInventoryOnSuccess)
                    putString("EXTRA_PURCHASE_COSMETIC_ID", slugId)
                    putString("EXTRA_CUSTOM_REDEEM_CODE", customRedeemCode)
                }
            }
        }
    }
}
