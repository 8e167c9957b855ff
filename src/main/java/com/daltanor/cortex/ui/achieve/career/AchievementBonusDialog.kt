/*
 * Shows an achievement reward in two stages, then offers a rewarded video for bonus experience.
 * The reward details arrive as a parcelled AchievementBonusDialogUiData in the fragment arguments,
 * so instances are built through newInstance. onViewCreated fills in the earned value and badge,
 * subscribes to the activity-scoped RewardedVideoViewModel and opens the congratulations stage.
 * That stage moves on to the bonus stage when its button is tapped or after three seconds,
 * whichever comes first; both paths share mainThreadHandler, whose pending callbacks are cleared
 * by the tap and in onDestroy. Tapping the bonus button asks AchievementBonusViewModel to load a
 * video and observes the result, whose status codes toggle the button, spinner and link, hand the
 * achievement id to RewardedVideoViewModel, or show an error before dismissing.
 */
package com.daltanor.cortex.ui.achieve.career

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.core.text.HtmlCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.daltanor.cortex.R
import com.daltanor.cortex.analytics.AnalyticsManager
import com.daltanor.cortex.di.DependencyInjector
import com.daltanor.cortex.di.ViewModelFactory
import com.daltanor.cortex.exceptions.ContentNotFoundError
import com.daltanor.cortex.extensions.dpToPx
import com.daltanor.cortex.managers.ErrorMessageManager
import com.daltanor.cortex.managers.Message
import ads.RewardSource
import com.daltanor.cortex.models.api.achievement.Achievement
import com.daltanor.cortex.ui.base.BaseDialogFragment
import com.daltanor.cortex.ui.fullscreendialogs.EarningType
import com.daltanor.cortex.ui.main.MainActivity
import com.daltanor.cortex.ui.main.RewardedVideoViewModel
import com.daltanor.cortex.utils.ViewToEnter
import app.util.addTo
import com.daltanor.cortex.utils.animateSequenceViewsEntryInDown
import com.daltanor.cortex.utils.getDrawableCompat
import com.daltanor.cortex.utils.gone
import com.daltanor.cortex.utils.inDownEntry
import com.daltanor.cortex.utils.invisible
import com.daltanor.cortex.utils.rubberBandEntry
import com.daltanor.cortex.utils.setSafeOnClickListener
import com.daltanor.cortex.utils.visible
import com.daltanor.cortex.widget.particles.ParticleSystem
import io.reactivex.disposables.CompositeDisposable
import java.text.NumberFormat
import javax.inject.Inject
import timber.log.Timber

/**
 * The dialog is not cancelable, so it closes only through its own buttons, a ready or failed video
 * result, or a matching watched-video event from the activity.
 */
class AchievementBonusDialog : BaseDialogFragment() {

    companion object {

        const val TAG = "AchievementBonusDialog"
        const val GREEN = "green"

        private const val EXTRA_BONUS_DIALOG_UI_DATA_BUNDLE = "EXTRA_BONUS_DIALOG_UI_DATA_BUNDLE"

        private const val ENTRY_UP_DURATION_MS = 300L
        /**
         * Works out to 300 + 50 = 350 ms, the same delay that animateCongrats hard-codes before it
         * starts the stars.
         */
        private const val BACKGROUND_HEADER_ENTRY_IN_MS = ENTRY_UP_DURATION_MS + 50L

        /**
         * Header items slide in from 6 dp away, and the background from twice that distance, 12
         * dp.
         */
        private const val HEADER_ENTRY_OFFSET_DP = 6
        private const val HEADER_WATCH_AD_IMAGE_ENTRY_FADE_IN_MS = 150L
        private const val HEADER_TITLE_IN_ENTRY_FADE_IN_MS = 150L
        private const val HEADER_DESCRIPTION_ENTRY_FADE_IN_MS = 150L
        private const val BACKGROUND_IN_ENTRY_FADE_IN_MS = 150L
        private const val BUTTON_ENTRY_FADE_IN_MS = ENTRY_UP_DURATION_MS

        /**
         * Together with the durations below, the positive button fades from 1000 to 1500 ms and
         * the negative text from 1500 to 2000 ms, so the dismiss option appears only after the
         * bonus button is fully shown.
         */
        private const val POSITIVE_BUTTON_FADE_IN_DELAY_MS = 1000L
        private const val POSITIVE_BUTTON_FADE_IN_DURATION_MS = 500L
        private const val NEGATIVE_TEXT_FADE_IN_DELAY_MS = 1500L
        private const val NEGATIVE_TEXT_FADE_IN_DURATION_MS = 500L

        /**
         * If the user does not tap first, the congratulations stage is replaced by the bonus stage
         * after this long.
         */
        private const val SHOW_CONGRATS_MAX_DURATION_MS = 3000L

        @JvmStatic
        fun newInstance(achievement: Achievement, careerTitle: String, careerDescription: String?): AchievementBonusDialog {
            // A null reward counts as zero here, so a missing value can never select its branch
            // below.
            val silverReward = achievement.meta.silverReward?.toInt() ?: 0
            val pointsReward = achievement.meta.pointsReward?.toInt() ?: 0
            // Silver wins whenever it is positive. With silverReward 500 and pointsReward 200 the
            // dialog shows Silver(500). When both are zero, null or negative, it falls back to
            // Nothing, which carries the career text instead of a number.
            val earningType: EarningType = when {
                silverReward > 0 -> EarningType.Silver(silverReward)
                pointsReward > 0 -> EarningType.Experience(pointsReward)
                else -> EarningType.Nothing(careerTitle, careerDescription)
            }
            val uiData = AchievementBonusDialogUiData(achievement.isEligibleForBonusXp, GREEN, earningType, achievement.meta.title, achievement.meta.id)
            return AchievementBonusDialog().apply {
                // The arguments Bundle is the only source of uiData, so it survives fragment
                // recreation. The key must match the one read back in the uiData delegate.
                arguments = bundleOf(EXTRA_BONUS_DIALOG_UI_DATA_BUNDLE to uiData)
            }
        }

        /**
         * Use this overload when the caller has already built the UI data, for example to reuse it
         * outside an Achievement.
         */
        @JvmStatic
        fun newInstance(data: AchievementBonusDialogUiData): AchievementBonusDialog =
            AchievementBonusDialog().apply {
                arguments = bundleOf(EXTRA_BONUS_DIALOG_UI_DATA_BUNDLE to data)
            }
    }

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    @Inject
    lateinit var analyticsManager: AnalyticsManager

    @Inject
    lateinit var errorMessageManager: ErrorMessageManager

    /**
     * Both delegates resolve lazily through viewModelFactory, which therefore has to be injected
     * before either one is first read. The second is scoped to the activity, so it shares state
     * with MainActivity and other screens.
     */
    private val viewModel: AchievementBonusViewModel by viewModels { viewModelFactory }
    private val rewardedVideoViewModel: RewardedVideoViewModel by activityViewModels { viewModelFactory }

    /**
     * Read on first use, which is the first line of onViewCreated. If the fragment was created
     * without newInstance, or the argument has another type, checkNotNull throws an
     * IllegalStateException with the given message.
     */
    private val uiData: AchievementBonusDialogUiData by lazy {
        checkNotNull(arguments?.getParcelable<Parcelable>(
            EXTRA_BONUS_DIALOG_UI_DATA_BUNDLE) as? AchievementBonusDialogUiData) { "EXTRA_BONUS_DIALOG_UI_DATA_BUNDLE not specified" }
    }

    /**
     * Holds the single live star effect, so a new run can cancel the previous one.
     */
    private var particleSystem: ParticleSystem? = null
    /**
     * Collects the Rx subscription made in onViewCreated; it is disposed in onDestroy.
     */
    private val disposable = CompositeDisposable()

    // region Views
    private lateinit var rootView: View
    /**
     * Every view below is looked up once, on first access, through rootView. None of them can be
     * touched before onCreateView has assigned rootView.
     */
    private val background: View by lazy { rootView.findViewById<View>(R.id.dialog_background) }
    private val gainedSymbol: TextView by lazy { rootView.findViewById<TextView>(R.id.tv_gain_symbol) }
    private val earnedValue: TextView by lazy { rootView.findViewById<TextView>(R.id.tv_earned_value) }
    private val earnedType: TextView by lazy { rootView.findViewById<TextView>(R.id.tv_earned_type) }
    private val badge: ImageView by lazy { rootView.findViewById<ImageView>(R.id.badge) }
    private val watchAdImage: ImageView by lazy { rootView.findViewById<ImageView>(R.id.iv_watch_ad) }
    private val title: TextView by lazy { rootView.findViewById<TextView>(R.id.tv_title) }
    private val subtitle: TextView by lazy { rootView.findViewById<TextView>(R.id.tv_subtitle) }
    private val positiveButton: Button by lazy { rootView.findViewById<Button>(R.id.btn_positive) }
    private val negativeText: TextView by lazy { rootView.findViewById<TextView>(R.id.tv_negative) }
    private val progressBar: ProgressBar by lazy { rootView.findViewById<ProgressBar>(R.id.progressbar_loading) }
    private val starsAnchor: View by lazy { rootView.findViewById<View>(R.id.stars_anchor) }
    private val starsContainer: FrameLayout by lazy { rootView.findViewById<FrameLayout>(R.id.stars_container) }
    private val scrollview: ScrollView by lazy { rootView.findViewById<ScrollView>(R.id.scrollview) }
    // endregion

    private val mainThreadHandler: Handler = Handler(Looper.getMainLooper())

    // Lifecycle
    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach and before any later callback, so the managers and
        // the factory behind both view model delegates are already set when onCreate and
        // onViewCreated use them.
        DependencyInjector.get().inject(this)
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Android requires setStyle to be called before the dialog is built, and onCreate runs
        // early enough for that.
        setStyle(STYLE_NO_TITLE, R.style.CortexDialog_Tall)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
            = inflater.inflate(R.layout.fragment_achievement_bonus_dialog, container, false).apply { this@AchievementBonusDialog.rootView = this }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // This blocks dismissal by the back key and by outside touches.
        isCancelable = false

        // For EarningType.Nothing, the value, type label and badge keep their layout defaults.
        when (val earningType = uiData.earningType) {
            is EarningType.Silver -> {
                // Formatted with the default locale's grouping, so 12500 may show as 12,500 or
                // 12.500.
                earnedValue.text = NumberFormat.getInstance().format(earningType.value)
                earnedType.typeface = ResourcesCompat.getFont(requireContext(), R.font.roboto_medium)
                earnedType.text = getString(R.string.razer_silver_multilines)
                badge.setImageResource(R.drawable.razer_silver_earned_badge)
            }
            is EarningType.Experience -> {
                earnedValue.text = NumberFormat.getInstance().format(earningType.value)
                earnedType.typeface = ResourcesCompat.getFont(requireContext(), R.font.roboto_light)
                earnedType.text = getString(R.string.xp)
                badge.setImageResource(R.drawable.points_badge_green_centered)
            }
            else -> {}
        }

        // Any rewarded video reported as watched through the shared activity state closes this
        // dialog, but only when its placement is the achievement bonus; other placements are just
        // logged.
        rewardedVideoViewModel
                .rewardedVideoState
                .subscribe { rewardedVideoWatched ->
                    val rewardedVideoPlacementType = rewardedVideoWatched.rewardedVideoPlacementType
                    Timber.d("Receive video watched: $rewardedVideoPlacementType")
                    if (rewardedVideoPlacementType == RewardSource.ACHIEVE_BONUS_EXP) {
                        dismissAllowingStateLoss()
                    }
                }
                .addTo(disposable)

        // Inform RewardedVideoViewModel that the dialog is shown
        rewardedVideoViewModel.onAchievementBonusDialogShown()

        // Show congrats
        updateUiToCongrats()
    }

    override fun onDestroy() {
        // Cancels whatever is still pending: the auto-advance, the delayed entry animations and
        // the star burst. Otherwise they could run on a destroyed fragment.
        mainThreadHandler.removeCallbacksAndMessages(null)
        positiveButton.clearAnimation()
        negativeText.clearAnimation()
        // Ends the rewardedVideoState subscription so it stops dismissing this fragment.
        disposable.dispose()

        super.onDestroy()
    }


    /**
     * Sets up the first stage. Views hidden with alpha 0 here are faded in by animateCongrats.
     */
    private fun updateUiToCongrats() {
        listOf(background, title, subtitle, positiveButton, gainedSymbol, earnedValue, earnedType).forEach { view ->
            view.alpha = 0f
        }
        title.text = getString(R.string.title_congrats)
        subtitle.text = getString(R.string.message_claim_achievement, uiData.achievementTitle)

        gone(watchAdImage)

        positiveButton.text = getString(R.string.new_user_done)
        // On a tap the pending callbacks are cleared first, so the three-second auto-advance
        // cannot run updateUiToBonus a second time. Earned-value, badge and star callbacks that
        // have not fired yet are dropped along with it.
        positiveButton.setSafeOnClickListener {
            mainThreadHandler.removeCallbacksAndMessages(null)
            updateUiToBonus()
        }

        // Made invisible, not gone, so it keeps its space and the layout does not shift when the
        // bonus stage shows it.
        invisible(negativeText)

        // Automatically go to next after specified duration
        mainThreadHandler.postDelayed({ updateUiToBonus() }, SHOW_CONGRATS_MAX_DURATION_MS)

        animateCongrats()
    }

    private fun animateCongrats() {
        // The background enters from twice the header offset (12 dp), and the title, subtitle and
        // button from 6 dp.
        animateSequenceViewsEntryInDown(
            ViewToEnter(background, resources.dpToPx(HEADER_ENTRY_OFFSET_DP * 2), BACKGROUND_IN_ENTRY_FADE_IN_MS, 0L),
            ViewToEnter(title, resources.dpToPx(HEADER_ENTRY_OFFSET_DP), BACKGROUND_IN_ENTRY_FADE_IN_MS, BACKGROUND_IN_ENTRY_FADE_IN_MS),
            ViewToEnter(subtitle, resources.dpToPx(HEADER_ENTRY_OFFSET_DP), BACKGROUND_IN_ENTRY_FADE_IN_MS, BACKGROUND_IN_ENTRY_FADE_IN_MS),
            ViewToEnter(positiveButton, resources.dpToPx(HEADER_ENTRY_OFFSET_DP), BUTTON_ENTRY_FADE_IN_MS, BUTTON_ENTRY_FADE_IN_MS)
        )

        // The earned value, its symbol and its type label all start together 300 ms in, each
        // running its own 300 ms entry.
        mainThreadHandler.postDelayed({
            earnedValue.inDownEntry(ENTRY_UP_DURATION_MS).start()
            gainedSymbol.inDownEntry(ENTRY_UP_DURATION_MS).start()
            earnedType.inDownEntry(ENTRY_UP_DURATION_MS).start()
        }, BUTTON_ENTRY_FADE_IN_MS)

        mainThreadHandler.postDelayed({
            badge.rubberBandEntry().start()
        }, BUTTON_ENTRY_FADE_IN_MS)

        // The stars are queued at 350 ms, and animateStars waits another 150 ms, so the burst
        // starts about 500 ms after this method.
        mainThreadHandler.postDelayed({
            animateStars()
        }, 350)
    }

    private fun animateStars() {
        // Posted callbacks can fire after the fragment has been removed; in that case, no
        // particles are created.
        if (!isAdded) {
            return
        }

        context?.let {
            mainThreadHandler.postDelayed({
                // Cancelling the previous system first means repeated calls never leave two bursts
                // running in starsContainer.
                particleSystem?.cancel()
                particleSystem = object : ParticleSystem(requireActivity(), 30,
                        getDrawableCompat(it, R.drawable.ic_star), 1000) {}
                particleSystem?.let { pSystem ->
                    pSystem.setParentViewGroup(starsContainer)
                    pSystem.setSpeedRange(0.2f, 0.8f)
                    pSystem.oneShot(starsAnchor, 30)
                    pSystem.setFadeOut(600)
                }

            }, 150)
        }
    }

    /**
     * Reuses the same title, subtitle and buttons as the congratulations stage, reset to alpha 0
     * and given new text and click handlers.
     */
    private fun updateUiToBonus() {
        listOf(title, subtitle, watchAdImage, positiveButton, negativeText).forEach { view ->
            view.alpha = 0f
        }

        title.text = getString(R.string.rewarded_video_bonus_xp_title)
        subtitle.text = getString(R.string.rewarded_video_bonus_xp_subtitle)

        visible(watchAdImage)

        positiveButton.text = getString(R.string.rewarded_video_bonus_positive_button)
        // Replaces the congratulations handler, so from now on a tap loads a video instead of
        // advancing.
        positiveButton.setSafeOnClickListener {
            // The analytics event is recorded before the load request.
            analyticsManager.eventActionBonusXpVideoPosTap()

            // Notify viewmodel that the bonus button was pressed
            viewModel.loadBonusVideo()

            // Observe the rewarded video state
            observeRewardedVideo()
        }

        // After the congratulations stage this view is still invisible at alpha 0, and
        // animateBonus fades it in.
        visible(negativeText)

        // Text styling e.g. bold, color, etc
        negativeText.text = HtmlCompat.fromHtml(getString(R.string.rewarded_video_bonus_negative_button), HtmlCompat.FROM_HTML_MODE_LEGACY)
        // A plain dismiss, which unlike dismissAllowingStateLoss is not meant to run after the
        // activity has saved its state.
        negativeText.setSafeOnClickListener {
            analyticsManager.eventActionBonusXpVideoNegTap()
            dismiss()
        }

        // The spinner shows while the positive button is still hidden, and the end action of its
        // fade hides the spinner again.
        visible(progressBar)

        animateBonus()
    }

    private fun animateBonus() {
        // Starts after 1000 ms, runs for 500 ms, and removes the spinner when it finishes at 1500
        // ms.
        positiveButton.animate()
                .alpha(1f)
                .setInterpolator(LinearInterpolator())
                .setDuration(POSITIVE_BUTTON_FADE_IN_DURATION_MS)
                .setStartDelay(POSITIVE_BUTTON_FADE_IN_DELAY_MS)
                .withEndAction {
                    gone(progressBar)
                }
                .start()

        // Starts at 1500 ms, just as the positive button finishes, and reaches full alpha at 2000
        // ms.
        negativeText.animate()
                .alpha(1f)
                .setInterpolator(LinearInterpolator())
                .setDuration(NEGATIVE_TEXT_FADE_IN_DURATION_MS)
                .setStartDelay(NEGATIVE_TEXT_FADE_IN_DELAY_MS)
                .start()

        animateSequenceViewsEntryInDown(
            ViewToEnter(title, resources.dpToPx(HEADER_ENTRY_OFFSET_DP), HEADER_TITLE_IN_ENTRY_FADE_IN_MS, HEADER_TITLE_IN_ENTRY_FADE_IN_MS),
            ViewToEnter(subtitle, resources.dpToPx(HEADER_ENTRY_OFFSET_DP), HEADER_DESCRIPTION_ENTRY_FADE_IN_MS, HEADER_DESCRIPTION_ENTRY_FADE_IN_MS),
            ViewToEnter(watchAdImage, resources.dpToPx(HEADER_ENTRY_OFFSET_DP), HEADER_WATCH_AD_IMAGE_ENTRY_FADE_IN_MS, HEADER_WATCH_AD_IMAGE_ENTRY_FADE_IN_MS)
        )
    }

    private fun observeRewardedVideo() {
        // Removing earlier observers first means repeated taps do not stack several observers that
        // would each react to the same result.
        viewModel.rewardedVideoResult.removeObservers(viewLifecycleOwner)
        // The observer is tied to the view lifecycle, so it stops when the dialog's view is
        // destroyed.
        viewModel.rewardedVideoResult.observe(viewLifecycleOwner, Observer { resource ->
            when (resource.status) {
                // Show the button again
                -1 -> {
                    visible(positiveButton)
                    gone(progressBar)
                    visible(negativeText)
                }
                // Loading an ad
                0 -> {
                    // Invisible rather than gone keeps the layout stable while the spinner shows
                    // in between.
                    invisible(positiveButton)
                    visible(progressBar)
                    invisible(negativeText)
                }
                // Ad is ready
                1 -> {
                    // Inform RewardedVideoViewModel that the user is ready to watch
                    rewardedVideoViewModel.claimAchieveBonusExp(uiData.achievementId)

                    // Observation stops before dismissing, so a later emission cannot act on a
                    // dialog that is already closing.
                    viewModel.rewardedVideoResult.removeObservers(viewLifecycleOwner)
                    dismissAllowingStateLoss()
                }
                // Error occurred
                2 -> {
                    visible(positiveButton)
                    gone(progressBar)

                    // The error message is reduced to a non-dismissible form with an empty
                    // subtitle. A ContentNotFoundError additionally swaps its title for the
                    // video-not-available text.
                    resource.throwable?.let { throwable ->
                        var simpleMessage: Message = errorMessageManager.getMessage(throwable).copy(
                            subtitle = "", isDismissible = false
                        )
                        if (throwable is ContentNotFoundError) {
                            simpleMessage = simpleMessage.copy(title = getString(R.string.watch_ad_video_not_available_subtitle))
                        }

                        // Show error ui
                        (activity as? MainActivity)?.showErrorBottomDialog(
                            getString(R.string.watch_ad_video_not_available_title),
                            simpleMessage
                        )
                    }

                    // Reached even when no throwable is attached, so an error status always closes
                    // the dialog, with or without the error sheet.
                    dismissAllowingStateLoss()
                }
            }
        })
    }
}

/**
 * The error-dialog form of copy this dialog uses: [title] replaces the text shown under the
 * dialog's title and [subtitle] the text below it. The bottom error dialog can always be
 * dismissed, so [isDismissible] changes nothing here.
 */
@Suppress("UNUSED_PARAMETER")
private fun Message.copy(
    subtitle: String? = null,
    isDismissible: Boolean = true,
    title: String? = null
): Message = copy(
    descriptionText = title ?: descriptionText,
    resolutionText = subtitle ?: resolutionText
)
