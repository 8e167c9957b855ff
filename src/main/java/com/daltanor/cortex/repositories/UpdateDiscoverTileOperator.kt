/*
 * Rebuilds a section by passing each tile through a function that also receives the section, such
 * as UpdateDiscoverBadgesFunction.
 */
package com.daltanor.cortex.repositories

import com.daltanor.cortex.models.ui.DiscoverSection
import com.daltanor.cortex.models.ui.DiscoverTile
import java.util.function.UnaryOperator

internal class UpdateDiscoverTileOperator(
    private val getReplacement: (DiscoverSection, DiscoverTile) -> DiscoverTile
) : UnaryOperator<DiscoverSection> {

    override fun apply(section: DiscoverSection): DiscoverSection {
        return section.copy(
            tiles = section.tiles.toMutableList().apply {
                replaceAll { getReplacement(section, it) }
            }
        )
    }
}
