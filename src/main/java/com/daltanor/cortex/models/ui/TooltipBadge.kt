package com.daltanor.cortex.models.ui

/**
 * A badge drawn as a tooltip of the given [type].
 */
interface TooltipBadge : Badge {
    val type: TooltipBadgeType
}
