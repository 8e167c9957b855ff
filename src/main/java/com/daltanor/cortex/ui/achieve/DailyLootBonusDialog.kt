/*
 * Shows the daily loot reward in a non-cancellable dialog. It animates in the silver amount and a
 * star burst, then either closes or, for eligible users, turns into an offer to double the bonus
 * by watching a rewarded video. Arguments from newInstance feed the lazy fields, and every view
 * lookup reads rootView, so these work only after onCreateView has set it. Tapping the offer's
 * positive button loads a video through the fragment-scoped view model; its success triggers a
 * claim on the activity-scoped view model, whose DAILY_LOOT event updates the HUD and closes the
 * dialog. The videoWatched and dismissReported flags stop onDismiss from reporting a dismissal
 * that another path already handled.
 */
package com.daltanor.cortex.ui.achieve

import android.app.Dialog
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

import androidx.annotation.DrawableRes
import androidx.core.content.res.ResourcesCompat
import androidx.core.text.HtmlCompat
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels

import com.daltanor.cortex.analytics.AnalyticsManager
import app.analytics.logDailyLootRewardedVideoNeg
import app.analytics.logDailyLootRewardedVideoPos
import app.auth.AdNotAvailableException
import app.di.AppComponentHolder
import com.daltanor.cortex.di.ViewModelFactory
import app.dialog2.TallDialog
import app.ui.extensions.dpToPx
import com.daltanor.cortex.utils.ViewToEnter as ViewEntry
import app.util.addTo
import app.util.animateViewsIn
import app.util.bounceScale
import app.util.dismissFragmentSafely
import app.util.fadeIn
import app.util.getDrawableCompat
import app.util.hide
import app.util.makeInvisible
import app.util.setDebouncedClickListener
import app.util.setTextWithLinks
import app.util.show

import ads.ErrorMessageMapper
import ads.RewardSource

import achievement.RewardedVideoWatched

import com.daltanor.cortex.R
import com.daltanor.cortex.models.CortexCurrency
import com.daltanor.cortex.models.Resource
import com.daltanor.cortex.ui.main.MainActivity
import com.daltanor.cortex.ui.main.RewardedVideoViewModel

import java.text.NumberFormat

import javax.inject.Inject

class DailyLootBonusDialog : TallDialog() {

    /**
     * Leonids particle system with room for 30 particles, each living 1000 ms, drawn with the
     * given drawable.
     */
    class StarBurstDialogEffect(activity: FragmentActivity, drawable: Drawable) : com.plattysoft.leonids.ParticleSystem(
        activity, 30, drawable, 1000L
    )

    companion object {
        /**
         * Packs the values into the fragment arguments so they are restored with the fragment
         * instead of living in constructor fields.
         */
        fun newInstance(
            isEligibleForBonus: Boolean,
            dailyLootSilverAmount: Int,
            @DrawableRes silverBadgeImageRes: Int?
        ): DailyLootBonusDialog {
            return DailyLootBonusDialog().apply {
                arguments = Bundle().apply {
                    putBoolean("EXTRA_IS_ELIGIBLE_FOR_BONUS", isEligibleForBonus)
                    putInt("EXTRA_DAILY_LOOT_SILVER_AMOUNT", dailyLootSilverAmount)
                    // When no badge is given the key is left out, and silverBadgeImageRes then
                    // falls back to its default drawable.
                    silverBadgeImageRes?.let { putInt("EXTRA_SILVER_BADGE_IMAGE_RES", it) }
                }
            }
        }
    }

    /**
     * Throws only when the fragment has no arguments bundle at all; an absent key reads as false.
     */
    private val isEligibleForBonus: Boolean by lazy {
        arguments?.getBoolean("EXTRA_IS_ELIGIBLE_FOR_BONUS") ?: throw IllegalStateException(
            "EXTRA_IS_ELIGIBLE_FOR_BONUS not specified"
        )
    }

    /**
     * As with the flag above, a missing key reads as 0 rather than throwing.
     */
    private val dailyLootSilverAmount: Int by lazy {
        arguments?.getInt("EXTRA_DAILY_LOOT_SILVER_AMOUNT") ?: throw IllegalStateException(
            "EXTRA_DAILY_LOOT_SILVER_AMOUNT not specified"
        )
    }

    private val silverBadgeImageRes: Int by lazy {
        arguments?.getInt("EXTRA_SILVER_BADGE_IMAGE_RES", R.drawable.ic_silver_coins_1)
            ?: R.drawable.ic_silver_coins_1
    }

    @Inject lateinit var viewModelFactory: ViewModelFactory
    @Inject lateinit var analyticsManager: AnalyticsManager
    @Inject lateinit var errorMessageManager: ErrorMessageMapper

    /**
     * Holds the rewardedVideoState subscription until onDestroy disposes it.
     */
    private val disposables = io.reactivex.disposables.CompositeDisposable()
    private val dailyLootViewModel: DailyLootBonusViewModel by viewModels { viewModelFactory }
    private val rewardedVideoViewModel: RewardedVideoViewModel by activityViewModels { viewModelFactory }

    /**
     * Set just before the dismissal that follows a watched DAILY_LOOT video, so onDismiss skips
     * the dismissal callback.
     */
    private var videoWatched = false
    /**
     * Set by the paths that call onDailyLootDismissed themselves, so onDismiss does not call it a
     * second time.
     */
    private var dismissReported = false

    private lateinit var rootView: View

    private val dialogBackground: View by lazy { rootView.findViewById(R.id.dialog_background) }
    private val tvGainSymbol: TextView by lazy { rootView.findViewById(R.id.tv_gain_symbol) }
    private val tvEarnedValue: TextView by lazy { rootView.findViewById(R.id.tv_earned_value) }
    private val tvEarnedType: TextView by lazy { rootView.findViewById(R.id.tv_earned_type) }
    private val badgeImage: ImageView by lazy { rootView.findViewById(R.id.badge) }
    private val ivWatchAd: ImageView by lazy { rootView.findViewById(R.id.iv_watch_ad) }

    private val tvTitle: TextView by lazy { rootView.findViewById(R.id.tv_title) }
    private val tvSubtitle: TextView by lazy { rootView.findViewById(R.id.tv_subtitle) }

    private val btnPositive: Button by lazy { rootView.findViewById(R.id.btn_positive) }
    private val tvNegative: TextView by lazy { rootView.findViewById(R.id.tv_negative) }
    private val progressBar: ProgressBar by lazy { rootView.findViewById(R.id.progressbar_loading) }

    private val starsAnchor: View by lazy { rootView.findViewById(R.id.stars_anchor) }
    private val starsContainer: FrameLayout by lazy { rootView.findViewById(R.id.stars_container) }
    /**
     * Kept so a new burst can cancel a previous one before starting.
     */
    private var starBurst: com.plattysoft.leonids.ParticleSystem? = null

    private val nonCancellable = true
    /**
     * Main-thread handler for every delayed animation step; clearing it cancels all steps that are
     * still pending.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun onAttach(context: Context) {
        // Injection runs at attach, so viewModelFactory is set before the viewModels delegates are
        // first read in onViewCreated.
        AppComponentHolder.getComponent().inject(this)
        super.onAttach(context)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // nonCancellable is always true, so both back press and outside touches are disabled.
            val isCancellable = !nonCancellable
            timber.log.Timber.i("onCreateDialog: cancellable=$isCancellable")
            setCanceledOnTouchOutside(isCancellable)
            this@DailyLootBonusDialog.isCancelable = isCancellable
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_daily_loot_bonus_dialog, container, false)
            .apply { this@DailyLootBonusDialog.rootView = this }
    }

    override fun onDestroy() {
        // Drops pending delayed lambdas so they cannot touch views or start the offer after the
        // fragment is destroyed.
        handler.removeCallbacksAndMessages(null)
        btnPositive.clearAnimation()
        tvNegative.clearAnimation()
        disposables.dispose()
        super.onDestroy()
    }

    override fun onDismiss(dialog: DialogInterface) {
        // A watched video already updated the HUD and dismissed, so onDailyLootDismissed is called
        // only for other exits that have not already reported it.
        if (!videoWatched && !dismissReported) (activity as? MainActivity)?.onDailyLootDismissed()
        super.onDismiss(dialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Applied again here as well as in onCreateDialog.
        isCancelable = false

        // Formats with the default locale's grouping, e.g. 1500 becomes "1,500" in a US locale.
        tvEarnedValue.text = NumberFormat.getInstance().format(dailyLootSilverAmount)
        tvEarnedType.typeface = ResourcesCompat.getFont(requireContext(), R.font.roboto_medium)
        tvEarnedType.text = getString(R.string.razer_silver_multilines)
        badgeImage.setImageResource(silverBadgeImageRes)

        dailyLootViewModel.setBonusLevel(dailyLootSilverAmount)

        // Events are handled on the main thread because the handler touches views and dismisses
        // the fragment.
        rewardedVideoViewModel.rewardedVideoState
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(::onRewardedVideoWatched)
            .addTo(disposables)

        rewardedVideoViewModel.dismissDailyLoot()

        // Starts the sequence: congrats screen first, then the offer either on tap or after a
        // delay.
        showCongrats()
    }

    private fun animateCongratsIn() {
        // The button fades from 1000 to 1500 ms; the spinner shown by showDoubleBonusOffer is
        // hidden only once the button is fully visible.
        btnPositive.animate()
            .alpha(1f)
            .setInterpolator(LinearInterpolator())
            .setDuration(500L)
            .setStartDelay(1_000L)
            .withEndAction { progressBar.hide() }
            .start()
        // Fades in 500 ms after the button does, so the decline option appears last.
        tvNegative.animate()
            .alpha(1f)
            .setInterpolator(LinearInterpolator())
            .setDuration(500L)
            .setStartDelay(1_500L)
            .start()
        animateViewsIn(
            ViewEntry(tvTitle, resources.dpToPx(6), 150L, 150L),
            ViewEntry(tvSubtitle, resources.dpToPx(6), 150L, 150L),
            ViewEntry(ivWatchAd, resources.dpToPx(6), 150L, 150L)
        )
    }

    private fun animateBonusReveal() {
        // The background enters with no delay while the texts follow 150 ms later, and the button
        // follows after 300 ms.
        animateViewsIn(
            ViewEntry(dialogBackground, resources.dpToPx(12), 150L, 0L),
            ViewEntry(tvTitle, resources.dpToPx(6), 150L, 150L),
            ViewEntry(tvSubtitle, resources.dpToPx(6), 150L, 150L),
            ViewEntry(btnPositive, resources.dpToPx(6), 300L, 300L)
        )
        // The earned amount, badge bounce and stars start 300–350 ms in, after the background has
        // started to appear.
        handler.postDelayed({
            tvEarnedValue.fadeIn(300L).start()
            tvGainSymbol.fadeIn(300L).start()
            tvEarnedType.fadeIn(300L).start()
        }, 300L)
        handler.postDelayed({ badgeImage.bounceScale().start() }, 300L)
        handler.postDelayed({ playStarBurst() }, 350L)
    }

    private fun playStarBurst() {
        // The burst can run after a 350 ms delay, so it is skipped if the fragment has been
        // detached since then.
        if (!isAdded) return
        (context?.let { context ->
            handler.postDelayed({
                starBurst?.cancel()
                val drawable = getDrawableCompat(context, R.drawable.ic_star)
                starBurst = StarBurstDialogEffect(requireActivity(), drawable!!).apply {
                    setParentViewGroup(starsContainer)
                    setScaleRange(.2f, .8f)
                    // Emits all 30 particles at once from the anchor view, drawn inside
                    // starsContainer.
                    oneShot(starsAnchor, 30)
                    setFadeOut(600L)
                }
            }, 150L)
        })
    }

    private fun observeDailyLootState() {
        // Each call adds an observer tied to the view lifecycle; status 1 removes them all.
        dailyLootViewModel.rewardState.observe(viewLifecycleOwner) { onDailyLootResource(it) }
    }

    private fun onDailyLootResource(resource: Resource<*>) {
        // 0 = loading, 1 = success, 2 = error
        when (resource.status) {
            -1 -> {
                // Status -1 puts the button back and hides the spinner.
                btnPositive.show()
                progressBar.hide()
            }
            // While the video loads, both choices are hidden so the user cannot tap again.
            0 -> {
                btnPositive.makeInvisible()
                progressBar.show()
                tvNegative.makeInvisible()
            }
            1 -> {
                // A successful load hands off to the activity-scoped view model; the reward then
                // arrives through rewardedVideoState, and the observers are removed so later
                // emissions are not handled again.
                rewardedVideoViewModel.claimDailyLoot()
                dailyLootViewModel.rewardState.removeObservers(viewLifecycleOwner)
            }
            // On error the dialog is dismissed even when no throwable is attached; a message is
            // shown only when one is.
            2 -> {
                btnPositive.show()
                progressBar.hide()
                resource.throwable?.let { throwable ->
                    val errorMessage = errorMessageManager.buildErrorMessage(throwable).run {
                        // Clears the resolution text and turns off retry before the message is
                        // shown in the activity's bottom dialog.
                        copy(resolutionText = "", isAllowRetry = false)
                    }.let {
                        // A missing ad gets its own description; other errors keep the mapped one.
                        if (throwable is AdNotAvailableException) {
                            it.copy(descriptionText = getString(R.string.watch_ad_video_not_available_subtitle))
                        } else {
                            it
                        }
                    }
                    (activity as? MainActivity)?.showErrorBottomDialog(
                        getString(R.string.watch_ad_video_not_available_title),
                        errorMessage
                    )
                }
                dismissAllowingStateLoss()
            }
        }
    }

    private fun onRewardedVideoWatched(rewardedVideoWatched: RewardedVideoWatched) {
        rewardedVideoWatched.rewardedVideoPlacementType.let {
            timber.log.Timber.d("Receive video watched: $it")
            // Events for other placement types are ignored and the dialog stays open.
            if (it == RewardSource.DAILY_LOOT) {
                (activity as? MainActivity)?.updateHudCurrencyAdded(
                    2000L,
                    CortexCurrency.ZSILVER
                )
                // Must be set before dismissing so that onDismiss sees it.
                videoWatched = true
                dismissAllowingStateLoss()
            }
        }
    }

    private fun showDoubleBonusOffer() {
        // Resets the offer views to transparent so animateCongratsIn can fade them in; the
        // background keeps its alpha from the reveal.
        listOf(
            tvTitle, tvSubtitle, ivWatchAd, btnPositive, tvNegative
        ).forEach { it.alpha = 0f }

        // With no custom layout the default subtitle is used; otherwise its plain text is set with
        // link handling.
        val customLayout = dailyLootViewModel.customLayout.value

        tvTitle.text = getString(R.string.rewarded_video_double_dailyloot_title)
        if (customLayout == null) {
            tvSubtitle.text = getString(R.string.double_your_daily_bonus)
        } else {
            tvSubtitle.setTextWithLinks(customLayout.subtitlePlainText)
        }
        ivWatchAd.show()
        btnPositive.run {
            text = getString(R.string.rewarded_video_bonus_positive_button)
            setDebouncedClickListener {
                analyticsManager.logDailyLootRewardedVideoPos()
                dailyLootViewModel.loadRewardedVideo()
                observeDailyLootState()
            }
        }
        tvNegative.run {
            show()
            text = HtmlCompat.fromHtml(
                getString(R.string.rewarded_video_bonus_negative_button),
                HtmlCompat.FROM_HTML_MODE_LEGACY
            )
            // This exit reports the dismissal itself and sets dismissReported so onDismiss does
            // not repeat it.
            setDebouncedClickListener {
                analyticsManager.logDailyLootRewardedVideoNeg()
                (activity as? MainActivity)?.onDailyLootDismissed()
                dismissReported = true
                dismissFragmentSafely()
            }
        }
        // Shown until the positive button finishes fading in.
        progressBar.show()

        animateCongratsIn()
    }

    private fun showCongrats() {
        // All these views start transparent so that animateBonusReveal can bring them in.
        listOf(
            dialogBackground, tvTitle, tvSubtitle, btnPositive,
            tvGainSymbol, tvEarnedValue, tvEarnedType
        ).forEach { it.alpha = 0f }

        tvTitle.text = getString(R.string.title_congrats)

        tvSubtitle.text = buildString {
            append(getString(R.string.daily_loot_earned))
            append('\n')
            append(getString(R.string.feature_ticker_type_daily_loot))
        }
        ivWatchAd.hide()
        btnPositive.run {
            text = getString(R.string.new_user_done)
            setDebouncedClickListener {
                // Cancels the pending auto-offer and the reveal steps, so the offer cannot open a
                // second time after a tap.
                handler.removeCallbacksAndMessages(null)
                if (isEligibleForBonus) {
                    showDoubleBonusOffer()
                } else {
                    (activity as? MainActivity)?.onDailyLootDismissed()
                    dismissReported = true
                    // A positive amount first flies coins out from the button, and the dialog
                    // closes when that overlay is dismissed; zero or less closes it at once.
                    if (dailyLootSilverAmount > 0) {
                        (activity as? MainActivity)?.showFloatingCoins(
                            srcView = this@run,
                            currency = CortexCurrency.ZSILVER,
                            amount = dailyLootSilverAmount,
                            onOverlayDismissed = { dismissFragmentSafely() }
                        )
                    } else {
                        dismissFragmentSafely()
                    }
                }
            }
        }
        tvNegative.makeInvisible()
        if (isEligibleForBonus) {
            // Eligible users see the offer on their own after 3 seconds unless they tap first.
            handler.postDelayed({ showDoubleBonusOffer() }, 3_000L)
        }

        animateBonusReveal()
    }

}
