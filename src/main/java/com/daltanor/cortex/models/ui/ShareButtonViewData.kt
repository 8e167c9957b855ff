package com.daltanor.cortex.models.ui

/**
 * How the share button is shown: whether its effect plays, how much it is scaled from its base
 * size, and whether the close button appears beside it.
 */
data class ShareButtonViewData(
    val showVfx: Boolean,
    val iconScale: Float,
    val showCloseBtn: Boolean
)
