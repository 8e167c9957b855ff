/*
 * Wraps VFX meta as a SeldaRelItem with item type 1.
 */
package com.daltanor.cortex.models.ui

import com.daltanor.cortex.models.cms.VFXMeta

class SeldaRelVFXItem(
    val vfxMeta: VFXMeta,
) : SeldaRelItem {
    /**
     * Hash of the title, so equal titles share an id and a null title gives 0.
     */
    override val id: Long
        get() = vfxMeta.title?.hashCode()?.toLong() ?: 0

    override val itemType: Int
        get() = 1
}
