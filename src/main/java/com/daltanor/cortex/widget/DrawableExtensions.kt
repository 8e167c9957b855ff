/*
 * Tints a DrawableCompat wrapper of this drawable and returns that wrapper, not the original.
 */
package com.daltanor.cortex.widget

import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.DrawableCompat

fun Drawable.tintDrawable(color: Int): Drawable {
    val wrapDrawable = DrawableCompat.wrap(this)

    DrawableCompat.setTint(wrapDrawable, color)
    return wrapDrawable
}
