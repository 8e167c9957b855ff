package app.util

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.annotation.ColorInt
import com.daltanor.cortex.utils.ViewToEnter as ViewEntry

/**
 * Trigger a series of animations [viewsToEnter] flying down and into slots, each after its own delay.
 * [durationEntry] - Duration of the sliding down animation.
 * [offsetDp] - Vertical offset where the item will slide in from.
 */
fun animateViewsIn(
    vararg viewsToEnter: ViewEntry
) {
    // Each delay counts from this call, not from the previous view's animation, so staggering
    // needs increasing delays.
    viewsToEnter.forEach { viewEntry ->
        viewEntry.view.postDelayed({
            viewEntry.view.slideDownIn(viewEntry.durationEntry, viewEntry.offsetDp).start()
        }, viewEntry.delay)
    }
}

/**
 * [animateViewsIn] for entries given as this package's [ViewToEnter] (same fields).
 */
@JvmName("animateViewEntriesIn")
fun animateViewsIn(
    vararg viewsToEnter: ViewToEnter
) {
    animateViewsIn(*viewsToEnter.map {
        ViewEntry(it.view, it.offsetDp, it.durationEntry, it.animateAfterDelay)
    }.toTypedArray())
}

/**
 * Start a slide down and in animation on the [View].
 */
fun View.slideDownIn(
    duration: Long = 500L,
    translationY: Float = 30f
): AnimatorSet {
    return AnimatorSet().apply {
        val fadeIn = ObjectAnimator.ofFloat(this@slideDownIn, View.ALPHA, 0f, 1f)
        // The view starts translationY above its rest position and settles at 0 while it fades in.
        val slideInFromTop = ObjectAnimator.ofFloat(this@slideDownIn, View.TRANSLATION_Y, -translationY, 0F)
        this.duration = duration
        interpolator = AccelerateDecelerateInterpolator()
        playTogether(fadeIn, slideInFromTop)
    }
}


fun View.fadeIn(duration: Long = 250L): Animator {
    // Only a fully opaque view is reset to transparent. A partly faded view fades in from its
    // current alpha.
    alpha = if (alpha == 1f) 0f else alpha
    show()
    return fadeToAnimator(1f, 0)
        .apply {
            this.duration = duration
        }

}

fun View.fadeOut(duration: Long = 250L, @ColorInt color: Int? = null): Animator {
    // The view is made visible first so the fade-out can be seen.
    show()
    return fadeToAnimator(0f, color)
        .apply {
            this.duration = duration
        }
}

/**
 * Bounce animation.
 */
fun View.bounceScale(duration: Long = 600L): AnimatorSet {
    return AnimatorSet().apply {
        // Scale overshoots to 1.2 and then settles back at 1, which gives the bounce.
        val scaleX = ObjectAnimator.ofFloat(this@bounceScale, View.SCALE_X, 0.8f, 0.9f, 1.1f, 1.2f, 1f).apply {
            this.duration = duration
        }
        val scaleY = ObjectAnimator.ofFloat(this@bounceScale, View.SCALE_Y, 0.8f, 0.9f, 1.1f, 1.2f, 1f).apply {
            this.duration = duration
        }

        interpolator = AccelerateDecelerateInterpolator()
        playTogether(scaleX, scaleY)
    }
}

fun playAll(vararg animators: Animator): AnimatorSet {
    return AnimatorSet().apply {
        playTogether(*animators)
    }
}
