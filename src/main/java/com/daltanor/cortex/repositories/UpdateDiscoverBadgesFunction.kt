/*
 * Attaches badges from DiscoverBadges to tiles. It acts only when the section type and tile type
 * agree: P2P apps are matched by package name, and Tapjoy cards by image URL hash. Any other
 * pairing returns the tile unchanged.
 */
package com.daltanor.cortex.repositories

import com.daltanor.cortex.managers.badge.DiscoverBadges
import com.daltanor.cortex.models.ui.DiscoverApp
import com.daltanor.cortex.models.ui.DiscoverSection
import com.daltanor.cortex.models.ui.DiscoverTile
import com.daltanor.cortex.models.ui.SectionType
import com.daltanor.cortex.models.ui.TapjoyCard

internal class UpdateDiscoverBadgesFunction(
    private val discoverBadges: DiscoverBadges
) : (DiscoverSection, DiscoverTile) -> DiscoverTile {

    override fun invoke(section: DiscoverSection, tile: DiscoverTile): DiscoverTile {
        // firstOrNull means that when ids repeat, the first entry wins. When no entry matches, the
        // copy gets a null badge, which clears any badge the tile had before. For example, a P2P
        // app with packageName "a" takes the first p2p badge whose id is "a".
        return if (section.sectionType == SectionType.P2P && tile is DiscoverApp) {
            tile.copy(
                badge = discoverBadges.p2pBadgeList.firstOrNull { it.id == tile.packageName },
            )
        } else if (section.sectionType == SectionType.TAPJOY && tile is TapjoyCard) {
            tile.copy(
                badge = discoverBadges.tapjoyBadgeList.firstOrNull { it.id == tile.imageUrlHash },
            )
        } else {
            tile
        }
    }
}
