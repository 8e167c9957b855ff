/*
 * Rewrites a tile only when it is an OOBECard whose id matches the stored card, returning a copy
 * stamped with the current time; other tiles pass through.
 */
package com.daltanor.cortex.repositories

import com.daltanor.cortex.models.ui.DiscoverSection
import com.daltanor.cortex.models.ui.DiscoverTile
import com.daltanor.cortex.models.ui.OOBECard
import com.daltanor.cortex.utils.now

class OobeViewTimestampUpdate(
    val card: OOBECard
) : (DiscoverSection, DiscoverTile) -> DiscoverTile {
    override fun invoke(section: DiscoverSection, tile: DiscoverTile) =
        if (tile is OOBECard && tile.id == card.id) {
            tile.copy(viewTimestamp = now())
        } else {
            tile
        }
}
