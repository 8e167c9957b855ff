/*
 * Accepts a tile only when it is a DiscoverApp whose provider name appears in the enforced set;
 * any other tile type fails.
 */
package com.daltanor.cortex.repositories

import com.daltanor.cortex.models.ui.DiscoverApp
import com.daltanor.cortex.models.ui.DiscoverSection
import com.daltanor.cortex.models.ui.DiscoverTile
import java.util.function.Predicate

class P2PAppFilter(
    private val section: DiscoverSection,
    private val enforcedAppProviders: Set<String>
) : Predicate<DiscoverTile> {

    override fun test(tile: DiscoverTile): Boolean = tile is DiscoverApp &&
        enforcedAppProviders.contains(tile.provider.name)
}
