/*
 * Dims everything outside a rectangle of the frame's size centred in the view. The subclass then
 * draws the frame border and guide lines on top with the paints given here. Setting frame triggers
 * a redraw, and with no frame nothing is drawn.
 */
package com.daltanor.cortex.widget.cropper

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * Draws the crop frame over the picture: the area outside [frame] is dimmed, then the frame and
 * its guides are drawn by the subclass. The frame is centred in the view.
 */
abstract class CropOverlayBase(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
    @Suppress("UNUSED_PARAMETER") extraAttrs: AttributeSet?
) : View(context, attrs, defStyleAttr) {

    var frame: RectF? = null
        set(value) {
            field = value
            invalidate()
        }

    private val dimPaint = Paint().apply { color = Color.argb(0x99, 0, 0, 0) }
    private val framePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeWidth = 2f * context.resources.displayMetrics.density
    }
    private val guidePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.argb(0x80, 0xff, 0xff, 0xff)
        style = Paint.Style.STROKE
        strokeWidth = context.resources.displayMetrics.density
    }

    abstract fun drawGuides(canvas: Canvas, paint: Paint)

    abstract fun drawFrame(canvas: Canvas, paint: Paint)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val frameRect = frame ?: return
        // Only the frame's size is used. Its position is recomputed so the frame sits centred,
        // which matches CropLayout's equal margins.
        val left = (width - frameRect.width()) / 2f
        val top = (height - frameRect.height()) / 2f
        val right = (width + frameRect.width()) / 2f
        val bottom = (height + frameRect.height()) / 2f
        // There are four bands: full-width strips above and below, and side strips limited to the
        // frame's height so the corners are not dimmed twice.
        canvas.drawRect(0f, 0f, width.toFloat(), top, dimPaint)
        canvas.drawRect(0f, bottom, width.toFloat(), height.toFloat(), dimPaint)
        canvas.drawRect(0f, top, left, bottom, dimPaint)
        canvas.drawRect(right, top, width.toFloat(), bottom, dimPaint)
        // Drawn after the dimming so the border and guides stay bright.
        drawFrame(canvas, framePaint)
        drawGuides(canvas, guidePaint)
    }
}
