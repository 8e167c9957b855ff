/*
 * A ConstraintLayout that shows up to three reward values (silver, banner text, xp). When more
 * than one is present, it cross-fades between them in a repeating cycle. applyValues writes the
 * texts, sizes the label spacer and sets the visibility of each group, then calls checkAnimation.
 * checkAnimation cancels any running animators, finds which group is showing, fades it out while
 * fading the next one in, and posts itself again on a main-looper handler. clearAll ends the
 * animators and is run on detach, on loss of window focus, or when the view is GONE.
 */
package com.daltanor.cortex.widget

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Resources
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.Space
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.view.isVisible
import app.ui.extensions.getDimensionDp
import app.util.TaggedLogger
import app.util.fadeIn
import app.util.fadeOut
import app.util.formatInt
import app.util.getReferencedViews
import app.util.playAll
import app.util.removeCallbacksToken
import app.util.setReferencedViewsAlpha as setReferencedAlpha
import app.util.setWidth
import app.util.visibilityState
import com.daltanor.cortex.R

class RewardBadgeView2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : ConstraintLayout(context, attrs, defStyle), TaggedLogger {

    /**
     * Each cycle is a 1000 ms fade followed by a 3000 ms hold, so checkAnimation reruns every 4000
     * ms.
     */
    companion object {
        private const val FADE_DURATION = 1000L
        private const val KEEP_DURATION = 3000L
        private const val CYCLE_DELAY = FADE_DURATION + KEEP_DURATION
    }

    override fun getLogTag(): String
        = RewardBadgeView2::class.java.simpleName

    override fun isLoggingEnabled(): Boolean = false

    override fun isHashTagged(): Boolean = false

    /**
     * Stored lowercased and used only in log messages.
     */
    private var badgeName: String? = null

    /**
     * A Space whose width adjustLabelWidth sets from the longest of the three texts.
     */
    private val label by lazy { findViewById<Space>(R.id.space_black_label) }
    private val ivSilver by lazy { findViewById<ImageView>(R.id.iv_silver_icon) }
    private val tvSilver by lazy { findViewById<TextView>(R.id.tv_silver_value) }
    /**
     * Each group gets a R.id.name tag, which getViewName reads back so the groups can be named in
     * logs.
     */
    private val groupSilver by lazy {
        findViewById<Group>(R.id.group_silver_badge).apply {
            setTag(R.id.name, "groupSilver")
        }
    }
    private val ivXp by lazy { findViewById<ImageView>(R.id.iv_xp_icon) }
    private val tvXp by lazy { findViewById<TextView>(R.id.tv_xp_value) }
    private val groupXp by lazy {
        findViewById<Group>(R.id.group_xp_badge).apply {
            setTag(R.id.name, "groupXp")
        }
    }
    private val ivBannerRing by lazy { findViewById<ImageView>(R.id.iv_banner_ring) }
    private val ivBanner by lazy {
        findViewById<ImageView>(R.id.iv_banner_icon)
    }
    private val tvBanner by lazy { findViewById<TextView>(R.id.tv_banner_text) }
    private val groupBanner by lazy {
        findViewById<Group>(R.id.group_banner_badge).apply {
            setTag(R.id.name, "groupBanner")
        }
    }

    private fun getRes(): Resources = context.resources

    init {
        // Inflates the layout into this view, then sets every grouped view's alpha to 0. The first
        // multi-group checkAnimation then finds none above 0.1, starts from index 0 and fades
        // index 1 in.
        inflate(context, R.layout.view_reward_badge2, this)
        resetAlpha()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        updateVisibility()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        clearAll()
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        // Gaining focus restarts the cycle. Losing it stops the cycle and ends the animators.
        if (hasWindowFocus) checkAnimation() else clearAll()
    }

    /**
     * A null value clears its text, which hides that group. Calling applyValues() with no
     * arguments therefore hides every group.
     */
    fun applyValues(
        badgeName: String? = null,
        silverValue: Int? = null,
        xpValue: Int? = null,
        bannerText: String? = null,
    ) {
        this.badgeName = badgeName?.lowercase()
        log("${this.badgeName}: update: silverValue=$silverValue, xpValue=$xpValue, bannerText=$bannerText")
        tvSilver.text = silverValue?.formatInt().orEmpty()
        tvXp.text = xpValue?.formatInt().orEmpty()
        tvBanner.text = bannerText?.trim()
        adjustLabelWidth()
        updateVisibility()
        checkAnimation()
    }

    /**
     * Estimates the width as 1.2 × longest text length × text size, then clamps it to the min and
     * max dimens. For example, 5 characters at size 10 gives 60, kept only if it lies between the
     * two bounds. Because maxOf is applied last, the minimum wins if it exceeds the maximum.
     */
    private fun adjustLabelWidth() {
        val maxTextWidthPx = getRes().getDimensionDp(R.dimen.reward_badge_black_label_max_width)
        val minTextWidthPx = getRes().getDimensionDp(R.dimen.reward_badge_black_label_min_width)

        val maxTextLength = maxOf(
            tvBanner.text?.length ?: 0,
            tvSilver.text?.length ?: 0,
            tvXp.text?.length ?: 0,
        )
        val letterSpacing = 1.2f
        val textSizePx = getRes().getDimensionDp(R.dimen.reward_badge_text_size)
        val estimateWidthPx = letterSpacing * maxTextLength * textSizePx

        log("$badgeName: adjustLabelWidth: estimateWidthPx=$estimateWidthPx, " +
                "maxTextWidthPx=$maxTextWidthPx, minTextWidthPx=$minTextWidthPx")

        val widthPx = maxOf(
            minTextWidthPx,
            minOf(estimateWidthPx, maxTextWidthPx),
        )

        log("$badgeName: adjustLabelWidth: widthPx=$widthPx")

        label.setWidth(widthPx.toInt())
    }

    private fun resetAlpha() {
        groupSilver.setReferencedAlpha(0f)
        groupBanner.setReferencedAlpha(0f)
        groupXp.setReferencedAlpha(0f)
    }

    /**
     * Runs the delayed checkAnimation reposts on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var mainAnimator: Animator? = null
    private var ringAnimator: Animator? = null

    private fun View.getViewName(): String? = getTag(R.id.name) as? String

    private fun checkAnimation() {
        // A GONE view stops animating and does not repost.
        if (visibility == View.GONE) {
            log("$badgeName: checkAnimation: isGone")
            clearAll()
            return
        }
        // Running animators are cancelled and removeCallbacksToken is called on the handler before
        // a new transition is built and posted.
        ringAnimator?.cancel()
        mainAnimator?.cancel()
        handler.removeCallbacksToken()

        val neededGroups = getVisibleGroups()
        log("$badgeName: checkAnimation: getNeededGroups = ${neededGroups.map { it.getViewName() }}")

        // With zero or one group there is nothing to alternate, so a single group is just made
        // fully opaque.
        if (neededGroups.size <= 1) {
            log("$badgeName: checkAnimation: no animation needed")
            neededGroups.firstOrNull()?.setReferencedAlpha(1f)
            return
        }

        val visibleViews = neededGroups.mapNotNull { item ->
            item.getReferencedViews().firstOrNull()
        }
        // The current group is the first one whose first referenced view has alpha above 0.1,
        // defaulting to 0. With [silver, banner, xp] and xp showing, current is 2 and next is
        // (2+1)%3 = 0, so the cycle wraps back to silver.
        val currentIndex = visibleViews.indexOfFirst { it.alpha > 0.1f }.takeIf { it != -1 } ?: 0
        val nextIndex = (currentIndex + 1) % neededGroups.size

        val fadeOutView = neededGroups.getOrNull(currentIndex)
        val fadeInView = neededGroups.getOrNull(nextIndex)

        log("$badgeName: checkAnimation: transition fadeOutView:${fadeOutView?.getViewName()} fadeInView:${fadeInView?.getViewName()}")

        // Outgoing group views fade out: icons hold for 500 ms then fade over 500 ms, other views
        // fade over the full 1000 ms. Incoming views fade in: texts wait 500 ms, other views take
        // the full 1000 ms.
        val fadeOutAnims = fadeOutView?.getReferencedViews()?.map { createIconAnimator(it, FADE_DURATION) }.orEmpty()
        val fadeInAnims = fadeInView?.getReferencedViews()?.map { createTextAnimator(it, FADE_DURATION) }.orEmpty()
        mainAnimator = playAll(*(fadeOutAnims + fadeInAnims).toTypedArray()).apply { start() }
        // The ring animation starts only when the banner group is the one fading in.
        ringAnimator = fadeInView?.bannerRingAnimator()?.apply { start() }

        // Reposting here keeps the cycle going until clearAll or a GONE state stops it.
        handler.postDelayed({ checkAnimation() }, CYCLE_DELAY)
    }

    /**
     * Uses end() rather than cancel(), so the animators jump to their final values before the
     * references are dropped.
     */
    private fun clearAll() {
        log("$badgeName: clearAll:")
        handler.removeCallbacksToken()
        mainAnimator?.end()
        mainAnimator = null
        ringAnimator?.end()
        ringAnimator = null
    }

    private fun Group.bannerRingAnimator(): Animator? {
        return if (this == groupBanner) createRingAnimator(ivBannerRing) else null
    }

    /**
     * The order silver, banner, xp sets the order in which the cycle visits the groups.
     */
    private fun getVisibleGroups(): List<Group> =
        mutableListOf<Group>().apply {
            if (hasSilverText()) add(groupSilver)
            if (hasBannerText()) add(groupBanner)
            if (hasXpText()) add(groupXp)
        }

    /** [View.fadeOut] of [view] over [duration] ms. */
    private fun fadeOut(view: View, duration: Long): Animator = view.fadeOut(duration)

    /** [View.fadeIn] of [view] over [duration] ms. */
    private fun fadeIn(view: View, duration: Long): Animator = view.fadeIn(duration)

    /**
     * For an icon, a 1000 ms duration becomes a 500 ms start delay plus a 500 ms fade. The delay
     * is applied only when the fade animator is a ValueAnimator.
     */
    private fun createIconAnimator(view: View, duration: Long): Animator {
        return when (view) {
            ivSilver, ivBanner, ivXp -> {
                // Icons wait for the first half, then fade over the remaining time
                val delay = (duration * 0.5f).toLong()
                fadeOut(view, duration - delay).apply {
                    (this as? ValueAnimator)?.startDelay = delay
                }
            }
            else -> fadeOut(view, duration)
        }
    }

    /**
     * Rotation repeats forever. The pulse ends after two warm/cold rounds, and the next
     * checkAnimation cancels both.
     */
    private fun createRingAnimator(view: View): Animator {
        val animatorRotation = view.createRotationAnimator(1500L)
        val animatorPulse = view.createPulseAnimator(1800L)
        return playAll(animatorRotation, animatorPulse)
    }

    private fun View.createRotationAnimator(duration: Long): Animator {
        // Linear rotation from 0 to 359 degrees, once every 1500 ms, repeated indefinitely.
        val animatorRotationTo = ObjectAnimator.ofFloat(this, View.ROTATION, 0f, 359f)
        return animatorRotationTo.apply {
            interpolator = LinearInterpolator()
            setDuration(duration)
            repeatCount = ObjectAnimator.INFINITE
        }
    }

    /**
     * With 1800 ms, warm is 594 ms (scale 0.5 to 1) and cold is 1206 ms (scale 1 to 0) after a 594
     * ms delay. Played twice through clones, the pulse lasts about 4788 ms in total.
     */
    private fun View.createPulseAnimator(duration: Long): Animator {
        val warmWeight = .33f
        val durationWarm = (duration * warmWeight).toLong()
        val animatorXWarm = ObjectAnimator.ofFloat(this, View.SCALE_X, 0.5f, 1f)
        val animatorYWarm = ObjectAnimator.ofFloat(this, View.SCALE_Y, 0.5f, 1f)
        val warmAnimator = AnimatorSet().apply {
            interpolator = LinearInterpolator()
            setDuration(durationWarm)
            playTogether(animatorXWarm, animatorYWarm)
        }

        val durationCold = (duration - duration * warmWeight).toLong()
        val animatorXCold = ObjectAnimator.ofFloat(this, View.SCALE_X, 1f, 0f)
        val animatorYCold = ObjectAnimator.ofFloat(this, View.SCALE_Y, 1f, 0f)
        val coldAnimator = AnimatorSet().apply {
            setDuration(durationCold)
            startDelay = durationWarm
            playTogether(animatorXCold, animatorYCold)
        }

        return AnimatorSet().apply {
            playSequentially(
                warmAnimator,
                coldAnimator,
                warmAnimator.clone(),
                coldAnimator.clone(),
            )
        }
    }

    /**
     * For a text view, 1000 ms becomes a 500 ms delay and then a 500 ms fade-in, so the text
     * appears after the outgoing icon has begun fading.
     */
    private fun createTextAnimator(view: View, duration: Long): Animator {
        return when (view) {
            tvSilver, tvBanner, tvXp -> {
                // Texts wait for the first half, then fade over the remaining time
                val delay = (duration * 0.5f).toLong()
                fadeIn(view, duration - delay).apply {
                    (this as? ValueAnimator)?.startDelay = delay
                }
            }
            else -> fadeIn(view, duration)
        }
    }

    private fun updateVisibility() {
        groupSilver.isVisible = hasSilverText()
        groupBanner.isVisible = hasBannerText()
        tvBanner.isSelected = tvBanner.isVisible
        groupXp.isVisible = hasXpText()
        // The whole badge is visible only when it has silver or xp text. Banner text alone leaves
        // it GONE, which makes checkAnimation clear everything.
        isVisible = hasSilverText() || hasXpText()

        log("$badgeName: updateVisibility: groupSilver=${groupSilver.visibilityState()}, " +
                "groupBanner=${groupBanner.visibilityState()}(${tvBanner.isSelected}), " +
                "groupXp=${groupXp.visibilityState()},")
    }

    /**
     * Null and empty text both count as absent, matching the empty string applyValues writes for a
     * null value.
     */
    private fun hasSilverText(): Boolean = !tvSilver.text.isNullOrEmpty()

    private fun hasBannerText(): Boolean = !tvBanner.text.isNullOrEmpty()

    private fun hasXpText(): Boolean = !tvXp.text.isNullOrEmpty()
}
