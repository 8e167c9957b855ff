/*
 * Holds a highlight's screen rectangle, id, and click and circle flags.
 */
package com.daltanor.cortex.ui.tutorials

import android.graphics.Rect

data class HighlightItem(
    val rect: Rect,
    val id: String,
    val isClickable: Boolean,
    val isCircle: Boolean
)
