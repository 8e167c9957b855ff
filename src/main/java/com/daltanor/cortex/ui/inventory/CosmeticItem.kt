/*
 * Pairs a list item's id and view type with an optional cosmetic.
 */
package com.daltanor.cortex.ui.inventory

import com.daltanor.cortex.models.api.cosmetic.Cosmetic

data class CosmeticItem(
    val id: Long,
    val viewType: Int,
    val cosmetic: Cosmetic? = null
) {
    /**
     * Null whenever no cosmetic is attached.
     */
    val badgeId
        get() = cosmetic?.id
}
