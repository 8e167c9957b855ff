/*
 * Shows an achievement reward: a congratulations panel with the earned amount and badge, then, for
 * bonus-eligible achievements, the same views are reused for an offer to watch a rewarded video
 * for bonus XP. The companion `create` packs the reward into the fragment arguments.
 * `onViewCreated` renders the earnings, subscribes to the activity-scoped rewarded-video state and
 * starts the congrats sequence. A positive tap on the video offer loads the video through the
 * dialog-scoped view model and reacts to its status. On success it claims the bonus through the
 * activity-scoped model and closes. All delayed steps share one main-thread handler, which is
 * cleared in `onDestroy` together with the subscription.
 */
package achievement.ui

import ads.ErrorMessageMapper
import ads.RewardSource
import com.daltanor.cortex.analytics.AnalyticsManager
import app.analytics.logBonusXpVideoNegTap
import app.analytics.logBonusXpVideoPosTap
import app.auth.AdNotAvailableException
import app.di.AppComponentHolder
import com.daltanor.cortex.di.ViewModelFactory
import app.dialog2.TallDialog
import logging.Logger2
import app.ui.extensions.dpToPx
import app.ui.extensions.getDimensionPx
import com.daltanor.cortex.utils.ViewToEnter as ViewEntry
import app.util.addTo
import app.util.animateViewsIn
import app.util.bounceScale
import app.util.dismissFragmentSafely
import app.util.getDrawableCompat
import app.util.hide
import app.util.isVisible
import app.util.makeInvisible
import app.util.setDebouncedClickListener
import app.util.setPaddingPx
import app.util.show
import app.util.slideDownIn
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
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
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.daltanor.cortex.R
import com.daltanor.cortex.models.api.achievement.Achievement
import com.daltanor.cortex.ui.achieve.career.AchievementBonusDialogUiData
import com.daltanor.cortex.ui.achieve.career.AchievementBonusViewModel
import com.daltanor.cortex.ui.fullscreendialogs.EarningType
import com.daltanor.cortex.ui.main.MainActivity
import com.daltanor.cortex.ui.main.RewardedVideoViewModel
import com.daltanor.cortex.widget.CortexImageView
import io.reactivex.disposables.CompositeDisposable
import java.text.NumberFormat
import javax.inject.Inject
import com.plattysoft.leonids.ParticleSystem

class AchievementBonusDialog : TallDialog() {

    /**
     * Read lazily from the arguments, first in onCreateDialog. It throws if the arguments lack the
     * key, as they would if the fragment was not built through create.
     */
    private val bonusDialogUiData: AchievementBonusDialogUiData by lazy {
        arguments?.getParcelable<AchievementBonusDialogUiData>(EXTRA_BONUS_DIALOG_UI_DATA_BUNDLE)
                ?: throw IllegalStateException("$EXTRA_BONUS_DIALOG_UI_DATA_BUNDLE not specified")
    }

    /**
     * Holds the rewardedVideoState subscription made in onViewCreated; disposed in onDestroy.
     */
    private val disposables: CompositeDisposable = CompositeDisposable()

    /**
     * Scoped to this dialog; it loads the video and publishes its status codes.
     */
    private val achievementBonusViewModel: AchievementBonusViewModel by viewModels { viewModelFactory }
    /**
     * Scoped to the activity, so the bonus claim and the video-state stream live beyond this
     * dialog.
     */
    private val rewardedVideoViewModel: RewardedVideoViewModel by activityViewModels { viewModelFactory }

    @Inject
    lateinit var analyticsManager: AnalyticsManager

    @Inject
    lateinit var errorMessageManager: ErrorMessageMapper

    /**
     * Both view model delegates read this factory on first access, so it must be injected first,
     * which onAttach does.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /** Holds reference to the view hierarchy of the dialog */
    private lateinit var rootView: View

    /** Handles the star burst animation */
    private var starBurstAnimation: ParticleSystem? = null

    /**
     * Runs every delayed UI step. onDestroy removes all its pending callbacks so that animations
     * and the 3 s switch to the video offer never fire on a destroyed fragment.
     */
    private val uiHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * These lookups resolve against rootView, so they work only after onCreateView has assigned
     * it. Earlier access throws for the uninitialised lateinit.
     */
    private val dialogBackground by lazy { rootView.findViewById<View>(R.id.dialog_background) }
    private val gainSymbolText: TextView by lazy { rootView.findViewById<TextView>(R.id.tv_gain_symbol) }
    private val earnedValueText: TextView by lazy { rootView.findViewById<TextView>(R.id.tv_earned_value) }
    private val earnedTypeText: TextView by lazy { rootView.findViewById<TextView>(R.id.tv_earned_type) }
    private val badgeImage: CortexImageView by lazy { rootView.findViewById<CortexImageView>(R.id.badge) }
    private val watchAdIcon: ImageView by lazy { rootView.findViewById<ImageView>(R.id.iv_watch_ad) }
    private val titleText: TextView by lazy { rootView.findViewById<TextView>(R.id.tv_title) }
    private val subtitleText: TextView by lazy { rootView.findViewById<TextView>(R.id.tv_subtitle) }
    private val positiveButton: Button by lazy { rootView.findViewById<Button>(R.id.btn_positive) }
    private val negativeText: TextView by lazy { rootView.findViewById<TextView>(R.id.tv_negative) }
    private val loadingProgressBar: ProgressBar by lazy { rootView.findViewById<ProgressBar>(R.id.progressbar_loading) }
    private val starsAnchor: View by lazy { rootView.findViewById<View>(R.id.stars_anchor) }
    private val starsContainer: FrameLayout by lazy { rootView.findViewById<FrameLayout>(R.id.stars_container) }

    /**
     * Timeline: title, subtitle and ad icon enter after 150 ms. The button fades in over 500 ms
     * from 1000 ms, so it is opaque at 1500 ms. The negative link fades from 1500 ms to 2000 ms.
     */
    private fun animateRewardedVideoIn() {
        positiveButton.animate()
            .alpha(1f)
            .apply {
                interpolator = LinearInterpolator()
                duration = 500
                startDelay = 1000
                // The spinner shown by showRewardedVideoOffer stays up until the button is fully
                // visible. The click guard relies on it to block early taps.
                withEndAction { loadingProgressBar.hide() }
            }
            .start()
        negativeText.animate()
            .alpha(1f)
            .apply {
                interpolator = LinearInterpolator()
                duration = 500
                startDelay = 1500
            }.start()

        animateViewsIn(
            ViewEntry(view = titleText, transDp = dpToPx(resources = resources, dp = 6), duration = 150, delay = 150),
            ViewEntry(view = subtitleText, transDp = dpToPx(resources = resources, dp = 6), duration = 150, delay = 150),
            ViewEntry(view = watchAdIcon, transDp = dpToPx(resources = resources, dp = 6), duration = 150, delay = 150)
        )
    }

    /**
     * Timeline: background at 0 ms, title and subtitle at 150 ms, button at 300 ms for 300 ms,
     * earned texts and badge bounce at 300 ms. The star burst is posted at 350 ms plus its own 150
     * ms, so stars appear near 500 ms.
     */
    private fun animateCongratsIn() {
        animateViewsIn(
            ViewEntry(
                view = dialogBackground,
                transDp = dpToPx(resources = resources, dp = 12),
                duration = 150,
                delay = 0
            ),
            ViewEntry(view = titleText, transDp = dpToPx(resources = resources, dp = 6), duration = 150, delay = 150),
            ViewEntry(view = subtitleText, transDp = dpToPx(resources = resources, dp = 6), duration = 150, delay = 150),
            ViewEntry(
                view = positiveButton,
                transDp = dpToPx(resources = resources, dp = 6),
                duration = 300,
                delay = 300
            )
        )

        uiHandler.postDelayed({
            arrayOf(
                earnedValueText,
                gainSymbolText,
                earnedTypeText
            ).forEach { it.slideDownIn(duration = 300).start() }
        }, 300)

        uiHandler.postDelayed({
            badgeImage.bounceScale().start()
        }, 300)

        uiHandler.postDelayed({
            startStarBurst()
        }, 350)
    }

    /**
     * Invoked from a delayed callback, so it first checks that the fragment is still added and has
     * a context.
     */
    private fun startStarBurst() {
        if (!isAdded) {
            return
        }
        val context = context ?: return
        uiHandler.postDelayed({
            // Cancels any earlier burst before replacing the reference, so at most one particle
            // system is held.
            starBurstAnimation?.cancel()

            // Up to 30 star particles, each living 1000 ms. oneShot emits 30 at once from
            // starsAnchor into starsContainer, scaled between 0.2 and 0.8 and fading out over 600
            // ms.
            starBurstAnimation = object : ParticleSystem(
                requireActivity(),
                30,
                getDrawableCompat(context, R.drawable.ic_star), 1000
            ) {}
                .apply {
                    setParentViewGroup(starsContainer)
                    setScaleRange(0.2f, 0.8f)
                    oneShot(starsAnchor, 30)
                    setFadeOut(600)
                }
        }, 150)
    }

    /**
     * Called on every positive tap, so existing observers are removed first. Otherwise each tap
     * would stack another observer and a watched video could trigger several claims. Status -1 is
     * idle, 0 loading, 1 watched, 2 failed; other values are ignored.
     */
    private fun observeAchievementResource() {
        achievementBonusViewModel.rewardedVideoResult.removeObservers(viewLifecycleOwner)
        achievementBonusViewModel.rewardedVideoResult.observe(viewLifecycleOwner, Observer { rewardedVideoResult ->
            when (rewardedVideoResult.status) {
                // idle: the button can be tapped again
                -1 -> {
                    positiveButton.show()
                    loadingProgressBar.hide()
                    negativeText.show()
                }
                // loading
                0 -> {
                    positiveButton.makeInvisible()
                    loadingProgressBar.show()
                    negativeText.makeInvisible()
                }
                // video watched
                1 -> {
                    // Claims through the activity-scoped model, then detaches before dismissing so
                    // no further emission repeats the claim.
                    rewardedVideoViewModel.claimAchieveBonusExp(bonusDialogUiData.achievementId)
                    achievementBonusViewModel.rewardedVideoResult.removeObservers(viewLifecycleOwner)
                    dismissAllowingStateLoss()
                }
                // failed
                2 -> {
                    positiveButton.show()
                    loadingProgressBar.hide()

                    rewardedVideoResult.throwable?.let {
                        // Resolution text is cleared and retry disabled, since this dialog closes
                        // right after the error is shown.
                        var uiData = errorMessageManager.buildErrorMessage(it)
                            .copy(resolutionText = "", isAllowRetry = false)

                        // A missing ad gets a fixed description instead of the mapped one.
                        if (it is AdNotAvailableException) {
                            uiData = uiData.copy(
                                descriptionText = getString(R.string.watch_ad_video_not_available_subtitle)
                            )
                        }

                        (activity as? MainActivity)
                            ?.showErrorBottomDialog(
                                title = getString(R.string.watch_ad_video_not_available_title),
                                data = uiData
                            )
                    }

                    // Closes on failure whether or not a throwable was supplied.
                    dismissAllowingStateLoss()
                }
                else -> {
                }
            }
        })
    }

    /**
     * Repurposes the congrats views. Everything starts at alpha 0 so animateRewardedVideoIn can
     * fade it in, and the spinner is shown until the button's fade ends.
     */
    private fun showRewardedVideoOffer() {
        listOf(
            titleText,
            subtitleText,
            watchAdIcon,
            positiveButton,
            negativeText
        ).forEach { it.alpha = 0f }

        titleText.text = getString(R.string.rewarded_video_bonus_xp_title)
        subtitleText.text = getString(R.string.rewarded_video_bonus_xp_subtitle)
        watchAdIcon.show()
        positiveButton.apply {
            text = getString(R.string.rewarded_video_bonus_positive_button)
            setDebouncedClickListener {
                // Ignores taps while the spinner is visible. This covers the transparent but
                // clickable button during its fade-in and any load in progress (status 0).
                if (isVisible(loadingProgressBar)) {
                    return@setDebouncedClickListener
                }
                analyticsManager.logBonusXpVideoPosTap()

                // Starts the load before attaching the observer; the observer then drives button,
                // spinner and dismissal.
                achievementBonusViewModel.loadBonusVideo()
                observeAchievementResource()
            }
        }

        negativeText.apply {
            show()
            text = HtmlCompat.fromHtml(
                getString(R.string.rewarded_video_bonus_negative_button),
                HtmlCompat.FROM_HTML_MODE_LEGACY
            )
            setDebouncedClickListener {
                analyticsManager.logBonusXpVideoNegTap()
                // Declining logs the tap and closes without loading a video.
                dismissFragmentSafely()
            }
        }
        loadingProgressBar.show()

        animateRewardedVideoIn()
    }

    /**
     * Entry screen. Views start transparent for animateCongratsIn, and the negative link stays
     * invisible but keeps its layout space.
     */
    private fun showCongratsOffer() {
        listOf(
            dialogBackground,
            titleText,
            subtitleText,
            positiveButton,
            gainSymbolText,
            earnedValueText,
            earnedTypeText
        ).forEach { it.alpha = 0f }

        // Captured once; decides both whether Done closes the dialog and whether the video offer
        // follows.
        val achievementEligibleForBonusXp = bonusDialogUiData.isEligibleForBonusXp

        titleText.text = getString(R.string.title_congrats)
        subtitleText.text = getString(R.string.message_claim_achievement, bonusDialogUiData.achievementTitle)

        watchAdIcon.hide()

        positiveButton.apply {
            text = getString(R.string.new_user_done)
            // Debounced 3000 ms. When currency and amount are both present, coins fly from the
            // button and the dialog closes when they finish; otherwise it closes at once. Eligible
            // achievements never close here. After 3 s the video offer replaces this listener.
            setDebouncedClickListener(delayMs = 3000) {
                val currency = bonusDialogUiData.currency
                val amount = bonusDialogUiData.bonusValue

                if (currency != null && amount != null) {
                    (activity as? MainActivity)?.showFloatingCoins(
                        srcView = it,
                        currency = currency,
                        amount = amount
                    ) {
                        if (!achievementEligibleForBonusXp) {
                            dismissFragmentSafely()
                        }
                    }
                } else {
                    if (!achievementEligibleForBonusXp) {
                        dismissFragmentSafely()
                    }
                }
            }
        }

        negativeText.makeInvisible()

        // Example: an eligible achievement shows congrats, then at 3000 ms the same views switch
        // to the video offer.
        if (achievementEligibleForBonusXp) {
            uiHandler.postDelayed({
                showRewardedVideoOffer()
            }, 3000)
        }

        animateCongratsIn()
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach so the fields are set before any lifecycle code
        // reads them.
        AppComponentHolder.component.inject(this)

        super.onAttach(context)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Eligible dialogs cannot be closed by back press or an outside touch, which leaves the
        // video choice to the buttons. Ineligible dialogs can be dismissed freely.
        val cancellable = !bonusDialogUiData.isEligibleForBonusXp
        Logger2.info("onCreateDialog: cancellable=$cancellable")
        dialog.setCanceledOnTouchOutside(cancellable)
        setCancelable(cancellable)
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        rootView = inflater.inflate(
            R.layout.fragment_achievement_bonus_dialog,
            container,
            false
        )

        return rootView
    }

    override fun onDestroy() {
        // Drops every pending delayed step, stops the two fade animations and disposes the state
        // subscription.
        uiHandler.removeCallbacksAndMessages(null)
        positiveButton.clearAnimation()
        negativeText.clearAnimation()
        disposables.dispose()

        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Silver values are formatted with the default locale's grouping, e.g. 1500 becomes
        // "1,500" in a US locale, and use the duo badge from 100. Experience uses the duo badge
        // from 2000.
        when (val earningType = bonusDialogUiData.earningType) {
            is EarningType.Silver -> {
                val format = NumberFormat.getInstance()
                earnedValueText.text = format.format(earningType.value)
                earnedTypeText.typeface = ResourcesCompat.getFont(requireContext(), R.font.roboto_medium)
                earnedTypeText.text = getString(R.string.razer_silver_multilines)

                if (earningType.value.toInt() >= 100) {
                    badgeImage.setActualImageResource(R.drawable.razer_silver_earned_badge_duo)
                } else {
                    badgeImage.setActualImageResource(R.drawable.razer_silver_earned_badge)
                }
            }
            is EarningType.Experience -> {
                val format = NumberFormat.getInstance()
                earnedValueText.text = format.format(earningType.value)
                earnedTypeText.typeface = ResourcesCompat.getFont(requireContext(), R.font.roboto_light)
                earnedTypeText.text = getString(R.string.xp)

                if (earningType.value.toInt() >= 2000) {
                    badgeImage.setActualImageResource(R.drawable.xp_badge_duo)
                } else {
                    badgeImage.setActualImageResource(R.drawable.xp_badge_centered)
                }
            }
            is EarningType.Nothing -> {
                // No amount: the number texts are hidden but keep their space, and the badge is
                // padded and tinted. It shows the image from subtitle only when that is non-null.
                arrayOf(gainSymbolText, earnedValueText, earnedTypeText).forEach {
                    it.makeInvisible()
                }

                val paddingPx = resources.getDimensionPx(R.dimen._20dp)
                badgeImage.setPaddingPx(
                    left = paddingPx,
                    top = paddingPx,
                    right = paddingPx,
                    bottom = paddingPx
                )
                badgeImage.setColorFilter(Color.BLACK, PorterDuff.Mode.MULTIPLY)
                earningType.subtitle?.let {
                    badgeImage.loadImage(it)
                }
            }
        }

        // Closes the dialog when the activity-scoped model reports a finished video whose
        // placement is ACHIEVE_BONUS_EXP. Other placements are only logged.
        rewardedVideoViewModel.rewardedVideoState.subscribe {
            val placementType = it.rewardedVideoPlacementType
            Logger2.debug("Receive video watched: $placementType")
            if (placementType == RewardSource.ACHIEVE_BONUS_EXP) {
                dismissAllowingStateLoss()
            }
        }.addTo(disposables)

        // Runs before the congrats sequence starts.
        rewardedVideoViewModel.dismissAchieveBonusExp()
        showCongratsOffer()
    }

    companion object {
        /**
         * Picks the earning type by priority: a positive silver reward wins, else positive points,
         * else Nothing with careerTitle and url. E.g. silver null and points 500 gives
         * Experience(500); both null or 0 gives Nothing.
         */
        fun create(achievement: Achievement, careerTitle: String, url: String?): AchievementBonusDialog {
            val earningType =
                when {
                    (achievement.meta.silverReward?.toInt() ?: 0) > 0 -> {
                        EarningType.Silver(achievement.meta.silverReward?.toInt() ?: 0)
                    }
                    (achievement.meta.pointsReward?.toInt() ?: 0) > 0 -> {
                        EarningType.Experience(achievement.meta.pointsReward?.toInt() ?: 0)
                    }
                    else -> {
                        EarningType.Nothing(careerTitle, url)
                    }
                }
            val bonusDialogUiData = AchievementBonusDialogUiData(
                achievement.isEligibleForBonusXp,
                rewardedVideoPlacementType = "green",
                earningType,
                title = achievement.meta.title,
                achievementId = achievement.id
            )

            // Stored in the arguments so the data is restored when the fragment is recreated;
            // bonusDialogUiData reads it back lazily.
            return AchievementBonusDialog().apply {
                arguments = bundleOf(EXTRA_BONUS_DIALOG_UI_DATA_BUNDLE to bonusDialogUiData)
            }
        }

        /**
         * The single key shared by create and the bonusDialogUiData lookup.
         */
        private const val EXTRA_BONUS_DIALOG_UI_DATA_BUNDLE = "EXTRA_BONUS_DIALOG_UI_DATA_BUNDLE"
    }
}
