/*
 * Classifies how a layout row is displayed. Some constants are linked to a server row type, and
 * Hero and WideBanner are marked cyclic. Constants without a server type are never returned by
 * find, except when passed as defaultValue.
 */
package com.daltanor.cortex.models.ui

import com.daltanor.cortex.models.graphql.type.CortexLayoutRowType

enum class DisplayType(private val cortexLayoutRowType: CortexLayoutRowType? = null, val isCyclic: Boolean = false) {
    Banner(cortexLayoutRowType = CortexLayoutRowType.BANNER),
    SquareTile(cortexLayoutRowType = CortexLayoutRowType.TILE),
    SquareCatalogTileHorizontal,
    SquareCatalogTileCenter,
    Hero(cortexLayoutRowType = CortexLayoutRowType.HERO, isCyclic = true),
    BigBanner(cortexLayoutRowType = CortexLayoutRowType.BIG_BANNER),
    WideBanner(cortexLayoutRowType = CortexLayoutRowType.WIDE_BANNER, isCyclic = true),
    TickerWideBanner,
    DisplayAdBanner,
    Unknown(cortexLayoutRowType = CortexLayoutRowType.UNKNOWN__);

    companion object {
        @JvmStatic
        @JvmOverloads
        fun find(type: CortexLayoutRowType?, defaultValue: DisplayType = Unknown): DisplayType {
            // A null server type skips the scan and returns defaultValue.
            type ?: return defaultValue

            // The first constant with an equal row type wins, and an unmatched type also returns
            // defaultValue.
            return values().find { it.cortexLayoutRowType == type } ?: defaultValue
        }
    }
}
