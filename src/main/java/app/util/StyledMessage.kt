/*
 * Holds a message's text together with optional styling and behaviour: colour, typeface, bold,
 * size, capitals, dismissal on tap and an action. Each option defaults to null or false.
 */
package app.util

import android.graphics.Typeface

import androidx.annotation.ColorInt

class StyledMessage(
        val text: String,
        @ColorInt val color: Int? = null,
        val typeface: Typeface? = null,
        val bold: Boolean = false,
        val textSize: Int? = null,
        val allCaps: Boolean = false,
        val dismissOnTap: Boolean = false,
        val action: (() -> Unit)? = null
) {
    /** The form that names the text str. */
    constructor(str: String, @ColorInt color: Int? = null, typeface: Typeface? = null) :
        this(text = str, color = color, typeface = typeface)
}
