/*
 * Hosts the HUD bar: a silver balance with a mirrored copy and a coin glow, plus a level label and
 * a star progress ring that briefly swap to an XP gain readout. Balance and progress values both
 * pass through a DelayedViewUpdater, which is built with a callback (silverBalanceUpdateImpl or
 * updateLevelProgress) that gets the target view, the value and the UpdateOptions. The public
 * pause/resume pairs (animateSilverBalance/cancelSilverBalance and
 * animateLevelProgress/cancelLevelProgress) are handed straight to those updaters. On detach,
 * running animators are cancelled and both updaters are destroyed.
 */
package com.daltanor.cortex.ui.main.hud

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.util.DelayedViewUpdater
import app.util.UpdateOptions
import app.util.animateTextNumber
import com.daltanor.cortex.R
import java.text.NumberFormat
import com.daltanor.cortex.ui.main.hud.LevelProgress
import com.daltanor.cortex.ui.main.hud.SilverBalance

class HudBarView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attributeSet, defStyleAttr) {

    companion object {
        /**
         * Glow timing: the glow set waits the full value, then each half (750 ms) is used for the
         * fade-in, the fade-out's own delay and the fade-out.
         */
        private const val SILVER_COIN_GLOW_DURATION = 1500L
        private const val XP_ANIMATION_FADE_DELAY = 250L
        private const val XP_ANIMATION_HOLD_DELAY = 500L
        private const val XP_ANIMATION_DURATION = 1500L
        /**
         * Bit tested in UpdateOptions.additionalFlags; flags 3 give 3 and 1 = 1, so the coin
         * glows.
         */
        private const val FLAG_ANIMATE = 1
    }

    private val leftHudBackground by lazy { findViewById<ImageView>(R.id.iv_hud_bg_left) }
    private val rightHudBackground by lazy { findViewById<ImageView>(R.id.iv_hud_bg_right) }

    private var silverGlowAnimator: AnimatorSet? = null
    private val silverBalanceUpdater by lazy {
        val textView = findViewById<TextView>(R.id.tv_silver_balance)
        DelayedViewUpdater<TextView>(
            "silverBalance",
            textView,
            ::silverBalanceUpdateImpl)
    }
    private val mirroredSilverBalanceText by lazy { findViewById<TextView>(R.id.tv_silver_balance_mirrored) }
    private val silverCoinGlow by lazy { findViewById<ImageView>(R.id.iv_silver_coin_glow) }
    val ivSilverCoin by lazy { findViewById<ImageView>(R.id.iv_silver_coin_hud) }
    val tvXpView: View by lazy { findViewById(R.id.tv_level_text) }

    private var xpAnimator: AnimatorSet? = null
    private val levelProgressUpdater by lazy {
        DelayedViewUpdater<HudStarView>("levelProgress", starView, ::updateLevelProgress)
    }

    private val xpText by lazy { findViewById<TextView>(R.id.tv_xp_text) }
    private val xpNumber by lazy { findViewById<TextView>(R.id.tv_xp_number) }
    private val levelText by lazy { findViewById<TextView>(R.id.tv_level_text) }
    private val levelNumber by lazy { findViewById<TextView>(R.id.tv_user_level) }
    private val starView by lazy { findViewById<HudStarView>(R.id.hsv_star) }

    /**
     * Reads the Int tag that silverBalanceUpdateImpl stores on the balance text, or null if none
     * is stored yet.
     */
    val renderedSilverAmount: Int? get() = silverBalanceUpdater.view.getTag(R.id.obj) as? Int

    init {
        // The layout must be inflated first, because every lazy lookup below calls findViewById on
        // this view's children.
        inflate(context, R.layout.view_hud_bar, this)
        // Auto-mirroring flips the background drawables in right-to-left layouts.
        leftHudBackground.drawable.isAutoMirrored = true
        rightHudBackground.drawable.isAutoMirrored = true
    }

    /**
     * Total XP swap after the start delay: 250 out, 250 in, 500 hold, 250 out, 250 in = 1500 ms;
     * with animationDuration 1000 the level label is back at 2500 ms.
     */
    fun showXpGain(amount: Int, progress: Float, animationDuration: Long?) {

        xpNumber.text = "+${NumberFormat.getInstance().format(amount)}"

        // Animate out the level text and number
        val levelTextFadeOut = ObjectAnimator.ofFloat(levelText, View.ALPHA, 1f, 0f).apply {
            duration = XP_ANIMATION_FADE_DELAY
        }
        val levelNumberFadeOut = ObjectAnimator.ofFloat(levelNumber, View.ALPHA, 1f, 0f).apply {
            duration = XP_ANIMATION_FADE_DELAY
        }

        // Animate in the xp text and number
        val xpTextFadeIn = ObjectAnimator.ofFloat(xpText, View.ALPHA, 0f, 1f).apply {
            duration = XP_ANIMATION_FADE_DELAY
        }
        val xpNumberFadeIn = ObjectAnimator.ofFloat(xpNumber, View.ALPHA, 0f, 1f).apply {
            duration = XP_ANIMATION_FADE_DELAY
        }

        // Animate out the xp text and number
        val xpTextFadeOut = ObjectAnimator.ofFloat(xpText, View.ALPHA, 1f, 0f).apply {
            duration = XP_ANIMATION_FADE_DELAY
        }
        val xpNumberFadeOut = ObjectAnimator.ofFloat(xpNumber, View.ALPHA, 1f, 0f).apply {
            duration = XP_ANIMATION_FADE_DELAY
        }

        // Animate in the level text and number
        val levelTextFadeIn = ObjectAnimator.ofFloat(levelText, View.ALPHA, 0f, 1f).apply {
            duration = XP_ANIMATION_FADE_DELAY
        }
        val levelNumberFadeIn = ObjectAnimator.ofFloat(levelNumber, View.ALPHA, 0f, 1f).apply {
            duration = XP_ANIMATION_FADE_DELAY
        }

        // Cancels a swap still running from an earlier call, so two sets do not fight over the
        // same alpha values.
        xpAnimator?.cancel()

        val animator = AnimatorSet()
        animator.playSequentially(
            AnimatorSet().apply { playTogether(levelTextFadeOut, levelNumberFadeOut) },
            AnimatorSet().apply { playTogether(xpTextFadeIn, xpNumberFadeIn) },
            AnimatorSet().apply {
                playTogether(xpTextFadeOut, xpNumberFadeOut)
                startDelay = XP_ANIMATION_HOLD_DELAY
            },
            AnimatorSet().apply { playTogether(levelTextFadeIn, levelNumberFadeIn) }
        )
        // A null duration starts the swap at once.
        animator.startDelay = animationDuration ?: 0L
        animator.start()
        xpAnimator = animator

        // The star progress goes through the same updater as setLevel, so its queueing rules also
        // apply here.
        levelProgressUpdater.update(progress, UpdateOptions(true, animationDuration))
    }

    fun animateLevelProgress(duration: Long) {
        // The star's last recorded target progress goes to the updater with the pause.
        levelProgressUpdater.pause(duration, starView.progress)
    }

    fun cancelLevelProgress() {
        levelProgressUpdater.resume()
    }

    fun setLevel(levelProgress: LevelProgress, options: UpdateOptions) {
        // The level number is written at once; only the progress value goes through the updater.
        levelNumber.text = NumberFormat.getInstance().format(levelProgress.level)
        levelProgressUpdater.update(levelProgress.progress, options)
    }

    fun setBalance(balance: SilverBalance, options: UpdateOptions, manual: Boolean) {
        silverBalanceUpdater.update(balance, options, manual)
    }

    fun cancelSilverBalance() = silverBalanceUpdater.resume()

    fun animateSilverBalance(duration: Long) {
        // Uses the same stored tag as renderedSilverAmount.
        val balance = silverBalanceUpdater.view.getTag(R.id.obj) as? Int
        silverBalanceUpdater.pause(duration, balance)
    }

    override fun onDetachedFromWindow() {
        // Listeners are removed as well as cancelled, so no end callback runs on a detached view.
        clearAnimations()

        silverBalanceUpdater.onDestroy()
        levelProgressUpdater.onDestroy()

        super.onDetachedFromWindow()
    }

    private fun clearAnimations() {
        silverCoinGlow.clearAnimation()
        silverGlowAnimator?.cancel()
        silverGlowAnimator?.removeAllListeners()
        xpAnimator?.cancel()
        xpAnimator?.removeAllListeners()
    }

    /**
     * Gets called with the balance text view; values that are not a SilverBalance are ignored.
     */
    private fun silverBalanceUpdateImpl(textView: TextView, animatable: Any?, options: UpdateOptions?) {
        val balance = animatable as? SilverBalance ?: return
        val newAmount = balance.amount

        // A dimmed balance is drawn at half opacity, and any other balance at full opacity.
        if (balance.isDimmed) {
            textView.setTag(R.id.obj, null)
            textView.alpha = 0.5f
        } else {
            textView.alpha = 1.0f
        }

        // This tag is what renderedSilverAmount and animateSilverBalance read back.
        textView.setTag(R.id.obj, newAmount)
        val formatter: (Int) -> String = { NumberFormat.getInstance().format(it) }
        animateTextNumber(textView, newAmount, formatter, true, 0L, 0L, balance.shouldAnimate)
        // The mirrored text is set at once, with the same formatter and no count animation.
        mirroredSilverBalanceText.text = formatter(newAmount)

        // `and` is an infix call and binds tighter than `==`, so this tests (flags and 1) == 1;
        // null options count as 0.
        if ((options?.additionalFlags ?: 0) and FLAG_ANIMATE == FLAG_ANIMATE) {
            silverGlowAnimator?.cancel()

            val animator = AnimatorSet()
            val fadeIn = ObjectAnimator.ofFloat(silverCoinGlow, View.ALPHA, 0f, 1f).apply {
                duration = SILVER_COIN_GLOW_DURATION / 2
            }
            val fadeOut = ObjectAnimator.ofFloat(silverCoinGlow, View.ALPHA, 1f, 0f).apply {
                duration = SILVER_COIN_GLOW_DURATION / 2
                startDelay = SILVER_COIN_GLOW_DURATION / 2
            }
            animator.playSequentially(fadeIn, fadeOut)
            // Glow timeline: 1500 ms wait, 750 fade-in, 750 wait, 750 fade-out, ending at 3750 ms.
            animator.startDelay = SILVER_COIN_GLOW_DURATION
            animator.start()
            silverGlowAnimator = animator
        }
    }

    private fun updateLevelProgress(view: HudStarView, progressOrNull: Any?, options: UpdateOptions?) {
        // Values that are not a Float are ignored.
        val progress = progressOrNull as? Float ?: return

        // Null options count as not animated; an animated change always takes 1500 ms, whatever
        // duration the caller passed.
        if (options?.animate == true) {
            view.animateProgress(progress, XP_ANIMATION_DURATION)
        } else {
            view.setProgressImmediate(progress)
        }
    }
}
