/*
 * Minimal DiscoverTile that carries only an id and an optional title.
 */
package com.daltanor.cortex.ui.discover

import com.daltanor.cortex.models.ui.DiscoverTile

data class PlaceholderTile(
    override val id: String,
    override val title: String? = null,
) : DiscoverTile
