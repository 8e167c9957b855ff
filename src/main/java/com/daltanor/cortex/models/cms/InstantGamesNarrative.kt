/*
 * Models an instant-games narrative entry. The companion's parser reads image asset URLs, a
 * localized title and a list of CustomLayout sections from an entry. The instance getters then
 * pick single sections out of that list by comparing each layout's id with the companion's section
 * id constants.
 */
package com.daltanor.cortex.models.cms

import com.contentful.java.cda.CDAEntry
import java.util.Locale

data class InstantGamesNarrative(
    val name: String? = null,
    val iconPart1Url: String? = null,
    val titleImageUrl: String? = null,
    val titlePart1: String? = null,
    val backgroundImageUrl: String? = null,
    val sections: List<CustomLayout>? = null
) {

    companion object : ContentModelDefinition<InstantGamesNarrative> {

        @JvmStatic
        override val contentTypeId: String = "narrativeInstantGames"
        /**
         * Image fields are stored as asset URLs. titlePart1 and every sections element are
         * resolved for the given locale, and each section is parsed with CustomLayout.parser.
         */
        override val parser: ContentfulParser<InstantGamesNarrative> = { entry, locale ->
            InstantGamesNarrative(
                name = entry.getField("name"),
                iconPart1Url = entry.getFieldAsAssetUrl("iconPart1"),
                titleImageUrl = entry.getFieldAsAssetUrl("titleImagePart1"),
                backgroundImageUrl = entry.getFieldAsAssetUrl("backgroundPart1"),
                titlePart1 = entry.getFieldAsLocalizedString("titlePart1", locale),
                sections = entry.getFieldAsList(
                    "instantGamesOobeSections",
                    locale,
                    CustomLayout.parser
                )
            )
        }

        override val modelVersion: Long
            get() = 1

        // Custom Layout IDs per each section
        const val playSectionId = "instantGamesPlaySection"
        const val rewardSectionId = "instantGamesRewardedSection"
        const val tournamentSectionId = "instantGamesEnterTournamentsSection"
        /**
         * The leading space is part of this id, so winSilverSection matches only a layout whose id
         * starts with that space.
         */
        const val winSilverSectionId = " instantGamesWinSilverSection"     //sic
        const val snekiSnekSectionId = "instantGamesSnekiSnekSection"
    }

    /**
     * Each section getter returns the first layout whose id matches. It returns null when sections
     * is null or when no layout matches.
     */
    val playSection: CustomLayout?
        get() = this.sections?.find { it.id == playSectionId }

    val rewardSection: CustomLayout?
        get() = this.sections?.find { it.id == rewardSectionId }

    val enterTournamentSection: CustomLayout?
        get() = this.sections?.find { it.id == tournamentSectionId }

    val winSilverSection: CustomLayout?
        get() = this.sections?.find { it.id == winSilverSectionId }

    val snekiSnekSection: CustomLayout?
        get() = this.sections?.find { it.id == snekiSnekSectionId }
}
