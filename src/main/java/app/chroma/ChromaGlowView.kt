/*
 * Shows a horizontal glow built from an inflated layout that holds two tinted glow views and a
 * GlowLiteEffectView of colored lines. startAnimation runs the GlowAnimationTarget animation over
 * animationDurationMs and also starts the lines' own animation. Sizing follows the parent on
 * attach, as in the other chroma views.
 */
package app.chroma

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import app.ui.extensions.dpToPx
import com.daltanor.cortex.R
import com.daltanor.cortex.models.ui.VFX
import com.daltanor.cortex.widget.vfxlayout.GlowLiteEffectView

class ChromaGlowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    style: Int = 0,
) : BaseGlowView(context, attrs, style), GlowAnimationTarget {

    override val vfx: VFX get() = VFX.ChromaGlow

    /**
     * These lookups are lazy so they run after init has inflated the layout; an eager lookup here
     * would run before inflation, because this property is declared above the init block.
     */
    override val leftGlow: View by lazy { findViewById(R.id.view_left) }
    override val rightGlow: View by lazy { findViewById(R.id.view_right) }
    private val leftRightLines: GlowLiteEffectView by lazy { findViewById(R.id.left_right_lines) }

    private val measuredRectF get() = RectF(0f, 0f, measuredWidth.toFloat(), measuredHeight.toFloat())

    init {
        inflate(context, R.layout.view_horizontal_glow_effect, this)
        leftGlow.alpha = 1f
        rightGlow.alpha = 1f

        leftGlow.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#33bcba"))
        rightGlow.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#b644a4"))
        leftRightLines.lineWidthPx = resources.dpToPx(2)
        // Each color array begins and ends with a fully transparent color, so both line gradients
        // start and end transparent.
        leftRightLines.leftColorArray = intArrayOf(
            Color.parseColor("#00000000"),
            Color.parseColor("#49cc56"),
            Color.parseColor("#33bcba"),
            Color.parseColor("#8f315e"),
            Color.parseColor("#00000000")
        )
        leftRightLines.rightColorArray = intArrayOf(
            Color.parseColor("#00000000"),
            Color.parseColor("#41832f"),
            Color.parseColor("#b644a4"),
            Color.parseColor("#c3146c"),
            Color.parseColor("#00000000"),
        )
    }

    override fun startAnimation(containerBounds: RectF?) {
        animate(duration = animationDurationMs)
        // containerBounds is not forwarded; the lines receive null.
        leftRightLines.startAnimation(null as RectF?)
    }

    /**
     * These overrides take the GlowAnimationTarget implementations through
     * super<GlowAnimationTarget>, so that interface's scale arrays and animate drive the glow.
     */
    override val widthScaleChange: FloatArray
        get() = super<GlowAnimationTarget>.widthScaleChange
    override val heightScaleChange: FloatArray
        get() = super<GlowAnimationTarget>.heightScaleChange

    override fun animate(duration: Long) {
        super<GlowAnimationTarget>.animate(duration)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        measureToParent()
    }

    /**
     * Measures the view to exactly its parent's current size, which is zero if the parent has not
     * been laid out yet.
     */
    private fun measureToParent() {
        val container = parent as? View ?: return
        val viewWidth = MeasureSpec.makeMeasureSpec(container.width, MeasureSpec.EXACTLY)
        val viewHeight = MeasureSpec.makeMeasureSpec(container.height, MeasureSpec.EXACTLY)
        measure(viewWidth, viewHeight)
    }
}
