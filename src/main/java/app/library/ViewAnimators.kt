package app.library

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator

/**
 * Fades alpha from `from` to `to` and back forever; the caller must cancel it, or it keeps
 * running.
 */
fun View.createPulseAnimator(from: Float, to: Float, duration: Long): Animator =
  ObjectAnimator.ofFloat(this, "alpha", from, to).apply {
    this.duration = duration
    repeatMode = ValueAnimator.REVERSE
    repeatCount = ValueAnimator.INFINITE
    interpolator = AccelerateDecelerateInterpolator()
  }

/**
 * Pulses alpha between 1 and 0.5 for [duration] in all, one fade every [PULSE_STEP_MS], and ends
 * opaque: the form that runs alongside a timed overlay, stopping with it.
 */
fun View.createPulseAnimator(duration: Long): Animator =
  createPulseAnimator(1f, 0.5f, PULSE_STEP_MS).apply {
    // An even number of runs ends on the way back, at full alpha.
    (this as ValueAnimator).repeatCount = ((duration / PULSE_STEP_MS).toInt() / 2 * 2 - 1).coerceAtLeast(1)
  }

private const val PULSE_STEP_MS = 500L

fun AnalyzerAction.stateToString(): String {
  return when (this) {
    AnalyzerAction.UNCLICKABLE -> "OPENED"
    AnalyzerAction.LOADING -> "LOADING"
    AnalyzerAction.DISABLE -> "DISABLE"
    AnalyzerAction.ENABLE -> "ENABLE"
  }
}
