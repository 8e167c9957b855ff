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

fun AnalyzerAction.stateToString(): String {
  return when (this) {
    AnalyzerAction.UNCLICKABLE -> "OPENED"
    AnalyzerAction.LOADING -> "LOADING"
    AnalyzerAction.DISABLE -> "DISABLE"
    AnalyzerAction.ENABLE -> "ENABLE"
  }
}
