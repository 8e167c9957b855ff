/*
 * Holds three tooltip text strings: title, subtitle and header.
 */
package com.daltanor.cortex.ui.tutorials

data class TooltipViewTextBody(
    val title: String,
    val subTitle: String,
    val header: String
)
