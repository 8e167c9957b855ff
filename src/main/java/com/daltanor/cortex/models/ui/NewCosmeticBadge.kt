/*
 * Immutable tooltip badge holding an id, optional name and show flag, always typed New.
 */
package com.daltanor.cortex.models.ui

import com.daltanor.cortex.models.ui.TooltipBadgeType.New

data class NewCosmeticBadge(
    override val id: String,
    override val name: String? = null,
    override val show: Boolean
) : TooltipBadge {
    override val type: New = New
}
