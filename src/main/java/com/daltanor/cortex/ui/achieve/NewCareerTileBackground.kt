/*
 * Finds the tile background in a new-career row on every invocation.
 */
package com.daltanor.cortex.ui.achieve

import com.daltanor.cortex.R

internal class NewCareerTileBackground(private val holder: CareerAdapter.NewCareerViewHolder) : () -> TileView {
    override fun invoke(): TileView = holder.itemView.findViewById(R.id.tile_background)
}
