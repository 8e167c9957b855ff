package com.daltanor.cortex.models.ui

/**
 * The badge on a bottom-navigation tab, with the number of new items behind it.
 */
data class TabBadge(
    override val id: String,
    override val name: String?,
    val showBadge: Boolean,
    val count: Int
) : Badge {
    override val show: Boolean
        get() = showBadge
}
