/*
 * A tooltip badge whose type is always Warn, toggled by show.
 */
package com.daltanor.cortex.models.ui

data class SeldaRelBadge(
    override val id: String,
    override val name: String? = null,
    override val show: Boolean,
) : TooltipBadge {
    override val type = TooltipBadgeType.Warn
}
