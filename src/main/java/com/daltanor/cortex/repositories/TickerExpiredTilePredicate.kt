/*
 * Returns true only for ticker tiles with a set expiry time; every other tile type fails the test.
 */
package com.daltanor.cortex.repositories

import com.daltanor.cortex.models.ui.DiscoverTickerItem
import com.daltanor.cortex.models.ui.DiscoverTile
import java.util.function.Predicate

internal object TickerExpiredTilePredicate : Predicate<DiscoverTile> {
    override fun test(tile: DiscoverTile): Boolean {
        return tile is DiscoverTickerItem && tile.expiredTime != null
    }
}
