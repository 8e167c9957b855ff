package com.daltanor.cortex.models.ui

/**
 * A tile whose campaign can be locked until a level is reached, and can end at a time.
 */
interface RestrictableTile : DiscoverTile {
    val isRestricted: Boolean
    val minLevelRequired: Int?
    val endTime: Long?
}
