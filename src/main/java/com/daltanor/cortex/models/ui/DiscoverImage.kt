package com.daltanor.cortex.models.ui

/**
 * A tile that is an image, optionally with a smaller image to show while the full one loads.
 */
interface DiscoverImage : DiscoverTile {
    val imageUrl: String?
    val intermediateImageUrl: String?
}
