/*
 * Immutable tooltip badge holding an id, optional name and show flag, always typed Warn.
 */
package com.daltanor.cortex.models.ui

import com.daltanor.cortex.models.ui.TooltipBadgeType.Warn

data class NewCareerBadge(
    override val id: String,
    override val name: String? = null,
    override val show: Boolean
) : TooltipBadge {
    override val type: Warn = Warn
}
