package com.daltanor.cortex.models.ui

import com.daltanor.cortex.models.DisplayAd

/**
 * A display-ad banner shown as a tile.
 */
data class AdBannerTile(
    val displayAd: DisplayAd
) : DiscoverTile {
    override val id: String
        get() = displayAd.instanceId

    override val title: String
        get() = displayAd.staticId
}
