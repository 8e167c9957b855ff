/*
 * Holds one label: a percentage, colour, text and tag; as a plain class, its equality is identity.
 */
package app.columns

import androidx.annotation.ColorInt

class ColumnLabel(val percent: Float, @ColorInt val color: Int, val valueText: String, val tag: Any?)
