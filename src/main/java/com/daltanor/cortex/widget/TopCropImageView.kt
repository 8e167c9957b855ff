/*
 * Scales its drawable by one uniform factor through the image matrix, without translating it, so
 * the image stays pinned to the top-left and any overflow is cut off at the bottom or right. The
 * factor follows the mode read from attributes and is recomputed whenever the frame is set or
 * layout runs.
 */
package com.daltanor.cortex.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.daltanor.cortex.R

class TopCropImageView @JvmOverloads constructor(
    context: Context,
    @Suppress("MemberVisibilityCanBePrivate") val attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {
    private val scaleMode: ScaleMode

    init {
        scaleType = ScaleType.MATRIX
        context.obtainStyledAttributes(attrs, R.styleable.TopCropImageView).run {
            // The integer picks the enum by ordinal, so it must be 0, 1 or 2; a missing attribute
            // gives maintain_width, and other values throw.
            scaleMode = ScaleMode.values()[getInteger(0, 0)]
            recycle()
        }
    }

    private fun updateImageMatrix() {
        val drawable = drawable ?: return
        val matrix = imageMatrix

        val frameWidth = width - paddingLeft - paddingRight
        val frameHeight = height - paddingTop - paddingBottom

        val intrinsicWidth = drawable.intrinsicWidth
        val intrinsicHeight = drawable.intrinsicHeight
        val scale = when (scaleMode) {
            ScaleMode.maintain_width -> frameWidth / intrinsicWidth.toFloat()
            ScaleMode.maintain_height -> frameHeight / intrinsicHeight.toFloat()
            ScaleMode.auto -> {
                // auto scales to the height when the image is relatively wider than the frame, and
                // otherwise to the width, so the image always covers the frame. Example: a 200x100
                // image in a 100x100 frame gives 200*100 > 100*100, so the scale is 1 and the
                // right half is cropped.
                if (intrinsicWidth * frameHeight > intrinsicHeight * frameWidth)
                    frameHeight / intrinsicHeight.toFloat()
                else frameWidth / intrinsicWidth.toFloat()
            }
        }
        matrix.setScale(scale, scale)
        imageMatrix = matrix
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        updateImageMatrix()
    }

    override fun setFrame(frameL: Int, frameT: Int, frameR: Int, frameB: Int): Boolean {
        // Before super runs, width and height still hold the old frame, so onLayout computes the
        // matrix again with the new size.
        updateImageMatrix()
        return super.setFrame(frameL, frameT, frameR, frameB)
    }

    enum class ScaleMode {
        maintain_width,
        maintain_height,
        auto
    }
}
