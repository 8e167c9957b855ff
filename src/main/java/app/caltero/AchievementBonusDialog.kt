/*
 * Shows a non-cancelable reward dialog that walks the user through one or two earnings and then
 * offers an optional rewarded video for bonus XP. The earnings come from the fragment arguments
 * built by newInstance. showEarning fills one shared set of views for the current earning. The
 * Silver screen's button moves on to the XP screen, and the XP screen moves on to the bonus prompt
 * when tapped or after three seconds. Tapping the prompt's positive button loads a video through a
 * fragment-scoped view model and follows its resource status, while an activity-scoped view
 * model's video stream can also close the dialog. All delayed UI work runs on one main-thread
 * Handler, which is cleared when the user moves on and when the fragment is destroyed.
 */
package app.caltero

import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.core.text.HtmlCompat
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels

import com.daltanor.cortex.analytics.AnalyticsManager
import app.analytics.logBonusXpVideoNegTap
import app.analytics.logBonusXpVideoPosTap
import app.auth.AdNotAvailableException
import app.di.AppComponentHolder
import com.daltanor.cortex.di.ViewModelFactory
import app.dialog2.TallDialog
import app.ui.extensions.dpToPx
import com.daltanor.cortex.utils.ViewToEnter as ViewEntry
import app.util.addTo
import app.util.animateViewsIn
import app.util.dismissFragmentSafely
import app.util.fadeIn
import app.util.fadeIn as fadeInFrom
import app.util.getDrawableCompat
import app.util.hide
import app.util.makeInvisible
import app.util.setDebouncedClickListener
import app.util.show

import achievement.RewardedVideoWatched

import ads.ErrorMessageMapper
import ads.RewardSource

import com.daltanor.cortex.R
import com.daltanor.cortex.models.Resource
import com.daltanor.cortex.ui.fullscreendialogs.EarningType
import com.daltanor.cortex.ui.main.MainActivity
import com.daltanor.cortex.ui.main.RewardedVideoViewModel
import com.daltanor.cortex.ui.modulardialogs.MultiRewardsCongratsViewModel

import logging.Logger2

import io.reactivex.disposables.CompositeDisposable

import java.text.NumberFormat

import javax.inject.Inject

import com.plattysoft.leonids.ParticleSystem

/**
 * Every view reference below is a lazy lookup on rootView, so none of them may be read before
 * onCreateView has assigned it.
 */
class AchievementBonusDialog : TallDialog() {
    /**
     * Leonids particle system that holds at most 30 star particles drawn with the given drawable,
     * each living 1000 ms.
     */
    class StarBurstAnimator(activity: FragmentActivity, sourceIconDrawable: Drawable) :
        ParticleSystem(activity, 30, sourceIconDrawable, 1000L)

    companion object {
        private const val EXTRA_EARNING_TYPES = "EXTRA_EARNING_TYPES"

        /**
         * Creates the dialog with a Silver earning (only when [silverGained] is positive)
         * followed by an XP earning.
         *
         * @param silverGained The amount of Silver gotten (if not showing Silver, provide 0 here)
         * @param xpGained The amount of XP gotten
         */
        fun newInstance(silverGained: Int, xpGained: Int): AchievementBonusDialog {
            // For example, newInstance(150, 500) yields [Silver(150), Experience(500)], while
            // newInstance(0, 500) or a negative Silver amount yields only [Experience(500)]. This
            // means an Experience entry is always present and is always last.
            return AchievementBonusDialog().apply {
                val types = mutableListOf<EarningType>()
                if (silverGained > 0) types.add(EarningType.Silver(silverGained))
                types.add(EarningType.Experience(xpGained))

                // The list is stored as an array so that earningTypes can read it back with
                // getParcelableArray.
                arguments = bundleOf(
                    EXTRA_EARNING_TYPES to types.toTypedArray()
                )
            }
        }
    }

    /**
     * Kept so that a second star burst can cancel the one still running, for example when the
     * Silver screen is followed by the XP screen.
     */
    private var starAnimator: ParticleSystem? = null
    /**
     * Called from onDismiss and nulled in onDestroy, so the listener is not held after the
     * fragment dies.
     */
    private var dismissListener: DialogInterface.OnDismissListener? = null

    @Inject lateinit var viewModelFactory: ViewModelFactory
    @Inject lateinit var analyticsManager: AnalyticsManager
    @Inject lateinit var errorMessageManager: ErrorMessageMapper

    private lateinit var rootView: View

    /**
     * Throws if the arguments or the key are missing. Elements that are not EarningType are
     * dropped. An empty array passes this check but makes first() in onViewCreated throw.
     */
    private val earningTypes: Array<EarningType> by lazy {
        arguments?.getParcelableArray(EXTRA_EARNING_TYPES)?.filterIsInstance<EarningType>()?.toTypedArray()
            ?: throw IllegalStateException("EXTRA_EARNING_TYPES not specified")
    }

    private val disposables = CompositeDisposable()

    /**
     * Fragment-scoped, so the video-loading resource lives only as long as this dialog.
     */
    private val multiRewardsViewModel by viewModels<MultiRewardsCongratsViewModel> {
        viewModelFactory
    }

    /**
     * Activity-scoped, so the rewarded video state and the bonus XP claim are shared with the
     * hosting activity.
     */
    private val rewardedVideoViewModel by activityViewModels<RewardedVideoViewModel> {
        viewModelFactory
    }

    private val dialogBackground: View by lazy { rootView.findViewById(R.id.dialog_background) }
    private val tvGainSymbol: TextView by lazy { rootView.findViewById(R.id.tv_gain_symbol) }
    private val tvEarnedValue: TextView by lazy { rootView.findViewById(R.id.tv_earned_value) }
    private val tvEarnedType: TextView by lazy { rootView.findViewById(R.id.tv_earned_type) }
    private val badge: ImageView by lazy { rootView.findViewById(R.id.badge) }
    private val ivWatchAd: ImageView by lazy { rootView.findViewById(R.id.iv_watch_ad) }
    private val tvTitle: TextView by lazy { rootView.findViewById(R.id.tv_title) }
    private val tvSubtitle: TextView by lazy { rootView.findViewById(R.id.tv_subtitle) }
    private val btnPositive: Button by lazy { rootView.findViewById(R.id.btn_positive) }
    private val tvNegative: TextView by lazy { rootView.findViewById(R.id.tv_negative) }
    private val progressBar: ProgressBar by lazy { rootView.findViewById(R.id.progressbar_loading) }
    private val starsAnchor: View by lazy { rootView.findViewById(R.id.stars_anchor) }
    private val starsContainer: FrameLayout by lazy { rootView.findViewById(R.id.stars_container) }

    /**
     * Main-thread handler for every delayed step. Clearing it with
     * removeCallbacksAndMessages(null) drops all pending animations and the automatic three-second
     * prompt at once.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun onAttach(context: Context) {
        // Injection runs first so that the view model factory and the managers are set before any
        // lazy view model is created in onViewCreated.
        AppComponentHolder.getAppComponent().inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_achievement_bonus_dialog, container, false)
        // Must be set before any lazy view property is read, because each of them looks up its
        // view in rootView.
        rootView = view
        return view
    }

    override fun onDestroy() {
        dismissListener = null
        // Pending posts would otherwise run against a destroyed fragment.
        handler.removeCallbacksAndMessages(null)
        btnPositive.clearAnimation()
        tvNegative.clearAnimation()
        disposables.dispose()
        super.onDestroy()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.onDismiss(dialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Back presses and outside taps cannot close the dialog, so it ends only through its
        // buttons or the reward flow.
        isCancelable = false

        // The subscription is kept until onDestroy disposes it. Any REWARDED_PLAY_BONUS_XP event
        // closes the dialog.
        rewardedVideoViewModel.rewardedVideoState.subscribe(::onVideoWatched)
            .addTo(disposables)

        rewardedVideoViewModel.dismissRewardedPlayBonusXp()

        // The Silver earning is first when it exists, otherwise the XP earning.
        showEarning(earningTypes.first())
    }

    /** For Congrats */
    private fun startEntranceAnimations() {
        // The button is fully faded in after about 1.5 s, and the spinner shown by
        // showRewardedBonusPrompt is hidden only then.
        btnPositive.animate().alpha(1f).apply {
            setInterpolator(LinearInterpolator())
            setDuration(500L)
            setStartDelay(1000L)
        }.withEndAction {
            // loading progressbar is hidden once the positive button has faded in
            progressBar.hide()
        }.start()

        // Starts 500 ms after the positive button, so the decline option is fully visible only
        // after about 2 s.
        tvNegative.animate().alpha(1f).apply {
            setInterpolator(LinearInterpolator())
            setDuration(500L)
            setStartDelay(1500L)
        }.start()

        animateViewsIn(
            ViewEntry(tvTitle, dpToPx(resources, 6), durationEntry = 150, animateAfterDelay = 150),
            ViewEntry(tvSubtitle, dpToPx(resources, 6), durationEntry = 150, animateAfterDelay = 150),
            ViewEntry(ivWatchAd, dpToPx(resources, 6), durationEntry = 150, animateAfterDelay = 150)
        )
    }

    private fun showRewardedBonusPrompt() {
        val animationViews = listOf(
            tvTitle,
            tvSubtitle,
            ivWatchAd,
            btnPositive,
            tvNegative
        )

        // The views start transparent so that startEntranceAnimations can fade them in. The same
        // views stay on screen and are only retitled here.
        animationViews.forEach { it.alpha = 0f }

        tvTitle.text = getString(R.string.rewarded_video_bonus_xp_title)
        tvSubtitle.text = getString(R.string.rewarded_video_bonus_xp_subtitle)
        ivWatchAd.show()

        btnPositive.apply {
            text = getString(R.string.rewarded_video_bonus_positive_button)
            // Observation starts only after the tap, and each tap replaces the earlier observer.
            setDebouncedClickListener {
                analyticsManager.logBonusXpVideoPosTap()
                multiRewardsViewModel.loadRewardedVideo()
                observeRewardState()
            }
        }

        tvNegative.apply {
            this.show()
            // The string is parsed as HTML with flags 0, so any markup in the resource is
            // rendered.
            text = HtmlCompat.fromHtml(
                getString(R.string.rewarded_video_bonus_negative_button),
                0
            )
            setDebouncedClickListener {
                analyticsManager.logBonusXpVideoNegTap()
                dismissFragmentSafely()
            }
        }

        // Shown until the positive button's fade-in ends.
        progressBar.show()
        startEntranceAnimations()
    }

    private fun showStarBurst() {
        // Guards exist because this runs from posted callbacks that may fire after the fragment is
        // detached.
        if (!isAdded) return
        val ctx = context ?: return
        handler.postDelayed({
            // stop the current animation and start a new one every time this function gets called
            starAnimator?.cancel()

            val drawable = getDrawableCompat(ctx, R.drawable.ic_star) ?: return@postDelayed
            starAnimator =
                StarBurstAnimator(requireActivity(), drawable).apply {
                    setParentViewGroup(starsContainer)
                    setScaleRange(0.2f, 0.8f)
                    // Emits 30 particles at once from the anchor view's position into
                    // starsContainer.
                    oneShot(starsAnchor, 30)
                    setFadeOut(600)
                }
        }, 150)
    }

    private fun animateCongratsSequence() {
        // The background slides in at once, the texts after 150 ms and the button after 300 ms.
        animateViewsIn(
            ViewEntry(dialogBackground, dpToPx(resources, 12), durationEntry = 150, animateAfterDelay = 0),
            ViewEntry(tvTitle, dpToPx(resources, 6), durationEntry = 150, animateAfterDelay = 150),
            ViewEntry(tvSubtitle, dpToPx(resources, 6), durationEntry = 150, animateAfterDelay = 150),
            ViewEntry(btnPositive, dpToPx(resources, 6), durationEntry = 300, animateAfterDelay = 300)
        )

        // The earned amount, symbol and type fade in 300 ms after the sequence starts, together
        // with the badge.
        handler.postDelayed({
            tvEarnedValue.fadeInFrom(duration = 300).start()
            tvGainSymbol.fadeInFrom(duration = 300).start()
            tvEarnedType.fadeInFrom(duration = 300).start()
        }, 300)

        handler.postDelayed({ badge.fadeIn().start() }, 300)

        // The burst itself waits a further 150 ms, so stars appear about 500 ms in.
        handler.postDelayed({ showStarBurst() }, 350)
    }

    private fun observeRewardState() {
        // Clearing first keeps repeated taps from attaching duplicate observers to the same
        // resource.
        multiRewardsViewModel.getResource().removeObservers(viewLifecycleOwner)
        multiRewardsViewModel.getResource().observe(viewLifecycleOwner, ::handleRewardState)
    }

    private fun handleRewardState(resource: Resource<*>) {
        val status = resource.status
        // Status -1 restores the buttons and hides the spinner, so the user can try again.
        if (status == -1) {
            btnPositive.show()
            progressBar.hide()
            tvNegative.show()
        } else if (status == 0) {
            // Status 0 hides the buttons while loading. makeInvisible keeps their layout space, so
            // nothing shifts.
            btnPositive.makeInvisible()
            progressBar.show()
            tvNegative.makeInvisible()
        } else if (status == 1) {
            // Status 1 claims the bonus XP, stops observing so the claim is not repeated, then
            // closes the dialog.
            rewardedVideoViewModel.claimRewardedPlayBonusXp()
            multiRewardsViewModel.getResource().removeObservers(viewLifecycleOwner)
            dismissAllowingStateLoss()
        } else if (status == 2) {
            btnPositive.show()
            progressBar.hide()
            resource.throwable?.let {
                // The mapped message is stripped of resolution text and retry, because the dialog
                // closes right after.
                var errorMessage = errorMessageManager.buildErrorMessage(it).copy(
                    resolutionText = "",
                    isAllowRetry = false
                )

                // Missing ads get a fixed description instead of the mapped one.
                if (it is AdNotAvailableException) {
                    errorMessage = errorMessage.copy(
                        descriptionText = getString(R.string.watch_ad_video_not_available_subtitle)
                    )
                }
                (activity as? MainActivity)?.showErrorBottomDialog(
                    getString(R.string.watch_ad_video_not_available_title),
                    errorMessage
                )
            }
            // The state-loss variant lets the dialog close even if the host's state was already
            // saved.
            dismissAllowingStateLoss()
        }
    }

    private fun onVideoWatched(responseWrapper: RewardedVideoWatched) {
        val rewardSource = responseWrapper.rewardedVideoPlacementType
        Logger2.log("Receive video watched: $rewardSource")

        if (rewardSource == RewardSource.REWARDED_PLAY_BONUS_XP) {
            dismissAllowingStateLoss()
        }
    }

    private fun showEarning(earning: EarningType) {
        if (earning is EarningType.Silver) {
            // Uses the default locale, so 1500 shows as "1,500" in a US locale.
            val defaultFormat = NumberFormat.getInstance()

            tvEarnedValue.text = defaultFormat.format(earning.value)
            tvEarnedType.typeface = ResourcesCompat.getFont(requireContext(), R.font.roboto_medium)
            tvEarnedType.text = getString(R.string.razer_silver_multilines)

            // For example, 150 Silver shows the duo badge and 99 shows the single badge.
            if (earning.value.toInt() >= 100) {
                badge.setImageResource(R.drawable.razer_silver_earned_badge_duo)
            } else {
                badge.setImageResource(R.drawable.razer_silver_earned_badge)
            }

            tvSubtitle.text = getString(R.string.daily_loot_earned).plus("\n").plus(getString(R.string.silver))
            btnPositive.apply {
                text = getString(R.string.new_user_done)
                setDebouncedClickListener {
                    // Drops pending animations of the Silver screen before the next screen starts
                    // its own.
                    handler.removeCallbacksAndMessages(null)
                    // Index 1 holds the XP earning when Silver was included. If it is absent, the
                    // tap closes the dialog.
                    val xpEarning = earningTypes.getOrNull(1)
                    if (xpEarning != null) {
                        showEarning(xpEarning)
                    } else {
                        dismissFragmentSafely()
                    }
                }
            }
        } else if (earning is EarningType.Experience) {
            val defaultFormat = NumberFormat.getInstance()

            tvEarnedValue.text = defaultFormat.format(earning.value)
            tvEarnedType.typeface = ResourcesCompat.getFont(requireContext(), R.font.roboto_light)
            tvEarnedType.text = getString(R.string.xp)

            // Requests a redraw after the typeface switch from medium to light.
            rootView.postInvalidate()
            rootView.findViewById<View>(R.id.cl_content).postInvalidate()
            tvEarnedType.postInvalidate()

            // For example, 2500 XP shows the duo badge and 1999 shows the centered badge.
            if (earning.value.toInt() >= 2000) {
                badge.setImageResource(R.drawable.xp_badge_duo)
            } else {
                badge.setImageResource(R.drawable.xp_badge_centered)
            }

            tvSubtitle.text = getString(R.string.daily_loot_earned).plus("\n").plus(getString(R.string.xp))

            btnPositive.apply {
                text = getString(R.string.new_user_done)
                setDebouncedClickListener {
                    // Also cancels the automatic prompt posted below, so the prompt is not set up
                    // twice.
                    handler.removeCallbacksAndMessages(null)
                    showRewardedBonusPrompt()
                }
            }

            // The XP screen moves to the bonus prompt by itself after 3 s unless a tap clears this
            // post first.
            handler.postDelayed({ showRewardedBonusPrompt() }, 3_000)
        }

        val animationViews = listOf(
            dialogBackground,
            tvTitle,
            tvSubtitle,
            btnPositive,
            tvGainSymbol,
            tvEarnedValue,
            tvEarnedType
        )
        // Resets these views to transparent so animateCongratsSequence can fade them in again when
        // the XP screen follows Silver.
        animationViews.forEach { it.alpha = 0f }

        tvTitle.text = getString(R.string.title_congrats)
        ivWatchAd.hide()
        // Invisible rather than gone, so the layout keeps the same size across screens.
        tvNegative.makeInvisible()
        animateCongratsSequence()
    }

    /**
     * Provide a dismiss listener for when this dialog is dismissed.
     */
    fun setDismissListener(dismissListener: DialogInterface.OnDismissListener) {
        // Only one listener is kept, and a later call replaces it.
        this.dismissListener = dismissListener
    }
}
