/*
 * Shows a cyan glow on the left and a violet glow on the right, with a pair of gradient line
 * strips, all from an inflated layout. The init block inflates that layout, tints the two glow
 * views and sets line width and colors on the line view. startAnimation hands the duration to
 * startGlow from LeftRightGlowAnimation and starts the line animation.
 */
package com.daltanor.cortex.widget.vfxlayout

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.daltanor.cortex.R
import com.daltanor.cortex.extensions.dpToPx
import com.daltanor.cortex.models.ui.VFX

class ChromaGlowEffectView @JvmOverloads constructor(
    context: Context,
    attributes: AttributeSet? = null,
    defStyle: Int = 0
) : VFXLayout(context, attributes, defStyle), LeftRightGlowAnimation {
    /**
     * Resolved by id on first use, so it only works once the layout below has been inflated into
     * this view.
     */
    override val leftGlow by lazy {
        findViewById<View>(R.id.view_left)
    }

    override val rightGlow by lazy {
        findViewById<View>(R.id.view_right)
    }

    private val leftRightLines by lazy {
        findViewById<GlowLiteEffectView>(R.id.left_right_lines)
    }

    override val vfx: VFX
        get() = VFX.ChromaGlow

    init {
        // Must run before the first access to the lazy views below, or their lookups would find
        // nothing.
        inflate(context, R.layout.view_horizontal_glow_effect, this)

        leftGlow.alpha = 1F
        rightGlow.alpha = 1F

        leftGlow.backgroundTintList = ColorStateList
                .valueOf(
                        Color.parseColor("#33bcba") // cyan
                )

        rightGlow.backgroundTintList = ColorStateList
                .valueOf(
                        Color.parseColor("#b644a4") // violet
                )

        leftRightLines.lineWidthPx = dpToPx(resources, 2).toFloat()
        // Both color arrays begin and end with a fully transparent color, with the visible colors
        // in between.
        leftRightLines.leftColorArray = intArrayOf(
                Color.parseColor("#00000000"),
                Color.parseColor("#49cc56"), // green
                Color.parseColor("#33bcba"), // cyan
                Color.parseColor("#8f315e"), // violet
                Color.parseColor("#00000000")
        )

        leftRightLines.rightColorArray = intArrayOf(
                Color.parseColor("#00000000"),
                Color.parseColor("#41832f"), // dark green
                Color.parseColor("#b644a4"), // violet
                Color.parseColor("#c3146c"), // pink red
                Color.parseColor("#00000000")
        )
    }

    private val measuredRectF: RectF
        get() = RectF(
                0F,
                0F,
                measuredWidth.toFloat(),
                measuredHeight.toFloat()
        )

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        measureMatchParent()
    }

    override fun startAnimation(bounds: RectF?) {
        // The bounds argument is not read; the glow runs for this effect's animationDurationMs.
        startGlow(animationDurationMs)
        leftRightLines.startAnimation()
    }

    private fun measureMatchParent() {
        val parentView = parent as? View ?: return

        measure(
            View.MeasureSpec.makeMeasureSpec(parentView.width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(parentView.height, View.MeasureSpec.EXACTLY)
        )
    }
}
