/*
 * A non-cancelable full-screen dialog that presents the cosmetic gift from its arguments and lets
 * the user claim it through WelcomeGiftViewModel. On view creation it starts loading the gift's
 * overlay image, fills in the silver price and wires the claim button to the view model. Claim
 * results arrive as Resource status updates that toggle the loading state and then open a
 * congratulations screen or show an error. A gift already in the Owned state skips claiming and
 * opens showSelsaZa with the starting step id. Arguments must come from newInstance, because
 * welcomeGift throws when they are missing.
 */
package selsaza

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.MainThread
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import com.daltanor.cortex.analytics.AnalyticsManager
import com.daltanor.cortex.analytics.AnalyticsValues as AnalyticsScreen
import app.di.AppComponentHolder
import com.daltanor.cortex.di.ViewModelFactory
import app.dialog2.FullscreenDialog
import com.daltanor.cortex.utils.clearQueue as clearHandlerCallbacks
import app.util.hide
import app.util.makeInvisible
import app.util.show
import app.util.showCosmeticCongrats
import ads.ErrorMessageMapper
import com.daltanor.cortex.R
import com.daltanor.cortex.models.Resource
import com.daltanor.cortex.models.api.cosmetic.Cosmetic
import com.daltanor.cortex.models.api.cosmetic.CosmeticState
import com.daltanor.cortex.models.api.cosmetic.getFullAssetImageOverlay
import com.daltanor.cortex.ui.base.BaseViewModel
import com.daltanor.cortex.ui.main.MainActivity
import com.daltanor.cortex.ui.tutorials.cosmetic.WelcomeGiftViewModel
import com.daltanor.cortex.widget.CortexImageView
import com.daltanor.cortex.widget.CortexImageListener as ImageLoadCallback
import javax.inject.Inject
import logging.Logger2 as Logger

class WelcomeGiftFragment : FullscreenDialog() {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    @Inject
    lateinit var analyticsManager: AnalyticsManager

    @Inject
    lateinit var errorMessageManager: ErrorMessageMapper

    /**
     * Created lazily through the injected factory, so it must not be read before onAttach has run
     * injection.
     */
    private val viewModel by viewModels<WelcomeGiftViewModel> { viewModelFactory }
    private lateinit var rootView: ConstraintLayout
    /**
     * These lazy views are looked up in rootView on first access, so they are only usable after
     * onCreateView has assigned it.
     */
    private val avatarView: CortexImageView by lazy {
        rootView.findViewById(R.id.iv_avatar)
    }
    private val progressBar: ProgressBar by lazy {
        rootView.findViewById(R.id.progressbar_loading)
    }
    /**
     * Any callbacks queued on this main-thread handler are cleared in onDestroyView.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val frameView: CortexImageView by lazy {
        rootView.findViewById(R.id.iv_frame)
    }

    private val silverCountView: TextView by lazy {
        rootView.findViewById(R.id.tv_silver_count)
    }
    private val claimButton: Button by lazy {
        rootView.findViewById(R.id.btn_claim)
    }

    // The first claim error keeps the dialog open; later errors dismiss it
    private var skipDismiss = true

    /**
     * Read from the arguments on every access rather than cached, and throws
     * IllegalArgumentException when the gift is absent.
     */
    private val welcomeGift: Cosmetic
        get() = arguments?.getParcelable(EXTRA_WELCOME_GIFT_COSMETIC)
            ?: throw IllegalArgumentException("Welcome gift must not be null")

    private val startingStepId: String?
        get() = arguments?.getString(EXTRA_STARTING_STEP_ID)

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so the lateinit fields are ready for every later
        // lifecycle callback.
        AppComponentHolder.component.inject(this)
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate because it has to be in place before onCreateDialog builds
        // the dialog.
        setStyle(STYLE_NORMAL, R.style.AppTheme_OnboardingAndTos)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The window feature is requested right after creation, before any content is set on the
        // dialog.
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        rootView = inflater.inflate(R.layout.fragment_welcome_gift, container, false) as ConstraintLayout
        dialog?.setCanceledOnTouchOutside(false)

        analyticsManager.trackScreenObject(
            WelcomeGiftFragment::class.java,
            AnalyticsScreen.SCREEN_COSMETIC_TUTORIAL_WELCOME_GIFT
        )

        // Together with the outside-touch setting, this means the dialog closes only through
        // navigation, a second claim error or a dismiss event.
        isCancelable = false
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        handler.clearHandlerCallbacks()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.onViewCreated()
        // Bound to viewLifecycleOwner, so claim updates stop reaching the views once they are
        // destroyed.
        viewModel.claimResult.observe(viewLifecycleOwner, ::onClaimStatusChanged)

        val imageUrl = welcomeGift.getFullAssetImageOverlay().imageUrl

        // With no image URL the loading state is never entered, and the claim button stays
        // visible.
        imageUrl?.let {
            setClaimLoading(true)
            frameView.loadImage(
                url = it,
                callback = imageLoadCallback
            )
        }

        silverCountView.text = welcomeGift.meta.silverPrice.toString()
        claimButton.setOnClickListener(::onClaimClicked)

        // Already owned: skip claiming and go straight to the cosmetic tutorial
        if (welcomeGift.state == CosmeticState.Owned) {
            // This dismisses the dialog right away, before the navigation observer below is
            // registered.
            navigateAfterClaim(false)
        }

        viewModel.navigationEvents.observe(viewLifecycleOwner, ::onViewEvent)
    }

    private fun claimGift() {
        viewModel.claimCosmetic(welcomeGift)
    }

    private fun showClaimError(message: String?, throwable: Throwable?) {
        // Message priority: the resource's own message, then the mapped throwable, then a fixed
        // fallback.
        val errorMessage = message ?: if (throwable != null) {
            errorMessageManager.buildErrorMessage(throwable).message
        } else {
            "Unknown claim error"
        }

        (activity as? MainActivity)?.showErrorMessage(errorMessage, false)
        // For example, a first failure shows the error and leaves the dialog open for a retry, and
        // a second failure shows the error and dismisses.
        if (skipDismiss) {
            skipDismiss = false
        } else {
            dismissAllowingStateLoss()
        }
    }

    private fun onClaimSucceeded() {
        navigateAfterClaim(true)
    }

    private fun onClaimStatusChanged(resource: Resource<*>) {
        Logger.i("welcomeGiftClaimLiveData: $resource")
        // Status codes: 0 loading, 1 success, 2 failure
        when (resource.status) {
            1 -> {
                setClaimLoading(false)
                onClaimSucceeded()
            }
            0 -> setClaimLoading(true)
            2 -> {
                setClaimLoading(false)
                showClaimError(resource.message, resource.throwable)
            }
        }
    }

    private fun onClaimClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        claimGift()
    }

    private fun onViewEvent(event: BaseViewModel.NavigationDestination) {
        // Only DismissDestination is acted on; every other destination is ignored.
        when (event) {
            is DismissDestination -> { dismissAllowingStateLoss() }
        }
    }

    @MainThread
    private fun setClaimLoading(loading: Boolean) {
        // The progress bar and claim button swap places, so the button cannot be pressed while a
        // load or claim is in progress.
        if (loading) {
            progressBar.show()
            claimButton.makeInvisible()
        } else {
            progressBar.hide()
            claimButton.show()
        }
    }

    /**
     * True opens the congratulations screen with the gift's title and overlay, and false opens
     * showSelsaZa with startingStepId. The dialog is dismissed either way, even when the host is
     * not a MainActivity.
     */
    private fun navigateAfterClaim(showCongrats: Boolean) {
        (activity as? MainActivity)?.apply {
            if (showCongrats) {
                showCosmeticCongrats(
                    title = welcomeGift.title,
                    images = listOf(welcomeGift.getFullAssetImageOverlay()),
                    fromTutorial = true,
                )
            } else {
                showSelsaZa(startingStepId)
            }
        }
        dismissAllowingStateLoss()
    }

    companion object {
        private const val EXTRA_WELCOME_GIFT_COSMETIC = "EXTRA_WELCOME_GIFT_COSMETIC"
        private const val EXTRA_STARTING_STEP_ID = "EXTRA_STARTING_STEP_ID"

        /**
         * Packs the gift and the optional step id into the arguments that the welcomeGift and
         * startingStepId getters read back.
         */
        fun newInstance(
            welcomeGift: Cosmetic,
            startingStepId: String?
        ): WelcomeGiftFragment {
            return WelcomeGiftFragment().apply {
                arguments = bundleOf(
                    EXTRA_WELCOME_GIFT_COSMETIC to welcomeGift,
                    EXTRA_STARTING_STEP_ID to startingStepId,
                )
            }
        }
    }

    private val imageLoadCallback: ImageLoadCallback = object : ImageLoadCallback {
        override fun onError(error: Throwable) {
            // The image load can finish after the fragment has been removed, so the views are
            // touched only while it is still added.
            if (isAdded) {
                setClaimLoading(false)
                frameView.makeInvisible()
            }
        }

        override fun onSuccess() {
            if (isAdded) {
                setClaimLoading(false)
                frameView.show()
            }
        }
    }
}
