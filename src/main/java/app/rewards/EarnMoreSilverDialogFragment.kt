/*
 * Full-screen dialog with three floating image "balls" that drift continuously and act as buttons
 * for earning more silver. One infinite ValueAnimator feeds an angle into updateBallPositions,
 * which computes a sine-based margin for each ball and writes it into that image's layout params.
 * Touching a ball makes it selectedBall, which freezes its drift and plays a shrink animation.
 * Release plays a grow-back, eases the margin back onto the drift path and clears the selection. A
 * click dismisses the dialog, forwards an action id with the arguments to host and logs analytics.
 */
package app.rewards

import android.animation.ValueAnimator
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.OvershootInterpolator
import android.view.animation.ScaleAnimation
import android.widget.Button
import android.widget.ImageView
import com.daltanor.cortex.analytics.AnalyticsManager
import app.analytics.logEarnMoreSilverDailyLootTap
import app.analytics.logEarnMoreSilverOfferwallTap
import app.analytics.logEarnMoreSilverP2pTap
import app.di.AppComponentHolder
import app.dialog2.FullscreenDialog
import logging.Logger2
import app.util.dismissFragmentSafely
import com.daltanor.cortex.R
import javax.inject.Inject
import com.daltanor.cortex.ui.base.DialogActionListenerKt.DIALOG_ACTION_EARN_MORE_SILVER_DAILYLOOT
import com.daltanor.cortex.ui.base.DialogActionListenerKt.DIALOG_ACTION_EARN_MORE_SILVER_OFFERWALL
import com.daltanor.cortex.ui.base.DialogActionListenerKt.DIALOG_ACTION_EARN_MORE_SILVER_P2P

class EarnMoreSilverDialogFragment : FullscreenDialog() {
  companion object {
    fun create(): EarnMoreSilverDialogFragment {
      return EarnMoreSilverDialogFragment()
    }
  }

  /**
   * Injected in onAttach; read only by the three click handlers to record taps.
   */
  @Inject
  lateinit var analyticsManager: AnalyticsManager

  /**
   * Assigned in onCreateView; the lazy view lookups below read it, so none of them may be touched
   * before that.
   */
  private lateinit var rootView: View
  private val closeButton: ImageView by lazy { rootView.findViewById<ImageView>(R.id.btn_close) }
  private val p2pImage: ImageView by lazy { rootView.findViewById<ImageView>(R.id.iv_p2p) }
  private val offerWallImage: ImageView by lazy { rootView.findViewById<ImageView>(R.id.iv_offer_wall) }
  private val dailyLootImage: ImageView by lazy { rootView.findViewById<ImageView>(R.id.iv_daily_loot) }

  private var animator: ValueAnimator? = null
  /**
   * Wall-clock time of the last ACTION_DOWN, compared on ACTION_UP to tell a quick tap from a held
   * press.
   */
  private var touchDownTime: Long = 0L

  /**
   * Ball currently held down; updateBallPositions skips it so its drift does not fight the press
   * and release animations.
   */
  private var selectedBall: FloatBall? = null
  /**
   * Last angle from the drift animator, kept so the release animation can work out where the ball
   * belongs on its drift path right now.
   */
  private var progress = 0.0

  /**
   * Identifies the three floating images; every margin, touch and animation branch switches on it.
   */
  private enum class FloatBall {
    P2P,
    DailyLoot,
    OfferWall
  }

  override fun onAttach(context: Context) {
    // Injection runs before super.onAttach, so analyticsManager is set before the view and its
    // click handlers exist.
    AppComponentHolder.component.inject(this)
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
    // Stops any running scale animations and the infinite drift animator, so no further frame
    // updates reach the images of a torn-down view.
    listOf(p2pImage, offerWallImage, dailyLootImage).forEach { imageView ->
      imageView.clearAnimation()
    }
    animator?.cancel()
    animator?.removeAllListeners()
    super.onDestroyView()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    setupButtons()
    startFloatAnimation()
  }

  private fun startFloatAnimation() {
    // Animates an angle from 0 to 360 every 15 s forever; the per-ball factors of 2, 2.5 and 1.5
    // give 2, 2.5 and 1.5 sine cycles per loop, so the balls never move in step.
    animator = ValueAnimator.ofFloat(0f, 360f).apply {
      duration = 15000L
      repeatCount = ValueAnimator.INFINITE
      interpolator = LinearInterpolator()
      addUpdateListener { updateBallPositions((it.animatedValue as Float).toDouble()) }
      start()
    }
  }

  private fun updateBallPositions(r: Double) {
    progress = r

    arrayListOf(FloatBall.P2P, FloatBall.DailyLoot, FloatBall.OfferWall).forEach { ball ->
      if (selectedBall != ball) {
        applyBallMargin(ball, calculateBallMargin(ball, r))
      }
    }
  }

  // Margin oscillates between 0 and 120 dp, returned in pixels, with a different speed per ball
  private fun calculateBallMargin(ball: FloatBall, r: Double) =
      (60.0 +
          Math.sin(
              Math.toRadians(
                  r *
                      when (ball) {
                        // Example: r = 45 gives P2P sin(90°) = 1, so 60 + 60 = 120 dp, which is
                        // 240 px at density 2; DailyLoot gets sin(112.5°) ≈ 0.924, about 115.4 dp,
                        // or 230 px after toInt truncation.
                        FloatBall.P2P -> 2f
                        FloatBall.DailyLoot -> 2.5f
                        FloatBall.OfferWall -> 1.5f
                      })) * 60.0)
          .times(rootView.resources.displayMetrics.density).toInt()

  private fun applyBallMargin(ball: FloatBall, margin: Int) {
    // Drift and ramp animators can still fire after detach, and Fragment.resources throws when the
    // fragment is not attached, so updates are dropped then.
    if (!isAdded) {
      return
    }

    when (ball) {
      // P2P moves diagonally: its end margin follows the drift, and its top margin adds the same
      // offset to a fixed base dimension; DailyLoot's end margin moves twice as far as its bottom
      // margin.
      FloatBall.P2P ->
          (p2pImage.layoutParams as ViewGroup.MarginLayoutParams).apply {
            marginEnd = margin
            topMargin = resources.getDimensionPixelSize(R.dimen.earn_more_silver_p2p_margin_top) + margin
            // Reassigning the params is what requests a new layout; editing them in place alone
            // would not move the image.
            p2pImage.layoutParams = this
          }
      FloatBall.DailyLoot ->
          (dailyLootImage.layoutParams as ViewGroup.MarginLayoutParams).apply {
            bottomMargin = margin
            marginEnd = margin * 2
            dailyLootImage.layoutParams = this
          }
      FloatBall.OfferWall ->
          (offerWallImage.layoutParams as ViewGroup.MarginLayoutParams).apply {
            topMargin = margin
            marginStart = margin
            offerWallImage.layoutParams = this
          }
    }
  }

  private fun setupButtons() {
    rootView.findViewById<Button>(R.id.btn_p2p).apply {
      // The touch listener decides whether the click listener runs (see onBallTouch).
      setOnClickListener(::onP2pClicked)
      setOnTouchListener(createTouchListener(FloatBall.P2P))
    }

    rootView.findViewById<Button>(R.id.btn_offer_wall).apply {
      setOnClickListener(::onOfferWallClicked)
      setOnTouchListener(createTouchListener(FloatBall.OfferWall))
    }

    rootView.findViewById<Button>(R.id.btn_daily_loot).apply {
      setOnClickListener(::onDailyLootClicked)
      setOnTouchListener(createTouchListener(FloatBall.DailyLoot))
    }

    closeButton.setOnClickListener(::onCloseClicked)
  }

  private fun onP2pClicked(v: View) {
    dismissFragmentSafely()
    Logger2.i("On earn more Silver fragment p2p ball clicked")
    // Forwards the action with this dialog's arguments, or an empty Bundle when none were set, to
    // host if present; the other two handlers follow the same order.
    host?.onDialogAction(DIALOG_ACTION_EARN_MORE_SILVER_P2P, arguments ?: Bundle())

    analyticsManager.logEarnMoreSilverP2pTap()
  }

  private fun onOfferWallClicked(v: View) {
    dismissFragmentSafely()
    Logger2.i("On earn more Silver fragment offer wall ball clicked")
    host?.onDialogAction(DIALOG_ACTION_EARN_MORE_SILVER_OFFERWALL, arguments ?: Bundle())

    analyticsManager.logEarnMoreSilverOfferwallTap()
  }

  private fun onDailyLootClicked(v: View) {
    dismissFragmentSafely()
    Logger2.i("On earn more Silver fragment daily loot ball clicked")
    host?.onDialogAction(DIALOG_ACTION_EARN_MORE_SILVER_DAILYLOOT, arguments ?: Bundle())

    analyticsManager.logEarnMoreSilverDailyLootTap()
  }

  private fun onCloseClicked(v: View) = close()

  /**
   * dismissAllowingStateLoss does not throw if the host state was already saved.
   */
  private fun close() = dismissAllowingStateLoss()

  private fun createTouchListener(ball: FloatBall) =
      View.OnTouchListener { view, event -> onBallTouch(ball, view, event) }

  /**
   * Returns false for ACTION_DOWN, ACTION_CANCEL and other actions, so the button's own touch
   * handling still receives them.
   */
  private fun onBallTouch(ball: FloatBall, view: View, event: MotionEvent): Boolean {
    when (event.action) {
      MotionEvent.ACTION_DOWN -> {
        Logger2.i("On earn more Silver fragment float ball Touch Down")
        touchDownTime = System.currentTimeMillis()
        selectedBall = ball

        playPressAnimation(ball)
      }
      MotionEvent.ACTION_UP -> {
        Logger2.i("On earn more Silver fragment float ball Touch Up")
        playReleaseAnimation(ball)

        // A release more than 100 ms after touch-down consumes ACTION_UP, so the button's own
        // click never fires; a quicker tap calls performClick directly. Example: down at 1000 and
        // up at 1080 is 80 ms, so it clicks, while up at 1150 does not.
        return if (System.currentTimeMillis() - touchDownTime > 100) {
          true
        } else {
          view.performClick()
        }
      }
      // Cancel only restores the scale and, through its end callback, the drift; no click happens.
      MotionEvent.ACTION_CANCEL -> playReleaseAnimation(ball)
      else -> return false
    }

    return false
  }

  private fun playReleaseAnimation(ball: FloatBall) {
    val view =
        when (ball) {
          FloatBall.P2P -> p2pImage
          FloatBall.DailyLoot -> dailyLootImage
          FloatBall.OfferWall -> offerWallImage
        }

    // The same params object is read when the grow-back ends, holding the margin the ball froze at
    // while held.
    val params = view.layoutParams as ViewGroup.MarginLayoutParams
    // Grows from the pressed 0.8 back to full size around the centre; the overshoot briefly
    // exceeds 1 before settling.
    val scaleAnimation = ScaleAnimation(
        0.8f, 1f,
        0.8f, 1f,
        Animation.RELATIVE_TO_SELF, 0.5f,
        Animation.RELATIVE_TO_SELF, 0.5f
    ).apply {
      duration = 300L
      interpolator = OvershootInterpolator()
      fillAfter = true
    }

    scaleAnimation.setAnimationListener(object : Animation.AnimationListener {
      override fun onAnimationStart(animation: Animation) {
      }

      override fun onAnimationEnd(animation: Animation) {
        // Each branch reads the field that applyBallMargin sets to the raw margin, not the doubled
        // or base-offset one, so the ramp starts exactly where the ball froze.
        val startBottomMargin = when (ball) {
          FloatBall.P2P -> params.marginEnd
          FloatBall.DailyLoot -> params.bottomMargin
          FloatBall.OfferWall -> params.topMargin
        }
        // Target is the drift position at the latest progress, so the ramp lands where the running
        // drift animator currently puts the ball.
        val endBottomMargin = calculateBallMargin(ball, progress)

        ValueAnimator.ofInt(startBottomMargin, endBottomMargin).apply {
          duration = 300L
          scaleAnimation.fillAfter = true
          interpolator = LinearInterpolator()
          // Going through applyBallMargin keeps the derived fields (doubled end margin, P2P top
          // base) consistent during the ramp.
          addUpdateListener { applyBallMargin(ball, it.animatedValue as Int) }

          start()
        }

        // Cleared right after the ramp starts, so from the next drift frame updateBallPositions
        // moves this ball again.
        selectedBall = null
      }

      override fun onAnimationRepeat(animation: Animation) {
      }
    })
    view.startAnimation(scaleAnimation)
  }

  private fun playPressAnimation(ball: FloatBall) {
    val view =
        when (ball) {
          FloatBall.P2P -> p2pImage
          FloatBall.DailyLoot -> dailyLootImage
          FloatBall.OfferWall -> offerWallImage
        }

    // Shrinks to 80% around the centre over 300 ms; fillAfter keeps it small while the finger
    // stays down.
    val scaleAnimation = ScaleAnimation(
        1f, 0.8f,
        1f, 0.8f,
        Animation.RELATIVE_TO_SELF, 0.5f,
        Animation.RELATIVE_TO_SELF, 0.5f
    ).apply {
      duration = 300L
      fillAfter = true
    }
    view.startAnimation(scaleAnimation)
  }
}
