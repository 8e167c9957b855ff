/*
 * Settings for exporting an avatar: the output size and an optional left/top padding.
 */
package app.cosmetic

import android.graphics.Point

data class ExportOption(
    val imageSizePx: Float = 1024.0f,
    val leftTopPaddingPx: Point? = null
)
