/*
 * Card model holding titles, a background image URL, two message lines with color lists, and a
 * view timestamp. It serves as both DiscoverTile and LibraryTopItem, and create fills it from a
 * NarrativeOOBECard.
 */
package com.daltanor.cortex.models.ui

import com.daltanor.cortex.models.cms.NarrativeOOBECard

data class OOBECard(
    override val id: String,
    override val title: String? = null,
    val altTitle: String? = null,
    val backgroundImageUrl: String? = null,
    val messageLine1: String? = null,
    val messageLine2: String? = null,
    val messageLine1Colors: List<String>? = null,
    val messageLine2Colors: List<String>? = null,
    val viewTimestamp: Long
) : DiscoverTile, LibraryTopItem {
    /**
     * Alias of id.
     */
    val cardId: String
        get() = id

    /**
     * Maps three known ids to analytics keys, so "silver_card" gives "bc"; any other id gives
     * null.
     */
    val sectionAnalyticsKey: String?
        get() = when (id) {
            "p2p_card" -> "p2p"
            "discovery_card" -> "partner"
            "silver_card" -> "bc"
            else -> null
        }

    companion object {
        /**
         * Copies the narrative card's fields in constructor order, while id and viewTimestamp come
         * from the caller.
         */
        fun create(id: String, narrativeOOBECard: NarrativeOOBECard, viewTimestamp: Long): OOBECard {
            return OOBECard(
                id,
                narrativeOOBECard.title,
                narrativeOOBECard.altTitle,
                narrativeOOBECard.backgroundImageUrl,
                narrativeOOBECard.messageLine1,
                narrativeOOBECard.messageLine2,
                narrativeOOBECard.messageLine1Colors,
                narrativeOOBECard.messageLine2Colors,
                viewTimestamp
            )
        }
    }
}
