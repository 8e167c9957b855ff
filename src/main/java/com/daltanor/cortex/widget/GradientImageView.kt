/*
 * An abstract image view whose subclasses apply a colour gradient; callers that leave out the
 * orientation get left to right, and the colours are packed colour ints.
 */
package com.daltanor.cortex.widget

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatImageView

abstract class GradientImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {
    abstract fun setGradientColors(
        @ColorInt colors: IntArray,
        orientation: GradientDrawable.Orientation = GradientDrawable.Orientation.LEFT_RIGHT
    )
}
