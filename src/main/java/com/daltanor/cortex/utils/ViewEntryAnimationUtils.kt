/*
 * Builds property animations on a view's alpha, scale and translation. Most View extensions here
 * combine ObjectAnimators into an AnimatorSet played together and return it for the caller to
 * start, and later cancel through cancelAnimationSet. animateSequenceViewsEntryInDown instead
 * schedules and starts entry animations itself. When ofFloat gets several values, they are spaced
 * evenly across the duration.
 */
package com.daltanor.cortex.utils

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator

/**
 * Moves the view from offsetDp above its resting place (TRANSLATION_Y of -offsetDp) down to 0
 * while alpha goes from 0 to 1; both animators take the set's duration and interpolator.
 */
fun View.inDownEntry(
    durationEntry: Long = 500,
    offsetDp: Float = 30f,
): AnimatorSet {
    return AnimatorSet().apply {
        val fadeOutAnimator =
            ObjectAnimator.ofFloat(this@inDownEntry, View.ALPHA, 0f, 1f)
        val inDownAnimator =
            ObjectAnimator.ofFloat(this@inDownEntry, View.TRANSLATION_Y, -offsetDp, 0f)

        duration = durationEntry
        interpolator = AccelerateDecelerateInterpolator()
        playTogether(fadeOutAnimator, inDownAnimator)
    }
}
/**
 * With the default 600 ms, the five scale keyframes fall 150 ms apart, so the view grows from 0.8
 * past full size to 1.2 and settles at 1.
 */
fun View.rubberBandEntry(
    durationEntry: Long = 600,
): AnimatorSet {
    return AnimatorSet().apply {
        val rubberBandAnimatorX = ObjectAnimator.ofFloat(
            this@rubberBandEntry, View.SCALE_X,
            0.8f, 0.9f, 1.1f, 1.2f, 1f,
        ).apply {
            duration = durationEntry
        }
        val rubberBandAnimatorY = ObjectAnimator.ofFloat(
            this@rubberBandEntry, View.SCALE_Y,
            0.8f, 0.9f, 1.1f, 1.2f, 1f,
        ).apply {
            duration = durationEntry
        }

        // Set on the AnimatorSet, this interpolator replaces the one on each child.
        interpolator = AccelerateDecelerateInterpolator()
        playTogether(rubberBandAnimatorX, rubberBandAnimatorY)
    }
}
fun View.scaleDownGoDown(): AnimatorSet {
    return AnimatorSet().apply {
        val scaleXAnimator = ObjectAnimator.ofFloat(this@scaleDownGoDown, View.SCALE_X, 0.9f, 0.8f, 0.7f).apply {
            duration = 500
            interpolator = AccelerateDecelerateInterpolator()
        }
        val scaleYAnimator = ObjectAnimator.ofFloat(this@scaleDownGoDown, View.SCALE_Y, 0.9f, 0.8f, 0.7f).apply {
            duration = 500
            interpolator = AccelerateDecelerateInterpolator()
        }
        // With a single value, ofFloat animates from the current TRANSLATION_Y to 120, so a
        // repeated call does not move the view any further.
        val translationYAnimator = ObjectAnimator.ofFloat(this@scaleDownGoDown, View.TRANSLATION_Y, 120f).apply {
            duration = 300
            interpolator = AccelerateDecelerateInterpolator()
        }

        // The set's duration is applied to every child when the set starts, so all three animators
        // run for 500 ms.
        duration = 500
        playTogether(scaleXAnimator, scaleYAnimator, translationYAnimator)
    }
}

fun View.scaleUpGoUp(): AnimatorSet {
    return AnimatorSet().apply {
        val scaleXAnimator = ObjectAnimator.ofFloat(this@scaleUpGoUp, View.SCALE_X, 0.7f, 0.8f, 0.9f, 1.0f).apply {
            duration = 200
            interpolator = AccelerateDecelerateInterpolator()
        }
        val scaleYAnimator = ObjectAnimator.ofFloat(this@scaleUpGoUp, View.SCALE_Y, 0.7f, 0.8f, 0.9f, 1.0f).apply {
            duration = 200
            interpolator = AccelerateDecelerateInterpolator()
        }
        val translationYAnimator = ObjectAnimator.ofFloat(this@scaleUpGoUp, View.TRANSLATION_Y, -4000f).apply {
            duration = 1000
            interpolator = AccelerateDecelerateInterpolator()
        }

        duration = 300
        playTogether(scaleXAnimator, scaleYAnimator, translationYAnimator)
    }
}

/**
 * Both animators repeat forever in REVERSE mode, so the set never ends on its own. At 1000 ms, the
 * 17 X values are 62.5 ms apart and the 21 Y values are 50 ms apart.
 */
fun View.shake(): AnimatorSet {
    return AnimatorSet().apply {
        val rotationXAnimator = ObjectAnimator.ofFloat(this@shake, View.TRANSLATION_X,
            0f, 2f, 4f, 6f, 8f, 10f, 12f, 10f,
            8f, 6f, 4f, 2f, 0f, -2f, -4f, -8f, -10f).apply {
            duration = 1000
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
            interpolator = AccelerateDecelerateInterpolator()
        }

        val rotationYAnimator = ObjectAnimator.ofFloat(this@shake, View.TRANSLATION_Y,
            0f, 4f, 8f, 10f, 12f, 14f, 16f, 18f, 20f, 22f,
            18f, 16f, 12f, 8f, 6f, 4f, 2f, -2f, -4f, -6f, -8f).apply {
            duration = 1000
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
            rotationXAnimator.interpolator = AccelerateDecelerateInterpolator()
        }
        playTogether(rotationXAnimator, rotationYAnimator)
    }
}
/**
 * Each view gets its own postDelayed call, so every animateAfterDelay counts from this call:
 * delays of 0, 100 and 200 make three views enter 100 ms apart.
 */
fun animateSequenceViewsEntryInDown(vararg viewsToEnter: ViewToEnter) {
    viewsToEnter.forEach {
        it.view.postDelayed(
            object : Runnable {
                override fun run() {
                    it.view.inDownEntry(it.durationEntry, it.offsetDp).start()
                }
            },
            it.animateAfterDelay,
        )
    }
}

fun cancelAnimationSet(vararg anims: AnimatorSet) {
    anims.forEach {
        it.cancel()
    }
}
fun View.fadeOutAnimator(
    duration: Long = 250,
    fadeDelay: Int? = null,
): Animator {
    visible()
    // The duration is set after fadeToAnimator returns, so it replaces whatever duration that
    // animator had.
    return fadeToAnimator(0f, fadeDelay).apply { this.duration = duration }
}
fun View.fadeInAnimator(duration: Long = 250): Animator {
    // A fully opaque view is reset to transparent so the fade to 1 has a range; a partly faded
    // view keeps its alpha.
    if (alpha == 1f) {
        alpha = 0f
    }
    visible()
    return fadeToAnimator(1f, 0).apply { this.duration = duration }
}
fun playTogether(vararg animators: Animator): AnimatorSet {
    return AnimatorSet().apply {
        // Inside apply, this call resolves to AnimatorSet's own playTogether, because a member
        // beats a top-level function, so it does not recurse.
        playTogether(*animators)
    }
}
