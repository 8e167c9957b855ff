package com.daltanor.cortex.models.ui

import app.util.md5
import app.util.toHexString
import com.daltanor.cortex.models.api.tapjoy.TapjoyMeta

/**
 * The tile of a Tapjoy section, which opens the offerwall. [sectionTitle] and
 * [sectionAnalyticsKey] are those of the section it is in.
 */
data class TapjoyCard @JvmOverloads constructor(
    val sectionTitle: String,
    val sectionAnalyticsKey: String?,
    override val title: String?,
    val imageUrl: String?,
    val tapjoyMeta: TapjoyMeta?,
    val badge: DiscoverBadge? = null
) : DiscoverTile {

    /** Identifies the card by its image, so a new campaign banner counts as a new card. */
    val imageUrlHash: String?
        get() = imageUrl?.md5()?.toHexString()

    override val id: String
        get() = imageUrlHash ?: sectionTitle

    /** The campaign's preview banner, shown while the full image loads. */
    val intermediateImageUrl: String?
        get() = tapjoyMeta?.previewBannerUrl

    val placementName: String?
        get() = tapjoyMeta?.placementName

    val isTapjoyCampaignExpired: Boolean
        get() = tapjoyMeta?.isTapjoyCampaignExpired() == true

    /** When a time-limited campaign ends; null for regular ones. */
    val campaignExpireTime: Long?
        get() = tapjoyMeta?.getCampaignExpireTime()
}
