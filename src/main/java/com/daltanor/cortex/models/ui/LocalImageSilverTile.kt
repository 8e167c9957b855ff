/*
 * Describes a discover tile that can pair a bundled drawable with a silver amount, alongside the
 * image URLs that DiscoverImage declares. Its companion supplies a fixed sample list of offer
 * tiles built from local drawables. Those samples set only id, title, imageResource and
 * silverValue, so their URL fields stay null.
 */
package com.daltanor.cortex.models.ui

import com.daltanor.cortex.R

/**
 * Every field except id defaults to null, so a tile may carry a remote image, a local drawable,
 * both or neither.
 */
data class LocalImageSilverTile(
    override val id: String,
    override val title: String? = null,
    // DRAWABLE RESOURCE ID
    val imageResource: Int? = null,
    val silverValue: Int? = null,
    override val imageUrl: String? = null,
    override val intermediateImageUrl: String? = null
) : DiscoverImage {
    companion object {
        /**
         * Built once, on first access, through lazy, whose default mode synchronizes
         * initialization, so every caller shares the same list instance.
         */
        val sampleTapjoyOfferTiles: List<LocalImageSilverTile> by lazy {
            // Holds eight tiles in a fixed order. In each tile the id equals the title and matches
            // the name of its drawable resource, and silverValue ranges from 42 to 41906 across
            // the list.
            listOf(
                LocalImageSilverTile(
                    id = "tapjoy_offer_chef_almighty",
                    title = "tapjoy_offer_chef_almighty",
                    imageResource = R.drawable.tapjoy_offer_chef_almighty,
                    silverValue = 36857
                ),
                LocalImageSilverTile(
                    id = "tapjoy_offer_irl",
                    title = "tapjoy_offer_irl",
                    imageResource = R.drawable.tapjoy_offer_irl,
                    silverValue = 42
                ),
                LocalImageSilverTile(
                    id = "tapjoy_offer_mafia_city",
                    title = "tapjoy_offer_mafia_city",
                    imageResource = R.drawable.tapjoy_offer_mafia_city,
                    silverValue = 41906
                ),
                LocalImageSilverTile(
                    id = "tapjoy_offer_poker_reach",
                    title = "tapjoy_offer_poker_reach",
                    imageResource = R.drawable.tapjoy_offer_poker_reach,
                    silverValue = 35837
                ),
                LocalImageSilverTile(
                    id = "tapjoy_offer_ru_pauls",
                    title = "tapjoy_offer_ru_pauls",
                    imageResource = R.drawable.tapjoy_offer_ru_pauls,
                    silverValue = 1550
                ),
                LocalImageSilverTile(
                    id = "tapjoy_offer_tiktok",
                    title = "tapjoy_offer_tiktok",
                    imageResource = R.drawable.tapjoy_offer_tiktok,
                    silverValue = 76
                ),
                LocalImageSilverTile(
                    id = "tapjoy_offer_trivia",
                    title = "tapjoy_offer_trivia",
                    imageResource = R.drawable.tapjoy_offer_trivia,
                    silverValue = 501
                ),
                LocalImageSilverTile(
                    id = "tapjoy_offer_up_time",
                    title = "tapjoy_offer_up_time",
                    imageResource = R.drawable.tapjoy_offer_up_time,
                    silverValue = 12637
                )
            )
        }
    }
}
