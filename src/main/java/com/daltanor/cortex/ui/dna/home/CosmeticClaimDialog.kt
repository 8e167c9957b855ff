/*
 * Presents one cosmetic for claiming, loads its details and wallet balance through
 * CosmeticPurchaseViewModel, and reports the outcome to the hosting activity. newInstance packs
 * the slug, current selection, redeem code and inventory flag into the arguments, and the private
 * getters read them back on every access. onViewCreated wires the buttons, shows loading,
 * registers the observers and then asks the view model for the slug's data. Four LiveData streams
 * drive the dialog: view data fills the preview and redeem button, purchase results close it with
 * a success callback or an error, navigation hands off deep links or a login prompt, and
 * rewarded-video results show the ad. The host is reached only through casts to
 * DialogActionListener and MainActivity, so under another activity type no callbacks or error
 * dialogs appear.
 */
package com.daltanor.cortex.ui.dna.home

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import com.daltanor.cortex.R
import com.daltanor.cortex.analytics.AnalyticsManager
import com.daltanor.cortex.di.DependencyInjector
import com.daltanor.cortex.di.ViewModelFactory
import com.daltanor.cortex.exceptions.ContentNotFoundError
import com.daltanor.cortex.managers.ErrorMessageManager
import com.daltanor.cortex.managers.Message
import com.daltanor.cortex.models.api.cosmetic.CosmeticClaimType
import com.daltanor.cortex.models.api.cosmetic.CosmeticState
import com.daltanor.cortex.models.api.cosmetic.SelectedCosmetic
import com.daltanor.cortex.ui.base.DialogActionListener
import com.daltanor.cortex.ui.main.MainActivity
import com.daltanor.cortex.ui.mycortex.home.CosmeticDetailLayout
import com.daltanor.cortex.ui.web.SimpleWebViewActivity
import com.daltanor.cortex.utils.gone
import com.daltanor.cortex.utils.visible
import com.daltanor.cortex.widget.BasePurchaseDialog
import javax.inject.Inject
import timber.log.Timber
import com.daltanor.cortex.ui.base.DialogActionListenerKt.DIALOG_ACTION_COSMETIC_CLAIM_CANCEL
import com.daltanor.cortex.ui.base.DialogActionListenerKt.DIALOG_ACTION_COSMETIC_CLAIM_DISMISS
import com.daltanor.cortex.ui.base.DialogActionListenerKt.DIALOG_ACTION_COSMETIC_CLAIM_SUCCESS

@Suppress("SameParameterValue")
class CosmeticClaimDialog :
    BasePurchaseDialog() {

    companion object {
        const val TAG = "CosmeticClaimDialog"
        const val EXTRA_PURCHASE_COSMETIC_ID = "EXTRA_PURCHASE_COSMETIC_ID"
        const val EXTRA_SHOW_INVENTORY_ON_SUCCESS = "EXTRA_SHOW_INVENTORY_ON_SUCCESS"
        const val EXTRA_CLAIMED_COSMETIC = "EXTRA_CLAIMED_COSMETIC"
        const val EXTRA_CUSTOM_REDEEM_CODE = "EXTRA_CUSTOM_REDEEM_CODE"
        const val EXTRA_CURRENTLY_SELECTED_COSMETIC = "EXTRA_CURRENTLY_SELECTED_COSMETIC"
        const val EXTRA_ALLOW_REDIRECT = "EXTRA_ALLOW_REDIRECT"

        /**
         * Builds the dialog with its arguments. EXTRA_ALLOW_REDIRECT is not put here, so
         * isAllowRedirect falls back to true.
         */
        @JvmStatic
        fun newInstance(
            cosmeticSlugId: String,
            currentlySelectedCosmetic: SelectedCosmetic?,
            customRedeemCode: String?,
            showInventoryOnSuccess: Boolean = false
        ) = CosmeticClaimDialog().apply {
            val b = Bundle().apply {
                putBoolean(EXTRA_SHOW_INVENTORY_ON_SUCCESS, showInventoryOnSuccess)
                putString(EXTRA_PURCHASE_COSMETIC_ID, cosmeticSlugId)
                putParcelable(EXTRA_CURRENTLY_SELECTED_COSMETIC, currentlySelectedCosmetic)
                putString(EXTRA_CUSTOM_REDEEM_CODE, customRedeemCode)
            }
            arguments = b
        }
    }

    /**
     * Null when the dialog has no arguments or no slug; onViewCreated then never asks the view
     * model to load anything.
     */
    private val cosmeticSlugId: String?
        get() = arguments?.getString(EXTRA_PURCHASE_COSMETIC_ID)

    private val customRedeemCode: String?
        get() = arguments?.getString(EXTRA_CUSTOM_REDEEM_CODE)

    /**
     * Passed to the preview layout together with the cosmetic being claimed in showCosmeticDetail.
     */
    private val selectedCosmetic: SelectedCosmetic?
        get() = arguments?.getParcelable(EXTRA_CURRENTLY_SELECTED_COSMETIC)

    /**
     * True both when the key is missing and when there are no arguments at all.
     */
    private val isAllowRedirect: Boolean
        get() = arguments?.getBoolean(EXTRA_ALLOW_REDIRECT, true) ?: true

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    @Inject
    lateinit var errorMessageManager: ErrorMessageManager

    @Inject
    lateinit var analyticsManager: AnalyticsManager

    /**
     * Created lazily through the injected factory, so onAttach must have run the injection before
     * the first access.
     */
    private val viewModel: CosmeticPurchaseViewModel by viewModels { viewModelFactory }
    /**
     * Built on first use because requireContext() throws while the fragment is not attached.
     */
    private val previewLayout by lazy {
        CosmeticDetailLayout(requireContext())
    }

    /**
     * Acts only under MainActivity, where it opens the link and closes the dialog; under any other
     * activity the dialog stays open and only the log line runs.
     */
    private fun handleDeepLink(deepLink: String?) {
        Timber.d("handleDeepLink: %s", deepLink)
        (activity as? MainActivity)?.let {
            it.openUrlOrDeepLink(deepLink)
            dismissAllowingStateLoss()
        }
    }

    /**
     * Keeps the button's label in the R.id.obj tag while loading and restores it afterwards. The
     * null check stops a second loading call from saving the blank text over the real label.
     * Example: label "Get", loading true stores "Get" and shows ""; loading true again keeps
     * "Get"; loading false shows "Get" and clears the tag.
     */
    private fun setRedeemButtonLoading(isLoading: Boolean) {
        progressBarRedeemButton.visibility = if (isLoading) View.VISIBLE else View.GONE
        if (isLoading) {
            if (btnRedeem.getTag(R.id.obj) == null) {
                btnRedeem.setTag(R.id.obj, btnRedeem.text)
            }
            btnRedeem.text = ""
        } else if (btnRedeem.getTag(R.id.obj) != null) {
            btnRedeem.text = (btnRedeem.getTag(R.id.obj) as? CharSequence)
            btnRedeem.setTag(R.id.obj, null)
        }
    }

    /**
     * Fills the preview, binds the redeem click, checks the balance, then picks one of three
     * layouts: locked by an achievement, priced in silver, or free.
     */
    private fun showCosmeticDetail(viewData: CosmeticPurchaseViewModel.CosmeticPurchaseViewData) {
        val cosmetic = viewData.cosmetic
        val lockedByAchievement = viewData.lockedByAchievement
        Timber.d("showCosmeticDetail: claimType=${viewData.cosmetic.claimType}")
        previewLayout.setCosmetic(cosmetic, selectedCosmetic)
        showThumbnailView(previewLayout)
        // Enabled first and possibly disabled by the balance check below, so a later emission with
        // enough silver enables it again.
        setRedeemEnabled(true)
        // Rebound on every update, so the click always uses the latest cosmetic and lock; the
        // lock's deep link, null when unlocked, goes to the view model with the redeem code.
        btnRedeem.setOnClickListener {
            val deepLink = lockedByAchievement?.meta?.deepLink
            viewModel.onUserClaimCosmetic(cosmetic, customRedeemCode, deepLink)
            cosmetic.meta.slugId?.let { slug ->
                analyticsManager.eventActionClaimCosmeticConfirmTap(slug)
            }
        }

        val silver = viewData.silverBalance
        if (silver != null) {
            val silverPrice = cosmetic.meta.silverPrice
            if (silverPrice != null) {
                // An insufficient balance only disables the button for an available cosmetic
                val alreadyOwned = cosmetic.state != CosmeticState.Available
                // Example: balance 40, price 50, state Available gives a disabled button; the same
                // numbers with any other state leave it enabled.
                if (!alreadyOwned && silver < silverPrice) {
                    setRedeemEnabled(false)
                }
                // Runs whenever both balance and price exist, including when the button stays
                // enabled.
                showSilverBalance(silverPrice.toLong(), silver)
            } else {
                Timber.w("Cosmetic has no price")
            }
        } else {
            Timber.w("User has no wallet")
        }

        val price = cosmetic.meta.silverPrice
        // The achievement lock wins over a price: a locked, priced cosmetic shows the locked texts
        // and the Go label, and its wallet row is hidden even though showSilverBalance ran above.
        if (lockedByAchievement != null) {
            visible(tvTitle)
            tvTitle.text = getString(R.string.gamer_dna_cosmetics_locked)
            tvSubtitle.text =
                getString(R.string.cosmetic_locked_dialog_subtitle, lockedByAchievement.meta.title)
            Timber.d("showCosmeticDetail: button=button_go")
            btnRedeem.setText(R.string.button_go)
            gone(walletLayout)
            gone(tvTos)
        } else if (price != null) {
            visible(tvTitle)
            visible(tvSubtitle)
            visible(tvTos)
            visible(walletLayout)
            btnRedeem.setText(R.string.redeem_button)
            Timber.d("showCosmeticDetail: button=redeem_button")
        } else {
            gone(tvTitle)
            gone(tvSubtitle)
            gone(tvTos)
            gone(walletLayout)
            // Only cosmetics without a price reach this check, so a priced rewarded-video cosmetic
            // shows the redeem label.
            if (cosmetic.claimType == CosmeticClaimType.RewardedVideo) {
                Timber.d("showCosmeticDetail: button=watch_ad_button")
                btnRedeem.setText(R.string.watch_ad_button)
            } else {
                Timber.d("showCosmeticDetail: button=get_button")
                btnRedeem.setText(R.string.get_button)
            }
        }
    }

    /**
     * Two overloads let the observers pass either a plain message or a throwable by function
     * reference; both do nothing outside MainActivity.
     */
    private fun showErrorOnParentActivity(text: String) {
        (activity as? MainActivity)?.showErrorBottomDialog(
            message = Message(text, null, false)
        )
    }

    /**
     * Turns the exception into user text through ErrorMessageManager.
     */
    private fun showErrorOnParentActivity(exception: Throwable) {
        (activity as? MainActivity)?.showErrorBottomDialog(
            message = errorMessageManager.getMessage(exception)
        )
    }

    /**
     * Runs for each successful view-data emission and clears the loading state of the layout and
     * button before the detail is rebuilt.
     */
    private fun updateView(viewData: CosmeticPurchaseViewModel.CosmeticPurchaseViewData) {
        loadableLayout.showDefault()
        visible(layoutContent)
        setRedeemButtonLoading(false)

        showCosmeticDetail(viewData)
    }

    /**
     * Sends DISMISS after the base dismissal, passing the arguments bundle itself or, without
     * arguments, an empty one.
     */
    override fun dismiss() {
        super.dismiss()

        val callback = callbackListener
        if (callback != null) {
            callback.onDialogActionClicked(
                DIALOG_ACTION_COSMETIC_CLAIM_DISMISS,
                arguments ?: Bundle()
            )
        }
    }

    /**
     * Resolved from the current activity on each access, so it is null while the fragment is
     * detached.
     */
    internal val callbackListener: DialogActionListener?
        get() {
            return when (activity) {
                is DialogActionListener -> activity as DialogActionListener
                else -> null
            }
        }

    override fun initView() {
        super.initView()
        // The cancel button goes through the dismiss override, so the host receives DISMISS, not
        // CANCEL.
        btnCancel.setOnClickListener {
            dismiss()
            cosmeticSlugId?.let { analyticsManager.eventActionClaimCosmeticCancelTap(it) }
        }
        tvTos.setOnClickListener {
            activity?.apply {
                // Started from the hosting activity, not the fragment, with request code 200.
                startActivityForResult(
                    SimpleWebViewActivity.createIntent(
                        ctx = this,
                        title = getString(R.string.tos),
                        url = "https://www.vendor.example/legal/general-terms-of-use",
                    ),
                    200
                )
            }
            analyticsManager.eventActionTosTermsTap()
        }
    }

    /**
     * Injects before super.onAttach so the lateinit fields are set before the lifecycle goes on.
     */
    override fun onAttach(context: Context) {
        DependencyInjector.get().inject(this)
        super.onAttach(context)
    }

    /**
     * Runs when the dialog itself is cancelled, such as by back or an outside touch, a path apart
     * from the cancel button, and reports CANCEL.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        callbackListener?.onDialogActionClicked(
            DIALOG_ACTION_COSMETIC_CLAIM_CANCEL,
            arguments ?: Bundle()
        )

        cosmeticSlugId?.let { analyticsManager.eventActionClaimCosmeticDismissTap(it) }
    }

    /**
     * initView needs the base views, and loading is shown before any data arrives.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        analyticsManager.screen(this, "dialog_claim_cosmetic")
        loadableLayout.showLoading()

        registerObservers()
        // Without a slug nothing is requested and the dialog stays in its loading state.
        cosmeticSlugId?.let { viewModel.onDialogCreate(it) }
    }

    fun registerObservers() {
        viewModel.purchaseResultLiveData.observe(viewLifecycleOwner) {
            when (it.status) {
                // loading
                0 -> {
                    loadableLayout.showLoading()
                }
                // success
                1 -> {
                    // A success without data is ignored and the dialog stays as it was.
                    if (it.data != null) {
                        // Writes into the arguments bundle itself when one exists, so the host
                        // gets the original arguments plus the claimed cosmetic.
                        val data = arguments ?: Bundle()
                        data.putParcelable(EXTRA_CLAIMED_COSMETIC, it.data)
                        callbackListener
                            ?.onDialogActionClicked(DIALOG_ACTION_COSMETIC_CLAIM_SUCCESS, data)
                        dismissAllowingStateLoss()
                        it.data.meta.slugId?.let { slug ->
                            analyticsManager.eventCosmeticClaimed(slug)
                        }
                    }
                }
                // error
                2 -> {
                    loadableLayout.showDefault()
                    dismissAllowingStateLoss()
                    // The throwable takes priority, the message is used only without one, and with
                    // neither the dialog closes with no error shown.
                    it.throwable?.let(::showErrorOnParentActivity)
                        ?: it.message?.let(::showErrorOnParentActivity)
                }
            }
        }
        viewModel.navigation.observe(viewLifecycleOwner) {
            when (it) {
                is GamerDnaHomeNavigation.DeepLinkNavigation -> {
                    handleDeepLink(it.deeplink)
                }
                is GamerDnaHomeNavigation.PromptedLoginDialog -> {
                    (activity as? MainActivity)?.showPromptedLoginDialog()
                    // Closing through dismiss also sends DISMISS to the host.
                    dismiss()
                }
            }
        }

        viewModel.cosmeticPurchaseViewData.observe(viewLifecycleOwner) {
            when (it.status) {
                // loading
                0 -> loadableLayout.showLoading()
                // success
                1 -> {
                    if (it.data != null) {
                        updateView(it.data)
                    }
                }
                // error
                2 -> {
                    loadableLayout.showDefault()
                    // A failed detail load closes the dialog and shows the error on the parent
                    // activity instead.
                    dismissAllowingStateLoss()
                    it.throwable?.let(::showErrorOnParentActivity)
                        ?: it.message?.let(::showErrorOnParentActivity)
                }
            }
        }

        viewModel.cosmeticRewardedVideoViewData.observe(viewLifecycleOwner) {
            when (it.status) {
                // loading
                0 -> {
                    // Disabled as well as spinning, so a second tap cannot start another request
                    // while the ad loads.
                    setRedeemEnabled(false)
                    setRedeemButtonLoading(true)
                }
                // success
                1 -> {
                    // When the video is no longer available, the button leaves its loading state
                    // and is enabled again.
                    if (it.data != null && it.data.rewardedVideo.isContentStillAvailable()) {
                        // Shows the ad on the activity and then closes the dialog; the button
                        // reset before closing leaves no stale spinner in the detached view.
                        it.data.rewardedVideo.showContent(requireActivity())
                        setRedeemEnabled(false)
                        setRedeemButtonLoading(false)
                        dismissAllowingStateLoss()
                    } else {
                        setRedeemEnabled(true)
                        setRedeemButtonLoading(false)
                    }
                }
                // error
                2 -> {
                    setRedeemEnabled(true)
                    setRedeemButtonLoading(false)
                    // Without a throwable the dialog closes with no error shown.
                    if (it.throwable != null) {
                        var errorMessage = errorMessageManager.getMessage(it.throwable)
                            .copy(
                                title = "",
                                isHideStayInformed = false
                            )
                        // A missing video gets the fixed not-available subtitle in place of the
                        // manager's text.
                        if (it.throwable is ContentNotFoundError) {
                            errorMessage =
                                errorMessage.copy(
                                    message = getString(R.string.watch_ad_video_not_available_subtitle)
                                )
                        }
                        (activity as? MainActivity)?.showErrorBottomDialog(
                            title = getString(R.string.watch_ad_video_not_available_title),
                            message = errorMessage,
                        )
                    }
                    // The dialog closes on every error, whether or not an error dialog was shown.
                    dismissAllowingStateLoss()
                }
            }
        }
    }
}

/**
 * The error-dialog form of copy this dialog uses: [message] replaces the text shown under the
 * dialog's title. The bottom error dialog takes its title separately and has no stay-informed row,
 * so [title] and [isHideStayInformed] change nothing here.
 */
@Suppress("UNUSED_PARAMETER")
private fun Message.copy(
    title: String? = null,
    isHideStayInformed: Boolean = false,
    message: String? = null
): Message = if (message != null) copy(descriptionText = message) else this
