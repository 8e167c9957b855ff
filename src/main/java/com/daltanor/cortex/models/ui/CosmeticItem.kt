package com.daltanor.cortex.models.ui

import com.daltanor.cortex.models.api.cosmetic.Cosmetic
import com.daltanor.cortex.ui.inventory.DisplayMode

/**
 * One cosmetic of the inventory grid with what the grid shows over it: its "new" badge, whether it
 * can be used (displayMode) and whether it is the one worn. The item is the same while [id], the
 * cosmetic's id, is.
 */
data class CosmeticItem(
    val cosmetic: Cosmetic,
    val badge: NewCosmeticBadge?,
    val displayMode: DisplayMode,
    val isSelected: Boolean,
) {
    val id: String
        get() = cosmetic.id
}
