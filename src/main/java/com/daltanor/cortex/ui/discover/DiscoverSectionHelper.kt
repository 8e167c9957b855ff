package com.daltanor.cortex.ui.discover

import com.daltanor.cortex.models.toFooterKey
import com.daltanor.cortex.models.toHeaderKey
import com.daltanor.cortex.models.ui.DiscoverErrorMessage
import com.daltanor.cortex.models.ui.DiscoverSection
import com.daltanor.cortex.models.ui.DiscoverTile
import com.daltanor.cortex.models.ui.DisplayType
import com.daltanor.cortex.models.ui.SectionType

/**
 * The footer and header keys both come from the section key, so they stay tied to their section.
 */
val DiscoverSection.footerKey: String
    get() = computeSectionKey().toFooterKey()

val DiscoverSection.headerKey: String
    get() = computeSectionKey().toHeaderKey()

/**
 * A Hero or BigBanner gets a header or a footer, never both. Other display types get no footer.
 */
val DiscoverSection.needsFooter: Boolean
    get() = when (displayType) {
        DisplayType.Hero,
        DisplayType.BigBanner -> {
            // No footer for NEXPLAY_HERO
            sectionType != SectionType.NEXPLAY_HERO
        }
        else -> false
    }

val DiscoverSection.needsHeader: Boolean
    get() = when (displayType) {
        DisplayType.Hero,
        DisplayType.BigBanner -> {
            // Header only for NEXPLAY_HERO
            sectionType == SectionType.NEXPLAY_HERO
        }
        // Banner and SquareTile sections never get a footer.
        DisplayType.Banner,
        DisplayType.SquareTile -> {
            // Have header for everything except NEXPLAY_HERO
            sectionType != SectionType.NEXPLAY_HERO
        }
        else -> false
    }

/**
 * Defines the rows that should be displayed for a given [DiscoverSection].
 *
 * @return An ordered list of [DiscoverItemType]: an optional section header,
 * the carousel, and an optional section footer.
 */
fun DiscoverSection.sectionRows(): List<DiscoverItemType> {
    val rows = mutableListOf<DiscoverItemType>()

    if (needsHeader) {
        rows += DiscoverItemType.SectionHeader
    }

    rows += DiscoverItemType.Carousel

    // Add footer if needed
    if (needsFooter) {
        rows += DiscoverItemType.SectionFooter
    }

    return rows.distinct()
}

val DiscoverSection.sectionKey: String get() = computeSectionKey()

/**
 * A section whose only tile is an error message is keyed by that tile's id. Otherwise analyticsKey
 * is used, falling back to hashCode, so sections with equal hashes share a key.
 */
private fun DiscoverSection.computeSectionKey(): String =
    if (tiles.singleOrNull() is DiscoverErrorMessage) {
        tiles.single().id
    } else {
        analyticsKey ?: hashCode().toString()
    }

/**
 * The section's Epoxy id, as DiscoverControllerKt.getEpoxyId gives it: the analytics key, else the
 * section's hash.
 */
val DiscoverSection.epoxyId: String
    get() = DiscoverControllerKt.getEpoxyId(this)
