/*
 * Draws three tinted gradient views (top, right, left) over whatever sits behind this layout and
 * drifts each one around its own small circle. A layout is inflated when the view is built, and
 * applyDesigns binds each position to one child view and a BlurDesign that supplies its size,
 * drawable, anchor and circular path. setColorPalette fades each view's drawable tint toward a
 * palette colour. Once the view has a non-zero size, it also starts a ValueAnimator whose frames
 * move the view's centre along a Path through PathMeasure. Each Holder keeps the view and its
 * motion and tint animators, which are shared by all of these paths. pauseAnimations,
 * resumeAnimations and clearAnimation act on those animators, and clearing lets the next
 * setColorPalette rebuild the motion.
 */
package com.daltanor.cortex.widget

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.Size
import android.util.SizeF
import android.view.View
import android.widget.FrameLayout

import androidx.annotation.AttrRes
import androidx.annotation.MainThread
import androidx.core.graphics.drawable.DrawableCompat

import com.google.android.material.animation.ArgbEvaluatorCompat
import com.daltanor.cortex.R
import com.daltanor.cortex.models.ui.BlurColorPalette

import logging.Logger2

import app.ui.extensions.dpToPx
import app.util.getDrawableCompat
import app.util.isWideScreen
import app.util.setSizeDp
import com.daltanor.cortex.widget.DefaultBlurDesign as BlurDesignImpl

/**
 * JvmOverloads generates the one-, two- and three-argument constructors that layout inflation and
 * Java callers expect.
 */
class BlurEffectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Insertion order matters here. applyDesigns puts Top, Right and then Left, and mutableMapOf
     * keeps that order because re-putting an existing key does not move it; setColorPalette pairs
     * entries with its colour list by index on that basis.
     */
    private val holders = mutableMapOf<BlurPosition, Holder>()

    /**
     * The last palette that was applied; together with a live motion animator, it lets
     * setColorPalette skip a repeated call.
     */
    private var colorPalette: BlurColorPalette? = null
    /**
     * Shared by all three motion animators, so the log line fires once per 600 updates in total,
     * not per view.
     */
    private var frameCounter: Int = 0
    private val frameLogInterval = 600

    init {
        inflate(context, R.layout.layout_blur_effect, this)
        initDesigns()
    }

    fun initDesigns() {
        applyDesigns {
            when (it) {
                // When isWideScreen is true, the *_RTL designs are used; otherwise the *_LTR
                // designs are used.
                BlurPosition.Top -> if (context.isWideScreen()) TOP_DESIGN_RTL else TOP_DESIGN_LTR
                BlurPosition.Left -> if (context.isWideScreen()) LEFT_DESIGN_RTL else LEFT_DESIGN_LTR
                BlurPosition.Right -> if (context.isWideScreen()) RIGHT_DESIGN_RTL else RIGHT_DESIGN_LTR
            }
        }
    }

    /**
     * An existing holder is copied with only its design replaced, so its view and animators carry
     * over. Because setColorPalette skips a running motion animator, a new design's path only
     * takes effect after that motion stops or is cleared.
     */
    fun applyDesigns(positionToDesign: (BlurPosition) -> BlurDesign) {
        holders[BlurPosition.Top] = holders[BlurPosition.Top]
            ?.copy(blurDesign = positionToDesign(BlurPosition.Top))
            ?: Holder(
                blurDesign = positionToDesign(BlurPosition.Top),
                view = findViewById(R.id.top_blur_view)
            )

        holders[BlurPosition.Right] = holders[BlurPosition.Right]
            ?.copy(blurDesign = positionToDesign(BlurPosition.Right))
            ?: Holder(
                blurDesign = positionToDesign(BlurPosition.Right),
                view = findViewById(R.id.right_blur_view)
            )

        holders[BlurPosition.Left] = holders[BlurPosition.Left]
            ?.copy(blurDesign = positionToDesign(BlurPosition.Left))
            ?: Holder(
                blurDesign = positionToDesign(BlurPosition.Left),
                view = findViewById(R.id.left_blur_view)
            )
    }

    /**
     * Both dimensions must be non-zero, which is the same condition setColorPalette needs before
     * it builds any motion.
     */
    fun hasSize(): Boolean {
        return width != 0 &&
                height != 0
    }

    @Synchronized
    fun setColorPalette(colorPalette: BlurColorPalette) {
        // Skips only when the palette equals the stored one and at least one motion animator
        // exists. After clearHolders nulls the motion animators, the same palette is fully applied
        // again.
        if (colorPalette == this.colorPalette && holders.values.any { it.motionAnimator != null }) {
            return // Already set
        }

        // Order must match the insertion order of holders (Top, Right, Left), so index 1 goes to
        // the Right holder.
        val colors = listOf(colorPalette.topColorHex, colorPalette.rightColorHex, colorPalette.leftColorHex)
        val w = width
        val h = height

        for ((idx, holderEntry) in holders.entries.withIndex()) {
            val holder = holderEntry.value
            val design = holder.blurDesign
            val color = colors[idx]
            // A null colour tints the view to a fixed fallback colour and stops its motion; the
            // view's visibility is left unchanged.
            if (color == null) {
                tintHolder(holder, design, "#01000000")
                holder.motionAnimator?.cancel()
                holder.motionAnimator = null
                continue
            }

            holder.view.visibility = View.VISIBLE
            tintHolder(holder, design, color)

            Logger2.i("setColorPalette: w=$w, h=$h")
            // Before layout gives the view a size, only the tint is applied; motion starts on a
            // later call, once width and height are non-zero.
            if (w == 0|| h == 0) {
                continue
            }

            // A running animator is left alone, so repeated calls do not restart the motion from
            // its first point.
            if (holder.motionAnimator?.isRunning == true) {
                continue
            }

            // Set initial position
            val initialPosition = design.getPixelPosition(resources, w, h)
            // toInt truncates fractional dp, so for example 552.7f becomes 552 before it is used
            // for sizing.
            val sizeDp = Size(design.size.width.toInt(), design.size.height.toInt())
            val sizePx = Size(
                resources.dpToPx(sizeDp.width).toInt(),
                resources.dpToPx(sizeDp.height).toInt()
            )
            // The starting place comes from getPixelPosition, which puts the view's centre on the
            // anchor before the first frame arrives.
            holder.view.x = initialPosition.x
            holder.view.y = initialPosition.y
            holder.view.setSizeDp(sizeDp.width, sizeDp.height)
            holder.view.requestLayout()

            // The circle is centred on the anchor plus the dp offsets. For a 1000x2000 px view
            // with a relative position of (0.9, 0.4), the anchor is (900, 800), and offsetX and
            // offsetY, converted to px, are added to that.
            val anchorPoint = design.getAnchorPoint(w, h)
            val animationPath = Path().apply {
                addCircle(
                    anchorPoint.x + resources.dpToPx(design.offsetX),
                    anchorPoint.y + resources.dpToPx(design.offsetY),
                    resources.dpToPx(design.circleRadius),
                    design.pathDirection
                )
            }

            // getPosTan overwrites both entries on every frame of this holder's animator.
            val animationPoint = floatArrayOf(0f, 0f) // reuse to avoid unnecessary allocations
            // The fraction runs from 0 to 1 once per durationMs, and repeatCount follows the
            // BlurDesign rules, where INFINITE loops forever.
            val motionAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
                duration = design.durationMs
                repeatCount = design.repeatCount
                addUpdateListener {
                    applyPathFrame(holder, animationPath, animationPoint, sizePx, it)
                }
            }

            // The previous animator for this holder is cancelled before it is replaced, so two
            // animators don't drive the same view.
            holder.motionAnimator?.cancel()
            holder.motionAnimator = motionAnimator
            holder.motionAnimator?.start()
        }

        // The palette is stored only after every holder has been processed, so the early-return
        // check compares against a fully applied palette.
        this.colorPalette = colorPalette
    }

    @Synchronized
    private fun tintHolder(holder: Holder, design: BlurDesign, colorString: String) {
        val context = context ?: return

        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, and that
        // exception propagates out of setColorPalette.
        val targetColor = Color.parseColor(colorString)

        // The target tag turns a repeated call with the same colour into a no-op, so a fade in
        // progress is not restarted; clearHolders resets this tag to force a new fade.
        if (holder.view.getTag(R.id.tint_target_color_int) as? Int != targetColor) {
            holder.transitionAnimator?.cancel()

            // Because the animation may still be running and not animating to the actual color,
            // we store the current animating color as a tag.
            val originalColor = holder.view.getTag(R.id.tint_transitioning_color_int) as? Int ?: Color.TRANSPARENT
            holder.view.setTag(R.id.tint_target_color_int, targetColor)

            // The fade is configured and started only when the design's drawable resolves;
            // otherwise the animator is stored without being started.
            holder.transitionAnimator = ValueAnimator.ofObject(
                ArgbEvaluatorCompat(), originalColor, targetColor
            ).apply {
                getDrawableCompat(context, design.backgroundId)?.let { background ->
                    val drawable = DrawableCompat.wrap(background)
                    duration = TINT_DURATION_MS
                    addUpdateListener { updateTintFrame(holder, drawable, this) }
                    start()
                }
            }
        }
    }

    private fun updateTintFrame(holder: Holder, drawable: Drawable, animator: ValueAnimator) {
        // Pausing instead of cancelling while detached lets resumeAnimations continue the fade
        // later.
        if (!isAttachedToWindow) {
            animator.pause()
            Logger2.w("changeViewColor:addUpdateListener ${this.hashCode()} return not attached to window")
            return
        }

        val color = animator.animatedValue as Int

        // Recording the in-between colour lets a later tintHolder start its fade from the colour
        // currently shown, not from the old target.
        holder.view.setTag(R.id.tint_transitioning_color_int, color)
        DrawableCompat.setTint(drawable, color)
        holder.view.background = drawable
    }

    /**
     * Only motion animators are paused here. Tint fades keep running, or pause themselves in
     * updateTintFrame when the view is detached.
     */
    @MainThread
    fun pauseAnimations() {
        holders.values.forEach {
            it.motionAnimator?.let { animator ->
                if (animator.isStarted) {
                    animator.pause()
                }
            }
        }
    }

    /**
     * Resumes both motion animators and tint fades, which includes fades that updateTintFrame
     * paused while the view was detached.
     */
    @MainThread
    fun resumeAnimations() {
        holders.values.forEach {
            it.motionAnimator?.let { animator ->
                if (animator.isPaused) {
                    animator.resume()
                }
            }
            it.transitionAnimator?.let { animator ->
                if (animator.isPaused) {
                    animator.resume()
                }
            }
        }
    }

    @MainThread
    override fun clearAnimation() {
        super.clearAnimation()
        clearHolders()
    }

    /**
     * Motion animators are nulled so that the next setColorPalette rebuilds them. Transition
     * animators are cancelled but kept, and because the transitioning-colour tag is not cleared,
     * the next fade starts from the last colour shown.
     */
    @Synchronized
    private fun clearHolders() {
        holders.values.forEach {
            it.motionAnimator?.let { animator ->
                animator.cancel()
                animator.removeAllListeners()
            }
            it.motionAnimator = null

            it.transitionAnimator?.let { animator ->
                animator.cancel()
                animator.removeAllListeners()
            }

            it.view.setTag(R.id.tint_target_color_int, null)
        }

        Logger2.i("clearHolders ${this.hashCode()}")
    }

    private fun applyPathFrame(
        holder: Holder,
        path: Path,
        animationPoint: FloatArray,
        sizePx: Size,
        animator: ValueAnimator
    ) {
        // Pausing while detached stops frames from moving a view that is off the window, and
        // resumeAnimations can continue it later.
        if (!isAttachedToWindow) {
            animator.pause()
            Logger2.w("setColorPalette:addUpdateListener ${this.hashCode()} return not attached to window")
            return
        }

        val view = holder.view
        val animationFraction = animator.animatedFraction
        // With forceClosed set to true, PathMeasure covers the whole circle, and it is rebuilt on
        // every frame. A 20 px radius gives a length of about 125.7 px, so a fraction of 0.5 lands
        // about 62.8 px along, halfway round.
        val pathMeasure = PathMeasure(path, true)
        val pathPosition = pathMeasure.length * animationFraction
        pathMeasure.getPosTan(pathPosition, animationPoint, null)

        // Subtracting half the px size puts the view's centre, not its top-left corner, on the
        // point of the path.
        view.x = animationPoint[0] - (sizePx.width / 2f)
        view.y = animationPoint[1] - (sizePx.height / 2f)

        // The counter is reset to 0 on each multiple of 600 so that it cannot grow without bound.
        frameCounter++
        if (frameCounter % frameLogInterval == 0) {
            frameCounter = 0
            Logger2.i("$frameLogInterval frames rendered")
        }

        view.requestLayout()
    }

    /**
     * A data class so that applyDesigns can copy it with a new design. The copy keeps the same
     * view and the same animator references.
     */
    private data class Holder(
        val blurDesign: BlurDesign,
        val view: View,
        var motionAnimator: Animator? = null,
        var transitionAnimator: Animator? = null
    )

    /**
     * There are 3 blur positions:
     * - top
     * - left
     * - right
     */
    enum class BlurPosition {
        /**
         * The top, center blur effect
         */
        Top,

        /**
         * The left blur effect
         */
        Left,

        /**
         * The right blur effect
         */
        Right,
    }

    /**
     * A blur design encapsulates everything to setup and animate a circular blur
     * effect smoothly on top of a background.
     *
     * Note that blur expects the x,y coordinates to be the center of the blur effect.
     */
    interface BlurDesign {
        /**
         * The intended duration of an animation in milliseconds.
         */
        val durationMs: Long get() = motionDurationMs

        /**
         * Number of times to repeat the animation.
         *
         * 0 = none
         * [ValueAnimator.INFINITE] = infinite
         * -1 = infinite alias of [ValueAnimator.INFINITE]
         */
        val repeatCount: Int

        /**
         * The start size that already has a circular gradient baked.
         */
        val size: SizeF get() = sizeDp

        /**
         * The drawable resource used as the tinted background of the blur view.
         */
        val backgroundId: Int get() = drawableRes

        /**
         * The radius of the circle used as path to animate along.
         */
        val circleRadius: Int get() = motionRadiusDp

        /**
         * The starting (or current) direction of the circular path to animate along.
         */
        val pathDirection: Path.Direction get() = motionDirection

        /**
         * The relative position to [getAnchorPoint] for animations.
         */
        val relativePosition: PointF get() = centerPosRelativeToView

        /**
         * These are dp values; setColorPalette converts them with dpToPx and adds them to the
         * anchor to get the centre of the circle.
         */
        val offsetX: Int get() = motionDeltaCenterXDp
        val offsetY: Int get() = motionDeltaCenterYDp

        /**
         * Scales the view's size by the relative position; for example, 1000x2000 with (0.5, 0.2)
         * gives (500, 400) px.
         */
        fun getAnchorPoint(width: Int, height: Int): PointF {
            val relativePosition = relativePosition

            return PointF(
                width * relativePosition.x,
                height * relativePosition.y
            )
        }

        /**
         * Uses the anchor minus half the design's size in px. With a width of 1000, x = 0.5 and
         * 552 dp at 2 px per dp, x = 500 − 552 = −52, so the view can start partly off-screen.
         */
        fun getPixelPosition(resources: Resources, width: Int, height: Int): PointF {
            val relativePosition = relativePosition
            val fixedWidth = resources.dpToPx(size.width)
            val fixedHeight = resources.dpToPx(size.height)

            return PointF(
                width * relativePosition.x - fixedWidth / 2,
                height * relativePosition.y - fixedHeight / 2
            )
        }

        // The same design under the names the com.daltanor.cortex designs (DefaultBlurDesign,
        // OOBEBlurDesign) give it; an implementation overrides one set of names, and each name
        // reads its twin from the other set.
        val centerPosRelativeToView: PointF get() = relativePosition
        /**
         * Each default here and its twin above call each other, so an implementation that
         * overrides neither of a pair would recurse until a StackOverflowError.
         */
        val sizeDp: SizeF get() = size
        val drawableRes: Int get() = backgroundId
        val motionDurationMs: Long get() = durationMs
        val motionDeltaCenterXDp: Int get() = offsetX
        val motionDeltaCenterYDp: Int get() = offsetY
        val motionRadiusDp: Int get() = circleRadius
        val motionDirection: Path.Direction get() = pathDirection

        /**
         * Returns the same value as getAnchorPoint, under the other naming set.
         */
        fun getCenterPx(viewWidth: Int, viewHeight: Int): PointF = getAnchorPoint(viewWidth, viewHeight)

        fun getPositionPx(resources: Resources, viewWidth: Int, viewHeight: Int): PointF =
            getPixelPosition(resources, viewWidth, viewHeight)
    }

    companion object {
        /**
         * Exposed to Java as a static getter and equal to the tint fade duration, so the fade
         * timing can be read from outside.
         */
        @JvmStatic
        val colorTransitionDurationMs: Long
            get() = TINT_DURATION_MS

        private const val TINT_DURATION_MS = 1000L

        /**
         * initDesigns picks this for Top when isWideScreen is true; the arguments are passed by
         * position to DefaultBlurDesign.
         */
        private val TOP_DESIGN_RTL = BlurDesignImpl(
            PointF(0.5f, 0.2f),
            SizeF(552f, 448f),
            R.drawable.circular_gradient_top_blur,
            3000L,
            0,
            0,
            10,
            Path.Direction.CW,
        )
        private val RIGHT_DESIGN_RTL = BlurDesignImpl(
            PointF(0.9f, 0.4f),
            SizeF(800f, 610f),
            R.drawable.circular_gradient_right_blur,
            5000L,
            0,
            180,
            40,
            Path.Direction.CCW,
        )
        private val LEFT_DESIGN_RTL = BlurDesignImpl(
            PointF(0.4f, 0.5f),
            SizeF(1060f, 856f),
            R.drawable.circular_gradient_left_blur,
            4000L,
            0,
            0,
            60,
            Path.Direction.CW,
        )
        /**
         * initDesigns picks this for Top when isWideScreen is false.
         */
        private val TOP_DESIGN_LTR = BlurDesignImpl(
            PointF(0.8f, 0.5f),
            SizeF(1052f, 848f),
            R.drawable.circular_gradient_top_blur,
            3000L,
            0,
            0,
            10,
            Path.Direction.CW,
        )
        /**
         * This is the only design here that passes a ninth argument to DefaultBlurDesign.
         */
        private val RIGHT_DESIGN_LTR = BlurDesignImpl(
            PointF(0.8f, 0.6f),
            SizeF(1004f, 810f),
            R.drawable.circular_gradient_right_blur,
            5000L,
            0,
            180,
            60,
            Path.Direction.CCW,
            2,
        )
        private val LEFT_DESIGN_LTR = BlurDesignImpl(
            PointF(0.4f,0.9f),
            SizeF(1060f, 856f),
            R.drawable.circular_gradient_left_blur,
            4000L,
            0,
            -20,
            40,
            Path.Direction.CW,
        )
    }
}
