/*
 * Shows a full-screen dialog with three floating balls that let the user choose a way to earn
 * Silver. Each ball is a Button laid over an ImageView. One endless ValueAnimator sweeps from 0 to
 * 360. Each update turns that value into a per-ball distance with calculateBallAnimateDistance and
 * writes it into margins with updateBallsMargin, skipping any ball being pressed. Touch listeners
 * shrink a pressed ball, grow it back on release, slide it back to the current float position and
 * let a quick tap dismiss the dialog, notify callbackListener and log an analytics event.
 */
package com.daltanor.cortex.ui.goama

import android.animation.ValueAnimator
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.OvershootInterpolator
import android.view.animation.ScaleAnimation
import android.widget.Button
import android.widget.ImageView
import com.daltanor.cortex.R
import com.daltanor.cortex.analytics.AnalyticsManager
import com.daltanor.cortex.di.DependencyInjector
import com.daltanor.cortex.ui.base.BaseFullScreenDialogFragment
import timber.log.Timber
import kotlin.math.sin
import com.daltanor.cortex.ui.base.DialogActionListenerKt.DIALOG_ACTION_EARN_MORE_SILVER_DAILYLOOT
import com.daltanor.cortex.ui.base.DialogActionListenerKt.DIALOG_ACTION_EARN_MORE_SILVER_OFFERWALL
import com.daltanor.cortex.ui.base.DialogActionListenerKt.DIALOG_ACTION_EARN_MORE_SILVER_P2P

class EarnMoreSilverDialog : BaseFullScreenDialogFragment() {

    companion object {
        const val TAG = "EarnMoreSilverDialog"
        /**
         * On ACTION_UP, a press held longer than this many milliseconds is consumed with no click.
         * A shorter press fires performClick.
         */
        private const val TOUCH_DOWN_DURATION_MS = 100L
        private const val FLOATING_DURATION_MS = 15000L
        /**
         * Amplitude of the float in dp. Margins swing between 0 and twice this value before
         * density scaling.
         */
        private const val BALL_ANIMATE_RANGE_DP = 60F
        private const val TOUCH_UP_DOWN_ANIMATE_DURATION_MS = 300L
        /**
         * A pressed ball shrinks to this scale and returns to 1 on release.
         */
        private const val BALL_SCALE_RATIO = 0.8F
        /**
         * End value of the float animator, treated as degrees by calculateBallAnimateDistance.
         */
        private const val FULL_CIRCLE_ROTATION = 360F

        @JvmStatic
        fun newInstance() = EarnMoreSilverDialog()
    }

    /**
     * Set by DependencyInjector in onAttach, and it must be set before any ball click handler
     * runs.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    lateinit var analyticsManager: AnalyticsManager
    private lateinit var rootView: View
    /**
     * The lazy lookups need rootView, which is assigned in onCreateView. Reading them earlier
     * throws UninitializedPropertyAccessException.
     */
    private val ivP2p: ImageView by lazy { rootView.findViewById<ImageView>(R.id.iv_p2p) }
    private val ivOfferWall: ImageView by lazy { rootView.findViewById<ImageView>(R.id.iv_offer_wall) }
    private val ivDailyLoot: ImageView by lazy { rootView.findViewById<ImageView>(R.id.iv_daily_loot) }
    private var ballsFloatAnimator: ValueAnimator? = null
    /**
     * All three balls share this timestamp, so only the latest ACTION_DOWN counts.
     */
    private var ballTouchDownTime: Long = 0
    /**
     * The ball left out of float updates. It is set on ACTION_DOWN and cleared when the release
     * scale animation ends.
     */
    private var clickedFloatBall: FloatBall? = null
    /**
     * Last float value, kept so a released ball can be sent back to where the float animation
     * currently is.
     */
    private var currentFloatAnimateValue = 0.0

    override fun onAttach(context: Context) {
        // Injection runs before super so analyticsManager exists as soon as the fragment is
        // attached.
        DependencyInjector.get().inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        rootView = inflater.inflate(R.layout.fragment_earn_more_silver, container, false)
        return rootView
    }

    override fun onDestroyView() {
        // Stops any running press scale animations and the endless float animator, so no more
        // margin updates reach the views being torn down.
        listOf(ivP2p, ivOfferWall, ivDailyLoot).forEach { it.clearAnimation() }
        ballsFloatAnimator?.cancel()
        ballsFloatAnimator?.removeAllListeners()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners are wired first, then the float animation starts. Its updates read the lazy
        // ImageViews, which need rootView.
        initView()
        initBallsFloatAnimate()
    }

    private fun initView() {
        val btnP2P = rootView.findViewById<Button>(R.id.btn_p2p)
        btnP2P.setOnClickListener {
            dismiss()
            Timber.d("On earn more Silver fragment p2p ball clicked")
            // An empty Bundle stands in for missing arguments, so the listener never receives
            // null.
            callbackListener?.onDialogActionClicked(DIALOG_ACTION_EARN_MORE_SILVER_P2P, arguments ?: Bundle())
            analyticsManager.eventActionEarnMoreSilverP2PTap()
        }
        // The touch listener runs the press animation and decides whether the click listener above
        // fires.
        btnP2P.setOnTouchListener(ballOnTouchListener(FloatBall.P2P))

        val btnOfferWall = rootView.findViewById<Button>(R.id.btn_offer_wall)
        btnOfferWall.setOnClickListener {
            dismiss()
            Timber.d("On earn more Silver fragment offer wall ball clicked")
            callbackListener?.onDialogActionClicked(DIALOG_ACTION_EARN_MORE_SILVER_OFFERWALL, arguments ?: Bundle())
            analyticsManager.eventActionEarnMoreSilverOfferwallTap()
        }
        btnOfferWall.setOnTouchListener(ballOnTouchListener(FloatBall.OfferWall))

        val btnDailyLoot = rootView.findViewById<Button>(R.id.btn_daily_loot)
        btnDailyLoot.setOnClickListener {
            dismiss()
            Timber.d("On earn more Silver fragment daily loot ball clicked")
            callbackListener?.onDialogActionClicked(DIALOG_ACTION_EARN_MORE_SILVER_DAILYLOOT, arguments ?: Bundle())
            analyticsManager.eventActionEarnMoreSilverDailylootTap()
        }
        btnDailyLoot.setOnTouchListener(ballOnTouchListener(FloatBall.DailyLoot))

        val ivBtnClose = rootView.findViewById<ImageView>(R.id.btn_close)
        // Close only dismisses, with no callback or analytics event.
        ivBtnClose.setOnClickListener { dismiss() }
    }

    /**
     * Returning false on ACTION_DOWN lets the Button's own touch handling go on. On ACTION_UP a
     * press of 80 ms returns performClick(), so the click runs once. A press of 250 ms returns
     * true and consumes the event, so no click happens.
     */
    private fun ballOnTouchListener(floatBall: FloatBall): View.OnTouchListener = View.OnTouchListener { v, event ->
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                Timber.d("On earn more Silver fragment float ball Touch Down")
                ballTouchDownTime = System.currentTimeMillis()
                clickedFloatBall = floatBall
                performBallTouchDownAnimate(floatBall)
            }
            // A cancelled gesture restores the ball's size but never clicks.
            MotionEvent.ACTION_CANCEL -> performBallTouchUpAnimate(floatBall)
            MotionEvent.ACTION_UP -> {
                Timber.d("On earn more Silver fragment float ball Touch Up")
                performBallTouchUpAnimate(floatBall)
                return@OnTouchListener if (System.currentTimeMillis() - ballTouchDownTime > TOUCH_DOWN_DURATION_MS) {
                    true
                } else {
                    v.performClick()
                }
            }
        }
        // Every action except ACTION_UP ends here, including ACTION_MOVE, which has no branch.
        return@OnTouchListener false
    }

    private fun initBallsFloatAnimate() {
        // Linear over 15 000 ms from 0 to 360, so the value grows by 24 per second and restarts at
        // 0 each cycle.
        ballsFloatAnimator = ValueAnimator.ofFloat(0F, FULL_CIRCLE_ROTATION).apply {
            duration = FLOATING_DURATION_MS
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            addUpdateListener {
                // animatedValue is a Float and is widened to Double for the sine math.
                onBallsFloatAnimateValueChanged((it.animatedValue as Float).toDouble())
            }
        }
        ballsFloatAnimator?.start()
    }

    private fun onBallsFloatAnimateValueChanged(currentValue: Double) {
        currentFloatAnimateValue = currentValue
        FloatBall.values().forEach {
            // A pressed ball holds still until its release animation finishes.
            if(clickedFloatBall == it) return@forEach
            updateBallsMargin(it, calculateBallAnimateDistance(it, currentValue))
        }
    }

    private fun performBallTouchDownAnimate(floatBall: FloatBall) {
        val ball: ImageView = when(floatBall) {
            FloatBall.P2P -> ivP2p
            FloatBall.DailyLoot -> ivDailyLoot
            FloatBall.OfferWall -> ivOfferWall
        }
        // Scales about the view centre. fillAfter keeps the ball shrunk after the 300 ms run until
        // release.
        val scaleAnimation = ScaleAnimation(1f, BALL_SCALE_RATIO, 1f, BALL_SCALE_RATIO,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f).apply {
            duration = TOUCH_UP_DOWN_ANIMATE_DURATION_MS
            fillAfter = true
        }
        ball.startAnimation(scaleAnimation)
    }

    private fun performBallTouchUpAnimate(floatBall: FloatBall) {
        val ball: ImageView = when(floatBall) {
            FloatBall.P2P -> ivP2p
            FloatBall.DailyLoot -> ivDailyLoot
            FloatBall.OfferWall -> ivOfferWall
        }
        val params = ball.layoutParams as MarginLayoutParams
        val scaleAnimation = ScaleAnimation(BALL_SCALE_RATIO, 1f, BALL_SCALE_RATIO, 1f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f).apply {
            duration = TOUCH_UP_DOWN_ANIMATE_DURATION_MS
            interpolator = OvershootInterpolator()
            fillAfter = true
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation) {}
                override fun onAnimationEnd(animation: Animation) {
                    // Chooses the margin that updateBallsMargin sets to the raw distance for this
                    // ball, so the slide starts from where the ball now sits.
                    val endValue = when(floatBall) {
                        FloatBall.P2P -> params.marginEnd
                        FloatBall.DailyLoot -> params.bottomMargin
                        FloatBall.OfferWall -> params.topMargin
                    }
                    // Slides over 300 ms from that margin to the distance for the latest float
                    // value, so the ball rejoins the float path without a jump.
                    ValueAnimator.ofInt(endValue, calculateBallAnimateDistance(floatBall, currentFloatAnimateValue)).apply {
                        duration = TOUCH_UP_DOWN_ANIMATE_DURATION_MS
                        fillAfter = true
                        interpolator = LinearInterpolator()
                        addUpdateListener {
                            updateBallsMargin(floatBall, it.animatedValue as Int)
                        }
                        start()
                    }
                    // From here on, float updates move this ball again.
                    clickedFloatBall = null
                }
                override fun onAnimationStart(animation: Animation) {}
            })
        }
        ball.startAnimation(scaleAnimation)
    }

    /**
     * Example at density 2: at value 45, P2P is 60 × (1 + sin 90°) = 120 dp, which gives 240 px.
     */
    private fun calculateBallAnimateDistance(floatBall: FloatBall, value: Double): Int = when(floatBall) {
        // Each result lies between 0 and 120 dp, returned in pixels. At value 0 every ball sits at 60. P2P reaches 120 at
        // value 45. At value 360 the angles are 720, 900 and 540 degrees, all with sine 0, so
        // every ball is back at 60 when the animator repeats.
        FloatBall.P2P -> BALL_ANIMATE_RANGE_DP * (1 + sin(Math.toRadians(value * 2))) // increase 0 - 120 - 0 twice during one loop
        FloatBall.DailyLoot -> BALL_ANIMATE_RANGE_DP * (1 + sin(Math.toRadians(value * 2.5))) // increase 0 - 120 - 0 2.5 times during one loop
        FloatBall.OfferWall -> BALL_ANIMATE_RANGE_DP * (1 + sin(Math.toRadians(value * 1.5))) // increase 0 - 120 - 0 1.5 times during one loop
    }.times(rootView.resources.displayMetrics.density).toInt()

    private fun updateBallsMargin(floatBall: FloatBall, distance: Int) {
        // Updates that arrive once the fragment is no longer added, such as a late animator frame
        // after dismissal, are ignored.
        if(!isAdded) return
        when(floatBall) {
            FloatBall.P2P -> {
                val layoutParams = ivP2p.layoutParams as MarginLayoutParams
                layoutParams.marginEnd = distance
                // The top margin is a base dimension plus distance. Both margins grow together, so
                // P2P moves along a diagonal.
                layoutParams.topMargin = resources.getDimensionPixelSize(R.dimen.earn_more_silver_p2p_margin_top) + distance
                // Assigning layoutParams again makes the view lay out with the new margins.
                ivP2p.layoutParams = layoutParams
            }
            FloatBall.DailyLoot -> {
                val layoutParams = ivDailyLoot.layoutParams as MarginLayoutParams
                layoutParams.bottomMargin = distance
                // The end margin is twice the bottom margin, so DailyLoot moves two units sideways
                // for each unit vertically.
                layoutParams.marginEnd = distance * 2
                ivDailyLoot.layoutParams = layoutParams
            }
            FloatBall.OfferWall -> {
                val layoutParams = ivOfferWall.layoutParams as MarginLayoutParams
                layoutParams.topMargin = distance
                // Equal top and start margins move OfferWall along a 45-degree line.
                layoutParams.marginStart = distance
                ivOfferWall.layoutParams = layoutParams
            }
        }
    }

    /**
     * Each constant maps to one ImageView and one formula. values() sets the order in which balls
     * are updated each frame.
     */
    private enum class FloatBall {
        P2P,
        DailyLoot,
        OfferWall
    }
}
