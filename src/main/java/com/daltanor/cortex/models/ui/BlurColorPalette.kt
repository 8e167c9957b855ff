package com.daltanor.cortex.models.ui

/**
 * The colours (hex strings) of the three blurred shapes behind a screen: the base colour at the
 * top, the "from" colour at the right and the "to" colour at the left. A null colour leaves that
 * shape almost transparent.
 */
data class BlurColorPalette(
    val baseColor: String?,
    val fromColor: String?,
    val toColor: String?
) {
    val topColorHex: String?
        get() = baseColor

    val rightColorHex: String?
        get() = fromColor

    val leftColorHex: String?
        get() = toColor

    companion object {
        /** No colours: every shape fades out. */
        @JvmField
        val defaultColor = BlurColorPalette(null, null, null)
    }
}
