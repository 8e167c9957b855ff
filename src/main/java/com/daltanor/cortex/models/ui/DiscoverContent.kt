package com.daltanor.cortex.models.ui

import java.util.Locale

/**
 * The Discover feed: its sections, in the locale the content was fetched for, and the cards
 * that can be opened by a link.
 */
data class DiscoverContent(
    val locale: Locale,
    val linkableCards: List<DiscoverTile>,
    val sectionList: List<DiscoverSection>
)
