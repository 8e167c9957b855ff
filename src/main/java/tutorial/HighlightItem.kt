/*
 * Holds one highlight's screen rectangle, its id, and whether it is clickable or drawn as a
 * circle.
 */
package tutorial

import android.graphics.Rect

data class HighlightItem(
    val rect: Rect,
    val id: String,
    val isClickable: Boolean,
    val isCircle: Boolean,
)
