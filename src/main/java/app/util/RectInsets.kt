/*
 * Grows or shrinks a Rect by per-side insets, changing it in place and returning the same Rect for
 * chaining.
 */
package app.util

import android.graphics.Rect
import com.daltanor.cortex.utils.Insets

fun Rect.expandRect(inset: Insets) = apply {
    left -= inset.left
    top -= inset.top
    right += inset.right
    bottom += inset.bottom
}

fun Rect.insetRect(inset: Insets) = apply {
    left += inset.left
    top += inset.top
    right -= inset.right
    bottom -= inset.bottom
}
