package com.daltanor.cortex.models.ui

/**
 * One tile of a Discover section. [id] tells tiles of one section apart; [title] is what the tile
 * shows or is known by, if anything.
 */
interface DiscoverTile {
    val id: String
    val title: String?
}
