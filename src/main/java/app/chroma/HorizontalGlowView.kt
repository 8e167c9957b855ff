/*
 * Glow effect built from an inflated layout that holds left and right glow views and a line
 * effect, animated only by scaling the two glows. startAnimation ignores the rect and runs the
 * shared scale animation over the VFX duration. The scale animator's start and end callbacks reach
 * the listener through the inherited notify methods, which satisfy GlowAnimationTarget. On attach,
 * the view measures itself to its parent's exact size.
 */
package app.chroma

import android.content.Context
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import com.daltanor.cortex.R
import com.daltanor.cortex.models.ui.VFX
import com.daltanor.cortex.widget.vfxlayout.GlowLiteEffectView

import app.ui.extensions.dpToPx

import app.util.hide
import app.chroma.GlowAnimationTarget.GlowTargetHelpers

class HorizontalGlowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseGlowView(context, attrs, defStyleAttr), GlowAnimationTarget {

    private val leftGlowView: View by lazy { findViewById<View>(R.id.view_left) }
    private val rightGlowView: View by lazy { findViewById<View>(R.id.view_right) }
    private val leftRightLinesView: GlowLiteEffectView by lazy { findViewById<GlowLiteEffectView>(R.id.left_right_lines) }

    init {
        // Inflation must come before the lazy lookups run, because they find their child views in
        // this layout on first access.
        inflate(context, R.layout.view_horizontal_glow_effect, this)
        leftGlow.alpha = 1f
        rightGlow.alpha = 1f
        leftRightLines.lineWidthPx = dpToPx(resources, 1)
        leftRightLines.hide()
    }

    override val leftGlow: View
        get() = leftGlowView

    override val rightGlow: View
        get() = rightGlowView

    private val leftRightLines: GlowLiteEffectView
        get() = leftRightLinesView

    /**
     * These overrides return the shared defaults. Changing them changes the keyframes that
     * playScaleAnimation uses.
     */
    override val heightScaleChange: FloatArray
        get() = GlowTargetHelpers.defaultHeightScaleChange(this)

    override val widthScaleChange: FloatArray
        get() = GlowTargetHelpers.defaultWidthScaleChange(this)

    override val vfx: VFX
        get() = VFX.Glow

    override fun startAnimation(rect: RectF?) {
        playScaleAnimation(animationDurationMs)
    }

    fun playScaleAnimation(duration: Long) {
        GlowTargetHelpers.playScaleAnimation(this, duration)
    }

    private fun measureToParent() {
        val parent = parent as? View ?: return

        val widthMeasureSpec = MeasureSpec.makeMeasureSpec(parent.width, MeasureSpec.EXACTLY)
        val heightMeasureSpec = MeasureSpec.makeMeasureSpec(parent.height, MeasureSpec.EXACTLY)

        measure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Match the parent's size.
        measureToParent()
    }
}
