/*
 * Collects tiles into two caller-owned lists as a side effect, returning true for each tile kept.
 */
package com.daltanor.cortex.repositories

import com.daltanor.cortex.models.ui.DiscoverTile
import com.daltanor.cortex.models.ui.OOBECard
import com.daltanor.cortex.models.ui.RestrictableTile

class OobeAndRestrictedFilter(
    private val oobeTiles: MutableList<DiscoverTile>,
    private val restrictedTiles: MutableList<DiscoverTile>
) : (DiscoverTile) -> Boolean {
    /**
     * An OOBECard goes only to oobeTiles, even if restricted, and repeat calls add duplicates.
     */
    override fun invoke(tile: DiscoverTile) = when {
        tile is OOBECard -> oobeTiles.add(tile)
        tile is RestrictableTile && tile.isRestricted -> restrictedTiles.add(tile)
        else -> false
    }
}
