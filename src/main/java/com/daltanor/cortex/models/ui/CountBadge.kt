package com.daltanor.cortex.models.ui

/**
 * A badge that shows how many new items there are.
 */
interface CountBadge : Badge {
    val totalCount: Int
}
