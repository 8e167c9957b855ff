/*
 * Draws a filled, anti-aliased oval in the white colour resource, inscribed in the view's bounds,
 * so a square view yields a circle.
 */
package com.daltanor.cortex.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.daltanor.cortex.R

class CosmeticWhiteCircle @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private val paint = Paint()

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        paint.isAntiAlias = true
        paint.color = context.getColor(R.color.white)
        paint.style = Paint.Style.FILL

        // The rectangle is rebuilt from the current width and height on each draw, so the oval
        // follows size changes.
        RectF().apply {
            top = 0f
            left = 0f
            right = width.toFloat()
            bottom = height.toFloat()

            canvas?.drawOval(this, paint)
        }

        invalidate()
    }
}
