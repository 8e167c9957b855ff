/*
 * Holds the title, subtitle and header text shown in a tooltip.
 */
package tutorial

data class TooltipViewTextBody(
    val title: String,
    val subtitle: String,
    val header: String,
)
