/*
 * Shows a full-screen, non-cancelable dialog for one gift cosmetic taken from the fragment
 * arguments. It loads the gift's overlay image, shows its silver price and lets the user claim it
 * through WelcomeGiftViewModel. Claim progress arrives on a LiveData whose status code swaps the
 * claim button for a progress bar. Success hands off to the activity's cosmetic congratulations
 * screen; an error shows a message and allows one more attempt before the dialog closes. A gift
 * that is already owned skips straight to showSelsaZa with the starting step id.
 */
package com.daltanor.cortex.ui.tutorials.cosmetic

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
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.daltanor.cortex.R
import com.daltanor.cortex.analytics.AnalyticsManager
import com.daltanor.cortex.di.DependencyInjector
import com.daltanor.cortex.di.ViewModelFactory
import com.daltanor.cortex.managers.ErrorMessageManager
import com.daltanor.cortex.models.api.cosmetic.Cosmetic
import com.daltanor.cortex.models.api.cosmetic.CosmeticState
import com.daltanor.cortex.models.api.cosmetic.getFullAssetImageOverlay
import com.daltanor.cortex.ui.base.BaseFullScreenDialogFragment
import com.daltanor.cortex.ui.main.MainActivity
import com.daltanor.cortex.utils.clearQueue
import com.daltanor.cortex.utils.gone
import com.daltanor.cortex.utils.invisible
import com.daltanor.cortex.utils.isVisible
import app.util.showCosmeticCongrats
import com.daltanor.cortex.utils.visible
import com.daltanor.cortex.widget.CortexImageListener
import com.daltanor.cortex.widget.CortexImageView
import com.daltanor.cortex.widget.ImageLoadListener
import javax.inject.Inject

class WelcomeGiftFragment : BaseFullScreenDialogFragment() {

    @Inject
    lateinit var errorMessageManager: ErrorMessageManager

    @Inject
    lateinit var analyticsManager: AnalyticsManager

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    private lateinit var rootView: ConstraintLayout

    /**
     * Created through the injected factory, so it must first be read after onAttach has run
     * injection; onViewCreated is the first place that reads it.
     */
    private val viewModel: WelcomeGiftViewModel by viewModels { viewModelFactory }

    private val localHandler = Handler(Looper.getMainLooper())

    private val ivAvatar: CortexImageView by lazy {
        rootView.findViewById<CortexImageView>(R.id.iv_avatar)
    }

    private val progressBar: ProgressBar by lazy {
        rootView.findViewById<ProgressBar>(R.id.progressbar_loading)
    }

    /**
     * Counts one free retry: the first claim error sets this to false and keeps the dialog open,
     * and the second error dismisses it.
     */
    private var isAllowRetry = true

    private val ivFrame: CortexImageView by lazy {
        rootView.findViewById<CortexImageView>(R.id.iv_frame)
    }

    private val tvSilverCount: TextView by lazy {
        rootView.findViewById<TextView>(R.id.tv_silver_count)
    }

    private val btnClaim: Button by lazy {
        rootView.findViewById<Button>(R.id.btn_claim)
    }

    private val startingStepId: String?
        get() = arguments?.getString(EXTRA_STARTING_STEP_ID)

    /**
     * Read from the arguments on every access and throws when the cosmetic is absent, so the
     * fragment must be built through newInstance.
     */
    private val welcomeGift: Cosmetic
        get() = arguments?.getParcelable<Cosmetic>(EXTRA_WELCOME_GIFT_COSMETIC)
            ?: throw IllegalArgumentException("Welcome gift must not be null")

    private val isLoading: Boolean
        get() = progressBar.isVisible

    /**
     * One object serves both listener interfaces. The isAdded check keeps late callbacks from
     * touching views after the fragment has detached. Either outcome brings back the claim button,
     * and a failed frame is hidden but keeps its layout space.
     */
    private val imageCallback = object : CortexImageListener, ImageLoadListener {
        override fun onSuccess() {
            if (isAdded) {
                setLoading(false)
                ivFrame.visible()
            }
        }

        override fun onError(e: Throwable) {
            if (isAdded) {
                setLoading(false)
                ivFrame.invisible()
            }
        }
    }

    private fun onClaimClicked() {
        viewModel.onClaimWelcomeGift(welcomeGift)
    }

    /**
     * The text is chosen in order: the explicit message, then the ErrorMessageManager description
     * of the throwable, then a fixed fallback. For example, a null message with a non-null
     * throwable uses the manager's description.
     */
    private fun onClaimError(message: String?, error: Throwable?) {
        val errorMessage = message
            ?: error?.let { errorMessageManager.getMessage(it).descriptionText }
            ?: "Unknown claim error"

        // If the host is not MainActivity, no message is shown, but the retry counting below still
        // runs.
        val activity = activity as? MainActivity
        activity?.showErrorMessage(errorMessage)

        if (isAllowRetry.not()) {
            // Dismiss onboarding if error can't be resolved after immediate retry.
            dismissAllowingStateLoss()
        } else {
            // Allow immediate retry for user to retry claim again on error.
            isAllowRetry = false
        }
    }

    private fun onClaimSuccess() {
        showNext(isShowCongrats = true)
    }

    /**
     * The button goes invisible rather than gone, so it keeps its space while the spinner shows.
     * The spinner is removed from the layout once loading ends.
     */
    @MainThread
    private fun setLoading(isLoading: Boolean) {
        if (isLoading) {
            progressBar.visible()
            btnClaim.invisible()
        } else {
            progressBar.gone()
            btnClaim.visible()
        }
    }

    /**
     * The dialog is dismissed even when the host is not MainActivity, in which case neither next
     * screen is opened.
     */
    private fun showNext(isShowCongrats: Boolean) {
        val mainActivity = activity as? MainActivity

        if (mainActivity != null) {
            if (isShowCongrats) {
                mainActivity.showCosmeticCongrats(
                    welcomeGift.title,
                    listOf(welcomeGift.getFullAssetImageOverlay()),
                    isWelcomeGift = true
                )
            } else {
                mainActivity.showSelsaZa(startingStepId)
            }
        }

        dismissAllowingStateLoss()
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach so that the injected fields are set before any
        // later lifecycle callback or the view model delegate reads them.
        DependencyInjector.get().inject(this)
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.AppTheme_OnboardingAndTos)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Requesting no title must happen before the dialog's content is set, which is why it is
        // done here, right after creation.
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rootView = inflater.inflate(R.layout.fragment_welcome_gift, container, false) as ConstraintLayout

        dialog?.setCanceledOnTouchOutside(false)

        analyticsManager.screen(WelcomeGiftFragment::class.java, "cosmetic_tutorial_welcome_gift")

        // Together with the outside-touch setting, this blocks back and outside dismissal, so only
        // the claim and error paths close the dialog.
        isCancelable = false
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        localHandler.clearQueue()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.onViewCreated()

        // The observer is tied to the view lifecycle, so updates stop when the view is destroyed
        // and start again for a new view.
        viewModel.welcomeGiftClaimLiveData.observe(viewLifecycleOwner, Observer {
            timber.log.Timber.v("welcomeGiftClaimLiveData: $it")

            // Status codes: 0 = loading, 1 = success, 2 = error
            when (it.status) {
                // The button is restored before the hand-off; showNext then opens the
                // congratulations screen and dismisses this dialog.
                1 -> {
                    setLoading(false)
                    onClaimSuccess()
                }
                0 -> setLoading(true)
                // Restoring the button here is what makes the single retry possible from the same
                // screen.
                2 -> {
                    setLoading(false)
                    onClaimError(it.message, it.throwable)
                }
            }
        })

        val imageOverlayUrl = welcomeGift.getFullAssetImageOverlay().imageUrl

        // Without an overlay URL no loading state is entered, and the frame keeps its layout
        // default.
        if (imageOverlayUrl != null) {
            setLoading(true)
            ivFrame.loadImage(imageOverlayUrl, imageLoadListener = imageCallback)
        }

        tvSilverCount.text = welcomeGift.meta.silverPrice.toString()
        btnClaim.setOnClickListener { onClaimClicked() }

        // This runs after the observer and click listener are set up, and it skips the
        // congratulations screen because nothing new was claimed.
        if (welcomeGift.state == CosmeticState.Owned) {
            showNext(isShowCongrats = false)
        }
    }

    companion object {
        const val TAG: String = "WelcomeGiftFragment"

        private const val EXTRA_WELCOME_GIFT_COSMETIC = "EXTRA_WELCOME_GIFT_COSMETIC"

        private const val EXTRA_STARTING_STEP_ID = "EXTRA_STARTING_STEP_ID"

        @JvmStatic
        fun newInstance(
            cosmetic: Cosmetic,
            startingStepId: String? = null
        ): WelcomeGiftFragment {
            val fragment = WelcomeGiftFragment()

            val args = Bundle().apply {
                putParcelable(EXTRA_WELCOME_GIFT_COSMETIC, cosmetic)
                // A null step id is stored as a null string, which the startingStepId getter
                // returns as null.
                putString(EXTRA_STARTING_STEP_ID, startingStepId)
            }

            fragment.arguments = args

            return fragment
        }
    }
}
