package com.daltanor.cortex.models.ui

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The "new" badge of a Discover tile, keyed by the app's package name or the Tapjoy card's image
 * hash. It stays [visible] until the tile is opened.
 */
@Parcelize
data class DiscoverBadge(
    override val id: String,
    val visible: Boolean,
    override val name: String? = null
) : Badge, Parcelable {
    override val show: Boolean
        get() = visible
}
