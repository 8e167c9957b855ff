/*
 * Wraps a bitmap in a Drawable that paints it repeated, mirrored or edge-clamped by the given tile
 * mode, with the same mode on both axes. Alpha and the color filter go straight to the one Paint
 * that holds the shader.
 */
package com.daltanor.cortex.ui.achieve

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Shader
import android.graphics.drawable.Drawable

/**
 * Like [android.graphics.drawable.BitmapDrawable], but with the constructor allowing to supply the `tileMode`.
 */
internal class TiledBitmapDrawable(bitmap: Bitmap, tileMode: Shader.TileMode) : Drawable() {

    private val paint = Paint().apply {
        shader = BitmapShader(bitmap, tileMode, tileMode)
        isAntiAlias = true
    }

    /**
     * drawPaint fills the canvas's whole clip, not getBounds(), so the tiling covers whatever area
     * the canvas allows.
     */
    override fun draw(canvas: Canvas) = canvas.drawPaint(paint)
    override fun setAlpha(alpha: Int) = paint.setAlpha(alpha)
    override fun setColorFilter(cf: ColorFilter?) {
        paint.setColorFilter(cf)
    }
    /**
     * Reported as translucent whatever the bitmap's pixels or the alpha are.
     */
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
