/*
 * Draws text twice: first stroked in outlineColor at outlineWidth, then filled in the normal text
 * colour on top, which gives outlined glyphs. Both passes change the shared TextView paint and
 * switch colours through super.setTextColor, so textColor keeps the colour that callers set.
 */
package com.daltanor.cortex.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatTextView
import com.daltanor.cortex.R.styleable as ResourceStyleables

class OutlineTextView : AppCompatTextView {
    /**
     * Defaults to 0, fully transparent, so without the attribute or a setter call the outline is
     * invisible.
     */
    @ColorInt
    var outlineColor: Int = 0
        set(value) {
            field = value
            invalidate()
        }
    @ColorInt
    private var textColor: Int = currentTextColor
    /**
     * Outline stroke width in pixels; 1 unless the XML supplies a dimension.
     */
    private var outlineWidth = 1f

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        context.obtainStyledAttributes(attrs, ResourceStyleables.OutlineTextView).apply {
            // Each attribute replaces its default only when present in the XML.
            if (hasValue(1)) {
                outlineWidth = getDimension(1, 1f)
            }
            if (hasValue(0)) {
                outlineColor = getColor(0, 0)
            }
            recycle()
        }
    }

    override fun onDraw(canvas: Canvas) {
        applyStrokeStyle()
        // The stroke pass is drawn first so the fill pass covers the inner half of the stroke.
        super.onDraw(canvas)

        applyFillStyle()
        super.onDraw(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Measurement runs with the stroke style applied, the same paint state the first draw pass
        // uses.
        applyStrokeStyle()
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    private fun applyFillStyle() = paint.run {
        style = Paint.Style.FILL
        strokeWidth = 0f
        // Calls super.setTextColor directly, so the override below doesn't overwrite textColor
        // with the outline colour.
        super.setTextColor(textColor)
    }

    private fun applyStrokeStyle() = paint.run {
        style = Paint.Style.STROKE
        strokeWidth = outlineWidth
        super.setTextColor(outlineColor)
    }

    /**
     * Records the caller's colour so the fill pass can restore it after each outline pass.
     */
    override fun setTextColor(color: Int) {
        super.setTextColor(color)
        textColor = color
    }
}
