/*
 * Lets the user pan and pinch-zoom a bitmap under a fixed crop frame, then cuts out the framed
 * part. One Matrix maps bitmap pixels to view pixels. fitToFrame resets it when a bitmap arrives
 * or the size changes, and the gesture detectors change it. keepFrameCovered pulls it back after
 * each change and hands it to the image view. getCroppedBitmap inverts the same matrix to find the
 * bitmap pixels under the frame.
 */
package com.daltanor.cortex.widget.cropper

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.RectF
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.widget.FrameLayout
import android.widget.ImageView

/**
 * Shows a picture that the user moves and zooms under a crop frame. The frame covers the middle
 * of the layout with a small margin; [getCroppedBitmap] returns what lies inside it.
 */
class CropLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * The frame is inset by 5% of the width and height on each side, and zoom may reach five times
     * the scale that just covers the frame.
     */
    private companion object {
        const val FRAME_MARGIN_RATIO = 0.05f
        const val MAX_SCALE = 5f
    }

    private val imageView = ImageView(context).apply { scaleType = ImageView.ScaleType.MATRIX }
    private val overlay = CropGridOverlay(context, null, 0, attrs)
    private val imageMatrix = Matrix()
    private var bitmap: Bitmap? = null
    private var minScale = 1f

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            val current = currentScale()
            // The resulting scale is clamped, not the step: at scale 0.6 with minScale 0.6, a
            // pinch factor of 10 would give 6, which is capped to 3, so the applied factor is 5.
            val factor = (current * detector.scaleFactor).coerceIn(minScale, minScale * MAX_SCALE) / current
            imageMatrix.postScale(factor, factor, detector.focusX, detector.focusY)
            keepFrameCovered()
            return true
        }
    })

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            imageMatrix.postTranslate(-distanceX, -distanceY)
            keepFrameCovered()
            return true
        }
    })

    init {
        addView(imageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(overlay, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setBitmap(bitmap: Bitmap) {
        this.bitmap = bitmap
        imageView.setImageBitmap(bitmap)
        // Before layout the size is zero, so fitting waits for onSizeChanged.
        if (width > 0 && height > 0) fitToFrame()
    }

    /** The whole picture shown. */
    fun getCurrentBitmap(): Bitmap? = bitmap

    /** The part of the picture inside the crop frame, at the picture's own resolution. */
    fun getCroppedBitmap(): Bitmap? {
        val source = bitmap ?: return null
        val frame = frameRect()
        val inverse = Matrix().also { imageMatrix.invert(it) }
        // Example: a 1000x800 view has the frame 50..950 by 40..760. A 1800x1200 bitmap fitted at
        // scale 0.6 sits at -40..1040 by 40..760, so the inverse maps the frame to source
        // 150..1650 by 0..1200, giving a 1500x1200 result.
        val sourceRect = RectF(frame).also { inverse.mapRect(it) }
        val outWidth = sourceRect.width().toInt().coerceAtLeast(1)
        val outHeight = sourceRect.height().toInt().coerceAtLeast(1)
        val result = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        // Shifting the canvas by the source rectangle's corner means that drawing the whole bitmap
        // at the origin leaves only the framed part in the result.
        canvas.translate(-sourceRect.left, -sourceRect.top)
        canvas.drawBitmap(source, 0f, 0f, null)
        return result
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        overlay.frame = frameRect()
        fitToFrame()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (bitmap == null) return false
        // The scale detector sees every event so it can notice a second finger. Panning is skipped
        // while a pinch runs so the two do not both move the picture.
        scaleDetector.onTouchEvent(event)
        if (!scaleDetector.isInProgress) gestureDetector.onTouchEvent(event)
        return true
    }

    /**
     * Once a bitmap is loaded, every gesture is taken from the image and overlay children.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = bitmap != null

    private fun frameRect(): RectF {
        val marginX = width * FRAME_MARGIN_RATIO
        val marginY = height * FRAME_MARGIN_RATIO
        return RectF(marginX, marginY, width - marginX, height - marginY)
    }

    private fun currentScale(): Float {
        val values = FloatArray(9).also { imageMatrix.getValues(it) }
        // The matrix only ever receives uniform scales and translations, so its x scale is the
        // zoom.
        return values[Matrix.MSCALE_X]
    }

    /** Scales the picture so that it just covers the frame, centred. */
    private fun fitToFrame() {
        val source = bitmap ?: return
        val frame = frameRect()
        // The larger ratio makes the bitmap cover the frame on both axes; the other axis
        // overhangs.
        minScale = maxOf(frame.width() / source.width, frame.height() / source.height)
        imageMatrix.reset()
        imageMatrix.postScale(minScale, minScale)
        imageMatrix.postTranslate(
            frame.centerX() - source.width * minScale / 2f,
            frame.centerY() - source.height * minScale / 2f
        )
        imageView.imageMatrix = imageMatrix
    }

    /** Moves the picture back so that it leaves no gap inside the frame. */
    private fun keepFrameCovered() {
        val source = bitmap ?: return
        val frame = frameRect()
        val shown = RectF(0f, 0f, source.width.toFloat(), source.height.toFloat()).also { imageMatrix.mapRect(it) }
        var dx = 0f
        var dy = 0f
        // The scale never drops below minScale, so the shown bitmap is at least as large as the
        // frame and at most one side per axis leaves a gap. For example, a left edge at 70 with
        // the frame at 50 gives dx -20.
        if (shown.left > frame.left) dx = frame.left - shown.left
        if (shown.right < frame.right) dx = frame.right - shown.right
        if (shown.top > frame.top) dy = frame.top - shown.top
        if (shown.bottom < frame.bottom) dy = frame.bottom - shown.bottom
        imageMatrix.postTranslate(dx, dy)
        imageView.imageMatrix = imageMatrix
    }
}
