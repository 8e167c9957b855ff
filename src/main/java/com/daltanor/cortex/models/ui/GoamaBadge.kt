/*
 * Tooltip badge whose type is fixed to Warn, so only id, name and visibility vary.
 */
package com.daltanor.cortex.models.ui

import com.daltanor.cortex.models.ui.TooltipBadgeType.Warn

data class GoamaBadge(override val id: String, override val name: String? = null, override val show: Boolean) :
    TooltipBadge {
    override val type: Warn = Warn
}
