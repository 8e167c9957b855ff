/*
 * Shows experience progress toward a level as an animated bar with start and end labels, plus a
 * footer that shows either a per-minute earning rate or a countdown. update() splits the exp into
 * a bracket with computeProgress, writes the labels, and animates the bar through
 * animatePercentage, which drives setPercentage. It then starts or stops the countdown. endTime is
 * the state shared with the lifecycle callbacks: attach and focus gain restart the CountDownTimer
 * from it, while detach and focus loss cancel the timer but keep endTime. onTimerEnded is replaced
 * on each update and runs when a countdown finishes.
 */
package com.daltanor.cortex.widget

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Typeface
import android.os.CountDownTimer
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.Group
import androidx.core.content.res.ResourcesCompat
import logging.Logger2
import org.threeten.bp.Duration
import app.util.StyledMessage
import app.util.TimeUtils
import app.util.formatInt
import app.util.highlightSubstrings
import app.util.hide
import app.util.setSequenceOrHide
import app.util.show
import com.daltanor.cortex.R
import kotlin.math.abs
import kotlin.math.min

class SessionStatusView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val groupTimer by lazy { findViewById<Group>(R.id.group_timer) }
    private val tvTimer by lazy { findViewById<TextView>(R.id.tv_timer) }
    private val progressBar by lazy { findViewById<ConstraintLayout>(R.id.progress_bar) }
    private val progressBarColor by lazy { findViewById<GradientView2>(R.id.progress_bar_color) }
    private val tvStart by lazy { findViewById<TextView>(R.id.tv_start_value) }
    private val tvEnd by lazy { findViewById<TextView>(R.id.tv_end_value) }
    private val tvFooter by lazy { findViewById<TextView>(R.id.tv_footer) }
    private val ivViewMore by lazy { findViewById<ImageView>(R.id.iv_view_more) }

    /**
     * Reused by setPercentage, which clones the bar's constraints into it on every call, so it
     * carries nothing between calls.
     */
    private val constraintSet = ConstraintSet()

    /**
     * Set by update and invoked from the CountDownTimer's onFinish.
     */
    private var onTimerEnded: (() -> Unit)? = null

    init {
        View.inflate(context, R.layout.view_session_status, this)
        tvFooter.movementMethod = LinkMovementMethod.getInstance()
    }
    private var animator: Animator? = null
    private var lastAnimatingPercentage: Float? = null

    /**
     * Read back from the colored bar's percent width, with 0 when its params are not
     * ConstraintLayout params; animations start from this value, so an interrupted animation
     * continues from where the bar visibly is.
     */
    val percentage: Float
        get() = (progressBarColor.layoutParams as? ConstraintLayout.LayoutParams)?.matchConstraintPercentWidth
            ?: 0f

    private fun animatePercentage(
        percentValue: Float,
        duration: Long = 750L,
    ) {
        Logger2.i("setPercentage from:$percentage to $percentValue lastAnimatingPercentage=$lastAnimatingPercentage")
        lastAnimatingPercentage?.let {
            // Floats are compared with a small tolerance, so a repeated update with the same
            // progress does not restart the animation.
            if (abs(it - percentValue) < 1.0e-5) {
                // no need to animate if it's already animating the value
                return
            }
        }

        lastAnimatingPercentage = percentValue

        animator?.cancel()
        ValueAnimator.ofFloat(percentage, percentValue).apply {
            interpolator = AccelerateDecelerateInterpolator()
            this.duration = duration
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) = Unit
                override fun onAnimationCancel(animation: Animator) {
                    // Clearing the remembered target lets the same value be animated again after a
                    // cancel, such as the one in onDetachedFromWindow.
                    lastAnimatingPercentage = null
                }

                override fun onAnimationStart(animation: Animator) = Unit

                override fun onAnimationEnd(animation: Animator) = Unit
            })

            addUpdateListener {
                // ofFloat produces Float values, so the 0 fallback only guards the cast.
                val v = it.animatedValue as? Float ?: 0f
                setPercentage(v)
            }
        }.also {
            it.start()
            animator = it
        }
    }

    /**
     * End of the countdown, compared with TimeUtils.now(); null means no countdown should run.
     */
    private var endTime: Long? = null

    private fun hideCountDownTimer() {
        // endTime is kept, so a later attach or focus gain restarts the countdown until it ends.
        countDownTimer?.cancel()
        countDownTimer = null
        groupTimer.hide()
    }

    private var countDownTimer: CountDownTimer? = null

    /**
     * @return Triple(start, end, progress [0 to 1])
     */
    private fun computeProgress(
        currentExp: Int,
        levelExp: Int?,
        bracketExpSizes: List<Int>?,
    ): Triple<Int, Int?, Float?> {

        // Without a level target there is no end label and no progress, only a start of 0.
        if (levelExp == null || levelExp == 0) {
            return Triple(0, null, null)
        }

        // Exp above the level is clamped, so progress never exceeds 1.
        val limitedCurrentExp = min(levelExp, currentExp)

        if (bracketExpSizes == null) {
            // Single range 0..levelExp, e.g. 300 of 1200 gives (300, 1200, 0.25).
            return Triple(limitedCurrentExp, levelExp, limitedCurrentExp * 1.0f / levelExp)
        }

        var bracketIndex = 0
        var expStart = 0
        var expEnd: Int
        var bracketSize = 1000
        do {
            // Indexes past the list reuse the previous size, and an empty list uses 1000. With
            // sizes [1000], level 2500 and exp 1200, the brackets are 0..1000 and then 1000..2000,
            // giving (1000, 2000, 0.2).
            bracketSize = bracketExpSizes.getOrNull(bracketIndex) ?: bracketSize

            // The last bracket is cut at levelExp, so it can be shorter than its size.
            expEnd = min(levelExp, expStart + bracketSize)

            val range = expStart..expEnd

            Logger2.i("SessionStatusView: getProgress: $limitedCurrentExp of $levelExp, bracketSize=$bracketSize, range = $range")

            // Ranges are inclusive and share boundaries, so exp of exactly 1000 matches 0..1000
            // and shows a full bar rather than an empty next bracket.
            if (limitedCurrentExp in range) {
                return Triple(
                    range.first,
                    range.last,
                    (limitedCurrentExp - range.first) * 1.0f / (range.last - range.first)
                )
            }

            // Reached only when the clamped exp lies in no bracket up to the level, such as
            // negative exp, which then shows as a full bar.
            if (levelExp in range) {
                return Triple(0, 0, 1f)
            }

            bracketIndex += 1
            expStart = range.last
        } while (true)
    }

    /**
     * Formats the number into the exp string and highlights just that number in the primary color
     * with the given font, which may be null.
     */
    private fun buildExpText(exp: Int, roboto_bold: Typeface?): Spannable {
        val formattedValue = exp.formatInt()
        val text = resources.getString(R.string.x_exp, formattedValue)
        return text.highlightSubstrings(
            StyledMessage(
                formattedValue,
                resources.getColor(R.color.colorPrimary, null),
                roboto_bold
            )
        )
    }

    private fun updateCountDownTimer() {
        // The timer only runs while attached; onAttachedToWindow calls back here once the view is
        // attached.
        if (!isAttachedToWindow) {
            Logger2.i("updateCountDownTimer: isAttachedToWindow is ${isAttachedToWindow}")
            return
        }

        val countDownEndTime = endTime
        val now = TimeUtils.now()

        if (countDownEndTime == null) {
            Logger2.i("updateCountDownTimer: endTime is null")
            hideCountDownTimer()
        } else if (now >= countDownEndTime) {
            Logger2.i("updateCountDownTimer: now >  ${TimeUtils.formatTimestamp(countDownEndTime)}")
            hideCountDownTimer()
        } else {
            groupTimer.show()

            // Cancelling first keeps a single timer ticking when this is called again from update
            // or a focus change.
            countDownTimer?.cancel()

            object : CountDownTimer(countDownEndTime - now, 1000L) {
                override fun onTick(millisUntilFinished: Long) {
                    val duration = Duration.ofMillis(millisUntilFinished)
                    // Hours are not wrapped, e.g. 3,725,000 ms shows 01:02:05.
                    val formattedText = String.format(
                        "%02d:%02d:%02d",
                        duration.toHours(),
                        duration.toMinutes() % 60,
                        duration.seconds % 60
                    )
                    Logger2.i("updateCountDownTimer: $formattedText")
                    tvTimer.text = formattedText
                }

                override fun onFinish() {
                    Logger2.i("updateCountDownTimer: onFinish")
                    // endTime is left set, so a later attach or focus gain sees it as past and
                    // only hides the group again.
                    groupTimer.hide()
                    onTimerEnded?.invoke()
                }
            }.start().also {
                countDownTimer = it
            }
        }
    }

    fun update(
        currentExp: Int,
        levelExp: Int?,
        isShowCountDownTimer: Boolean,
        expRatePerMinute: Int?,
        countDownEndTime: Long?,
        bracketExpSizes: List<Int>?,
        onPositiveClicked: (View) -> Boolean,
        onTimerEnded: () -> Unit,
    ) {
        this.onTimerEnded = onTimerEnded
        Logger2.i("update: isShowCountDownTimer=${isShowCountDownTimer} countDownEndTime=${countDownEndTime?.let { TimeUtils.formatTimestamp(it) }}")
        val (currentExpStartPerBracket, currentExpEndPerBracket, progress) = computeProgress(
            currentExp = currentExp,
            levelExp = levelExp,
            bracketExpSizes = bracketExpSizes
        )

        // The Boolean returned by the callback is dropped, because a click listener returns
        // nothing.
        ivViewMore.setOnClickListener { onPositiveClicked(it) }

        // Loaded once and shared by both labels.
        val roboto_bold = ResourcesCompat.getFont(context, R.font.roboto_bold)

        tvStart.text = buildExpText(currentExpStartPerBracket, roboto_bold)
        // The end label is hidden when there is no level target.
        tvEnd.setSequenceOrHide(
            currentExpEndPerBracket?.let {
                buildExpText(it, roboto_bold)
            }
        )

        // With no progress the bar animates to empty.
        animatePercentage(progress ?: 0f)

        Logger2.i("update: isShowCountDownTimer=$isShowCountDownTimer")

        if (isShowCountDownTimer) {
            // endTime must be stored before updateCountDownTimer reads it.
            endTime = countDownEndTime
            tvFooter.text = resources.getString(R.string.come_back_to_earn)
            updateCountDownTimer()
        } else {
            // Clearing endTime stops later attach or focus events from restarting an old
            // countdown.
            endTime = null
            // "??" stands in when the rate is unknown.
            val expRatePerMinuteStr = expRatePerMinute?.formatInt() ?: "??"
            val text = resources.getString(R.string.earn_x_exp_per_minute, expRatePerMinuteStr)
            tvFooter.text =
                text.highlightSubstrings(
                    StyledMessage(
                        expRatePerMinuteStr,
                        resources.getColor(R.color.colorPrimary, null),
                        ResourcesCompat.getFont(context, R.font.roboto_bold)
                    )
                )
            hideCountDownTimer()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        updateCountDownTimer()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The animation and timer are stopped so that neither updates a detached view.
        hideCountDownTimer()
        animator?.cancel()
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        if (hasWindowFocus) {
            updateCountDownTimer()
        } else {
            // Losing focus pauses the countdown; regaining it recomputes the remaining time from
            // endTime.
            hideCountDownTimer()
        }
    }

    /**
     * Takes a fraction from 0 to 1, sets it as the colored bar's match-constraint percent width
     * within progressBar, and leaves the other constraints as they were.
     */
    fun setPercentage(percentValue: Float) {
        constraintSet.clone(progressBar)
        constraintSet.constrainPercentWidth(R.id.progress_bar_color, percentValue)
        constraintSet.applyTo(progressBar)
    }
}
