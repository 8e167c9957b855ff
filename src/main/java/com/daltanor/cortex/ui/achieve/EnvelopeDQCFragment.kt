/*
 * Shows a full-screen dialog with an envelope that loads daily quest cards, opens with an
 * animation, and then passes the cards to the host activity. The view model's card resource drives
 * the loading layout, its flip-all flag drives the flip button, and its navigation events choose
 * between the animated open-now path and the immediate flip-all path. On the open-now path, the
 * event data is held in pendingOpenNowData until the cards view reports that its animation has
 * ended. After that, showFlipDQCFragment hands the cards to MainActivity and dismisses this dialog
 * one second later.
 */
package com.daltanor.cortex.ui.achieve

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AccelerateInterpolator
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.daltanor.cortex.R
import com.daltanor.cortex.analytics.AnalyticsManager
import com.daltanor.cortex.di.DependencyInjector
import com.daltanor.cortex.di.ViewModelFactory
import com.daltanor.cortex.managers.ErrorMessageManager
import com.daltanor.cortex.models.Resource
import com.daltanor.cortex.models.ui.DailyQuestCard
import com.daltanor.cortex.ui.base.BaseFullScreenDialogFragment
import com.daltanor.cortex.ui.base.BaseViewModel
import com.daltanor.cortex.ui.main.MainActivity
import com.daltanor.cortex.utils.clearQueue
import com.daltanor.cortex.utils.gone
import com.daltanor.cortex.utils.setEnabledWithAlpha
import com.daltanor.cortex.utils.setSafeOnClickListener
import com.daltanor.cortex.widget.CortexImageView
import com.daltanor.cortex.widget.LoadableLayout
import javax.inject.Inject

/**
 * Only works fully inside MainActivity: its error toasts and the card hand-off are skipped when
 * the host is another activity.
 */
class EnvelopeDQCFragment : BaseFullScreenDialogFragment() {

    companion object {
        const val TAG = "EnvelopeDQCFragment"

        val HIGHER_PRIORITY_FRAGMENT_TAGS = listOf(
            "InventoryFragment",
            "SettingsFragment",
            "GoamaFragment",
            "WelcomeGiftFragment",
            "SelsaZaFragment",
            "SilverTutorialFragment",
            "OnboardingAndTosDialogFragment",
            "TapjoyCurrencySaleDialog",
            "BalanceTransferOptionDialog"
        )
        /**
         * The timings below are in milliseconds and are combined in animateEnvelope.
         */
        private const val ANIMATION_OPEN_ENVELOPE_DURATION_MS: Long = 200
        private const val ANIMATION_MOVE_ENVELOPE_DURATION_MS: Long = 400
        private const val ANIMATION_ENVELOPE_MOVE_OUT_DURATION_MS: Long = 600

        @JvmStatic
        fun newInstance(): EnvelopeDQCFragment {
            return EnvelopeDQCFragment()
        }
    }

    @Inject
    lateinit var viewModelFactory : ViewModelFactory

    @Inject
    lateinit var analyticsManager: AnalyticsManager
    @Inject
    lateinit var errorMessageManager: ErrorMessageManager

    private lateinit var rootView: ConstraintLayout

    private val ivTriangleCover: CortexImageView by lazy { rootView.findViewById<CortexImageView>(R.id.iv_triangle_cover) }
    private val ivTriangle: CortexImageView by lazy { rootView.findViewById<CortexImageView>(R.id.iv_triangle) }
    private val ivTriangleCoverShadow: CortexImageView by lazy { rootView.findViewById<CortexImageView>(R.id.iv_triangle_cover_shadow) }
    private val clEnvelope: ConstraintLayout by lazy { rootView.findViewById<ConstraintLayout>(R.id.cl_envelope) }
    private val bgView: View by lazy { rootView.findViewById<View>(R.id.inner_popup_bound) }
    private val btnFlipAll: Button by lazy { rootView.findViewById<Button>(R.id.btn_flip_all) }
    private val cardsView: DQCCardsAnimateView by lazy { rootView.findViewById<DQCCardsAnimateView>(R.id.view_dqc_cards) }
    private val envelopeLoadingLayout: LoadableLayout by lazy { rootView.findViewById<LoadableLayout>(R.id.cl_envelope_content_loadable) }
    private val btnOpenNow by lazy { rootView.findViewById<Button>(R.id.btn_open_now) }

    /**
     * Created lazily through the injected factory, so it must not be read before onAttach has run
     * injection.
     */
    private val viewModel: EnvelopeDQCViewModel by this.viewModels { viewModelFactory }
    /**
     * Runs on the main looper, so the delayed dismiss in showFlipDQCFragment touches views on the
     * UI thread.
     */
    private val localHandler = Handler(Looper.getMainLooper())
    /**
     * Set by an OpenNow navigation event and consumed once when the card animation ends, which
     * ties the two callbacks together.
     */
    private var pendingOpenNowData: EnvelopedViewData? = null

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach so the lateinit factory and managers are set before
        // anything can use them.
        DependencyInjector.get().inject(this)
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme_DailyQuestCards)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_envelope_dqc, container, false)
        // Must be assigned before any of the lazy view properties above is first read, because
        // they all look up their views through rootView.
        rootView = view as ConstraintLayout
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The only work this class posts to localHandler is the delayed dismiss from
        // showFlipDQCFragment.
        localHandler.clearQueue()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Hidden until isFlipAllEnabledLiveData reports true.
        btnFlipAll.gone()

        // Registers the view model for this fragment's lifecycle callbacks, while the LiveData
        // observers below are tied to the view lifecycle.
        lifecycle.addObserver(viewModel)
        viewModel.envelopedCards.observe(viewLifecycleOwner, Observer {
            timber.log.Timber.v("Daily Quest Cards: ${it.data?.cards?.size}")
            when (it.status) {
                Resource.Status.SUCCESS -> {
                    envelopeLoadingLayout.showDefault()
                    // A success without data shows an empty card list instead of failing.
                    val cards = it.data?.cards.orEmpty()
                    cardsView.updateCards(cards)
                }
                Resource.Status.LOADING -> {
                    envelopeLoadingLayout.showLoading()
                }
                Resource.Status.ERROR -> {
                    envelopeLoadingLayout.showDefault()
                    // With a throwable, the user gets a toast and the dialog stays open. Without
                    // one, the dialog is closed.
                    it.throwable?.let { throwable -> onEnvelopeLoadingError(throwable) } ?: dismissAllowingStateLoss()
                }
            }
        })

        viewModel.isFlipAllEnabledLiveData.observe(viewLifecycleOwner, Observer { isEnabled ->
            btnFlipAll.isVisible = isEnabled == true
            btnFlipAll.setEnabledWithAlpha(true)
        })

        btnOpenNow.setSafeOnClickListener {
            // Blocks back or outside-tap dismissal during the open animation. It is set back to
            // true only when showFlipDQCFragment gets an empty list.
            isCancelable = false
            viewModel.onOpenNowClicked()
            analyticsManager.eventActionDQCOpenNowTap()
        }

        btnFlipAll.setSafeOnClickListener {
            viewModel.onFlipAllClicked()
            analyticsManager.eventActionDQCOpenAllTap()
        }

        cardsView.listener = object : DQCCardsAnimateView.Listener {
            override fun onDQCCardAnimationEnd() {
                pendingOpenNowData?.let {
                    showFlipDQCFragment(it.cards)
                    // Cleared so that later animation ends do not open the flip screen again.
                    pendingOpenNowData = null
                }
            }
        }

        viewModel.navigation.observe(viewLifecycleOwner, Observer<BaseViewModel.Navigation> { navigation ->
            when (navigation) {
                is EnvelopeDQCNavigation.OpenNow -> {
                    pendingOpenNowData = navigation.viewData
                    cardsView.updateCards(navigation.viewData.cards)
                    animateEnvelope()
                }
                is EnvelopeDQCNavigation.FlipAll -> {
                    cardsView.updateCards(navigation.viewData.cards)
                    // Flip-all skips the envelope animation and asks the activity to flip right
                    // away.
                    showFlipDQCFragment(navigation.viewData.cards, immediate = true)
                }
            }
        })
    }

    private fun animateEnvelope() {
        timber.log.Timber.v("start envelope animation")
        var envelopeAnimatorSet = AnimatorSet()
        val flipButtonFadeOutAnimator =
                ObjectAnimator.ofFloat(btnFlipAll, "alpha", 0f).setDuration(ANIMATION_OPEN_ENVELOPE_DURATION_MS)
        val bgViewFadeOutAnimator =
                ObjectAnimator.ofFloat(bgView, "alpha", 0f).setDuration(ANIMATION_OPEN_ENVELOPE_DURATION_MS)
        // Portrait layouts move the envelope by half the height and others by 70%. For example,
        // 1920 px tall by 1080 px wide gives 960 px, while 1080 px tall by 1920 px wide gives 756
        // px.
        val moveEnvelopeDistance = if (rootView.height > rootView.width) {
            rootView.height * 0.5f
        } else {
            rootView.height * 0.7f
        }
        val envelopeMoveDownAnimator =
                ObjectAnimator.ofFloat(clEnvelope, "translationY", moveEnvelopeDistance).setDuration(ANIMATION_MOVE_ENVELOPE_DURATION_MS)
        val cardsDownAnimator =
                ObjectAnimator.ofFloat(ivTriangle, "translationY", moveEnvelopeDistance).setDuration(ANIMATION_MOVE_ENVELOPE_DURATION_MS)

        // The pivot at the top edge makes the cover collapse toward its top, so it shrinks to 2%
        // height instead of vanishing.
        ivTriangleCover.pivotY = 0f
        val triangleCoverScaleDown = ObjectAnimator.ofFloat(ivTriangleCover, "scaleY", 0.02f)
                .setDuration(ANIMATION_MOVE_ENVELOPE_DURATION_MS / 4)

        ivTriangle.apply {
            // The pivot at the bottom edge makes the triangle grow upward from the envelope, from
            // 2% to full height.
            pivotY = ivTriangle.height.toFloat()
        }
        // This takes 100 ms (400 / 4), following the cover's 100 ms shrink.
        val triangleScaleUpAnimator = ObjectAnimator.ofFloat(ivTriangle, "scaleY", 0.02f, 1f)
                .setDuration(ANIMATION_MOVE_ENVELOPE_DURATION_MS / 4)

        val triangleOpenUpAnimatorSet = AnimatorSet().apply {
            playSequentially(triangleCoverScaleDown, triangleScaleUpAnimator)
        }
        ivTriangleCoverShadow.pivotY = 0f
        // This takes 160 ms (200 * 4 / 5) and runs alongside the 200 ms cover sequence.
        val triangleCoverShadowAnimator =
                ObjectAnimator.ofFloat(ivTriangleCoverShadow, "scaleY", 0f).setDuration(ANIMATION_OPEN_ENVELOPE_DURATION_MS * 4 / 5)
        triangleScaleUpAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {
                // The card animation starts as the triangle begins to open, and its end callback
                // leads to showFlipDQCFragment.
                cardsView.animateCards()
            }

            override fun onAnimationEnd(animation: Animator?) {
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationRepeat(animation: Animator?) {
            }
        })

        val triangleCoverAnimatorSet = AnimatorSet().apply {
            play(triangleOpenUpAnimatorSet).with(triangleCoverShadowAnimator)
            interpolator = AccelerateDecelerateInterpolator()
            // A 100 ms delay means the flap opens from 100 ms to about 300 ms, while the envelope
            // is still moving down.
            startDelay = ANIMATION_OPEN_ENVELOPE_DURATION_MS / 2
        }

        // envelope move out
        val envelopeMoveOutAnimator =
                ObjectAnimator.ofFloat(clEnvelope, "translationY", 5000f)
        val cardMoveOutAnimator =
                ObjectAnimator.ofFloat(ivTriangle, "translationY", 5000f)
        val outsideAnimatorSet = AnimatorSet().apply {
            play(envelopeMoveOutAnimator).with(cardMoveOutAnimator)
            interpolator = AccelerateInterpolator()
            duration = ANIMATION_ENVELOPE_MOVE_OUT_DURATION_MS
            // A 600 ms delay (400 + 400 / 2) is added to whatever start time the outer set gives
            // this set.
            startDelay = ANIMATION_MOVE_ENVELOPE_DURATION_MS + ANIMATION_MOVE_ENVELOPE_DURATION_MS / 2
        }

        // All animations chained with with() start together at time zero. The before() clause
        // starts the move-out set when the play() anchor, the 200 ms flip-button fade, ends.
        // Adding the 600 ms delay, the move-out runs from about 800 ms to 1400 ms, after the 400
        // ms move-down has finished.
        envelopeAnimatorSet.play(flipButtonFadeOutAnimator)
                .with(bgViewFadeOutAnimator)
                .with(envelopeMoveDownAnimator)
                .with(cardsDownAnimator)
                .with(triangleCoverAnimatorSet)
                .before(outsideAnimatorSet)

        envelopeAnimatorSet.interpolator = AccelerateDecelerateInterpolator()
        envelopeAnimatorSet.start()
    }

    private fun onEnvelopeLoadingError(t: Throwable) {
        (activity as? MainActivity)?.toast(errorMessageManager.get(t))
    }

    private fun showFlipDQCFragment(cardList: List<DailyQuestCard>, immediate: Boolean = false) {
        // An empty list leaves the dialog open and cancelable again, so the user can close it
        // after the open-now lock.
        if (cardList.isEmpty()) {
            (activity as? MainActivity)?.debugToast("Cards not available ")
            isCancelable = true
            return
        }
        (activity as? MainActivity)?.let {
            // The activity shows the flip screen first. This dialog is dismissed one second later,
            // after which the activity is told that the cards have closed.
            it.showFlipDQC(cardList, immediate)
            localHandler.postDelayed({
                dismissAllowingStateLoss()
                it.onDailyQuestCardsClosed()
            }, 1000)
        }
    }
}
