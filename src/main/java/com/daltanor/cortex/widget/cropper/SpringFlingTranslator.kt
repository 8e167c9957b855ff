/*
 * Keeps a vertically movable view covering the band between topBound and bottomBound, driven by
 * crop gesture callbacks. Scale events start a fling on the view's y. On every fling frame the
 * view's bounds are checked, and once a gap opens the fling hands off to a non-bouncing spring
 * toward the nearer edge, carrying the fling's velocity. onStart springs back, onEnd snaps back at
 * once, and onRotate shifts translationY instantly. Bounds and targets are computed as if the
 * scale were clamped to the range 1 to scaleThreshold.
 */
package com.daltanor.cortex.widget.cropper

import android.animation.ObjectAnimator
import android.graphics.Rect
import android.view.View
import androidx.annotation.VisibleForTesting
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.FlingAnimation
import androidx.dynamicanimation.animation.FloatPropertyCompat
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce

/**
 * Translator has a spring that only allows to view bounds.
 */
class SpringFlingTranslator @VisibleForTesting constructor(
    private val targetView: View,
    private val topBound: Float,
    private val bottomBound: Float,
    private val scaleThreshold: Float,
    private val spring: SpringAnimation,
    private val fling: FlingAnimation,
    private val animator: ObjectAnimator
) : CropRotateListener {

    /**
     * Springs toward the y at which the view, at its clamped scale, has its top at topBound or its
     * bottom at bottomBound. deltaSize is half the extra height that the clamped scale adds.
     * Example: height 1000, scaleX 2 and scaleThreshold 1.5 give targetScale 1.5 and deltaSize
     * 250, so a gap at the top springs y to topBound + 250. cancelAll runs first so the fling and
     * the rotation animator stop writing to the view.
     */
    private fun springToBounds(rect: Rect, velocity: Float = 0f) {
        val targetScale = if (scaleThreshold < targetView.scaleX) scaleThreshold else
            if (targetView.scaleX < 1f) 1f else targetView.scaleX
        val deltaSize = (targetView.height * targetScale - targetView.height) / 2
        if (topBound < rect.top) {
            cancelAll()
            val finalPosition = topBound + deltaSize
            spring.setStartVelocity(velocity)
                .animateToFinalPosition(finalPosition)
        } else if (rect.bottom < bottomBound) {
            cancelAll()
            val finalPosition = bottomBound - targetView.height - deltaSize
            spring.setStartVelocity(velocity)
                .animateToFinalPosition(finalPosition)
        }
    }

    /**
     * Property adapter that lets SpringAnimation read and write View.y directly.
     */
    private class ViewYProperty : FloatPropertyCompat<View>("Y") {
        override fun getValue(view: View): Float = view.y
        override fun setValue(view: View, y: Float) {
            view.y = y
        }
    }

    /**
     * Inside this lambda, this refers to the translator, so the companion's onFlingUpdate can
     * reach its private state. The listener is kept in a field so the same instance can be added
     * and later removed.
     */
    private val updateListener =
        DynamicAnimation.OnAnimationUpdateListener { animation, value, velocity ->
            onFlingUpdate(this, animation, value, velocity)
        }

    companion object {
        private val YPROPERTY = ViewYProperty()
        private val resetAnimator = ObjectAnimator().apply {
            setProperty(View.TRANSLATION_Y)
            interpolator = null
            duration = 0L
        }
        /**
         * Shared by every instance's spring, so any change to it affects all translators.
         */
        private val SPRING_FORCE = SpringForce()
            .setStiffness(50f)
            .setDampingRatio(SpringForce.DAMPING_RATIO_NO_BOUNCY)

        /**
         * Runs on each fling frame. Once the view leaves its bounds, springToBounds cancels the
         * fling and unregisters this listener, so the handoff to the spring happens once per
         * fling.
         */
        private fun onFlingUpdate(
            translator: SpringFlingTranslator,
            animation: DynamicAnimation<*>?,
            value: Float,
            velocity: Float
        ) {
            val rect = translator.computeHitRect()
            if (translator.isOutOfBounds(rect)) {
                translator.springToBounds(rect, velocity)
            }
        }
    }

    /**
     * Builds the production animators. The fling drives y with friction 3, and the reset animator
     * is a per-instance clone of the shared template, so each instance keeps its own target and
     * values.
     */
    constructor(
        targetView: View,
        topBound: Float,
        bottomBound: Float,
        scaleThreshold: Float
    ) : this(
        targetView, topBound, bottomBound, scaleThreshold,
        SpringAnimation(targetView, YPROPERTY).setSpring(SPRING_FORCE),
        FlingAnimation(targetView, DynamicAnimation.Y).setFriction(3f),
        resetAnimator.clone()
    )

    init {
        // The cloned template has no target, so it is bound here before onRotate can start it.
        animator.target = targetView
    }

    /**
     * Stops every animation that can move the view and detaches the fling listener, so a new
     * motion never competes with an old one.
     */
    private fun cancelAll() {
        animator.cancel()
        spring.cancel()
        fling.cancel()
        fling.removeUpdateListener(updateListener)
    }

    /**
     * Returns the view's transformed hit rect. When scaleY exceeds scaleThreshold, the rect is
     * shrunk about its center to the size it would have at the threshold. Example: a 2000px-tall
     * rect at scaleY 2 with threshold 1.5 loses 500px, 250 from each end.
     */
    private fun computeHitRect(): Rect {
        var rect = Rect()
        targetView.getHitRect(rect)
        if (scaleThreshold < targetView.scaleY) {
            val deltaHeight = rect.height() - rect.height() * (scaleThreshold / targetView.scaleY)
            val deltaWidth = rect.width() - rect.width() * (scaleThreshold / targetView.scaleY)
            rect = Rect(
                rect.left + (deltaWidth / 2).toInt(),
                rect.top + (deltaHeight / 2).toInt(),
                rect.right - (deltaWidth / 2).toInt(),
                rect.bottom - (deltaHeight / 2).toInt()
            )
        } else if (targetView.scaleY < 1f) {
            val deltaHeight = targetView.height - rect.height()
            val deltaWidth = targetView.width - rect.width()
            rect = Rect(
                rect.left + deltaWidth / 2,
                rect.top + deltaHeight / 2,
                rect.right - deltaWidth / 2,
                rect.bottom - deltaHeight / 2
            )
        }
        return rect
    }

    /**
     * True when the view's top sits below topBound or its bottom sits above bottomBound, meaning
     * part of the band is uncovered.
     */
    private fun isOutOfBounds(rect: Rect): Boolean =
        topBound < rect.top || rect.bottom < bottomBound

    override fun onStart() {
        val rect = computeHitRect()
        if (isOutOfBounds(rect)) {
            springToBounds(rect)
        }
    }

    /**
     * The scale argument becomes the fling's start velocity on y. The update listener is added
     * again because cancelAll removed it.
     */
    override fun onScale(scale: Float) {
        cancelAll()
        fling.addUpdateListener(updateListener)
        fling.setStartVelocity(scale).start()
    }

    /**
     * Uses the same targets as springToBounds, but sets y at once instead of animating it.
     */
    override fun onEnd() {
        val rect = computeHitRect()
        if (isOutOfBounds(rect)) {
            val targetScale = if (scaleThreshold < targetView.scaleX) scaleThreshold else
                if (targetView.scaleX < 1f) 1f else targetView.scaleX
            val deltaSize = (targetView.height * targetScale - targetView.height) / 2
            if (topBound < rect.top) {
                cancelAll()
                targetView.y = topBound + deltaSize
            } else if (rect.bottom < bottomBound) {
                cancelAll()
                targetView.y = bottomBound - targetView.height - deltaSize
            }
        }
    }

    /**
     * Animates translationY to its current value plus rotation. The template has zero duration and
     * no interpolator, so the move lands without a visible transition.
     */
    override fun onRotate(rotation: Float) {
        cancelAll()
        animator.setFloatValues(targetView.translationY + rotation)
        animator.start()
    }
}
