/*
 * Draws a crop frame and a rule-of-thirds grid, both centered in the view at the size of the base
 * class's frame. Either draw does nothing while frame is null. Only the frame's width and height
 * are used, because the rectangle is always recomputed from the view's own size.
 */
package com.daltanor.cortex.widget.cropper

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet

class CropGridOverlay(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
    extraAttrs: AttributeSet?
) : CropOverlayBase(context, attrs, defStyleAttr, extraAttrs) {

    /**
     * Draws four horizontal and four vertical lines: the frame's edges plus two inner lines at
     * each third. Example: a 900x1200 view with a 600x300 frame gives left 150, top 450, right 750
     * and bottom 750, with horizontal lines at 450, 550, 650 and 750.
     */
    override fun drawGuides(canvas: Canvas, paint: Paint) {
        val frameRect = frame ?: return
        val frameWidth = frameRect.width()
        val frameHeight = frameRect.height()
        val frameLeft = (width - frameWidth) / 2f
        val frameTop = (height - frameHeight) / 2f
        val frameRight = (width + frameWidth) / 2f
        val frameBottom = (height + frameHeight) / 2f
        val thirdsStepY = frameHeight / 3f
        canvas.drawLine(frameLeft, frameTop, frameRight, frameTop, paint)
        canvas.drawLine(frameLeft, frameTop + thirdsStepY, frameRight, frameTop + thirdsStepY, paint)
        canvas.drawLine(frameLeft, frameTop + thirdsStepY * 2f, frameRight, frameTop + thirdsStepY * 2f, paint)
        canvas.drawLine(frameLeft, frameBottom, frameRight, frameBottom, paint)
        val thirdsStepX = frameWidth / 3f
        canvas.drawLine(frameLeft, frameTop, frameLeft, frameBottom, paint)
        canvas.drawLine(frameLeft + thirdsStepX, frameTop, frameLeft + thirdsStepX, frameBottom, paint)
        canvas.drawLine(frameLeft + thirdsStepX * 2f, frameTop, frameLeft + thirdsStepX * 2f, frameBottom, paint)
        canvas.drawLine(frameRight, frameTop, frameRight, frameBottom, paint)
    }

    override fun drawFrame(canvas: Canvas, paint: Paint) {
        val frameRect = frame ?: return
        val frameWidth = frameRect.width()
        val frameHeight = frameRect.height()
        canvas.drawRect(
            (width - frameWidth) / 2f, (height - frameHeight) / 2f,
            (width + frameWidth) / 2f, (height + frameHeight) / 2f,
            paint
        )
    }
}
