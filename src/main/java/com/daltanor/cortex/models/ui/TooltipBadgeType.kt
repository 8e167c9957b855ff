package com.daltanor.cortex.models.ui

/**
 * How a tooltip badge looks: a dot, a warning, or a "new" label.
 */
sealed class TooltipBadgeType {
    object Dot : TooltipBadgeType()
    object Warn : TooltipBadgeType()
    object New : TooltipBadgeType()
}
