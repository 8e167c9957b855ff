package com.daltanor.cortex.models.ui

/**
 * Stands in for the tiles of a section that cannot be shown (for example while a VPN is in use),
 * with the message to show, if any.
 */
data class DiscoverErrorMessage(
    val sectionType: SectionType?,
    val errorMessage: String? = null
) : DiscoverTile {
    override val id: String
        get() = "error_${sectionType?.analyticsKey}"

    override val title: String?
        get() = errorMessage
}
