package com.daltanor.cortex.models.ui

import android.os.Parcelable
import com.daltanor.cortex.models.api.campaign.CampaignMeta
import com.daltanor.cortex.models.api.rewardedplay.RewardedPlayMeta
import kotlinx.parcelize.Parcelize

/**
 * A promoted app in a Discover section: where to get it ([url], from [provider]), the P2P campaign
 * that pays Silver for playing it, and the rewarded play that pays XP.
 */
@Parcelize
data class DiscoverApp(
    override val title: String,
    val packageName: String,
    val imageUrl: String? = null,
    /** Digital Turbine's impression-tracking URL, reported when the tile is seen. */
    val dtImpressionUrl: String? = null,
    val campaignUuid: String? = null,
    val isRestrictedCampaign: Boolean = false,
    val requiredLevel: Int? = null,
    val campaignEndDate: Long? = null,
    /** The feature-app category of the section the tile is in. */
    val category: String = "",
    val requiredAppPackage: String = packageName,
    val provider: AppProvider = AppProvider.Custom,
    val url: String? = null,
    val campaignRewardAmount: Int = 0,
    val campaignRewardText: String? = null,
    val isClaimed: Boolean = false,
    val campaignMeta: CampaignMeta? = null,
    val resourceAction: ResourceAction = ResourceAction.default,
    val rewardedPlayMeta: RewardedPlayMeta? = null,
    val badge: DiscoverBadge? = null
) : RestrictableTile, Parcelable {

    override val id: String
        get() = packageName

    val impressionUrl: String?
        get() = dtImpressionUrl

    val campaignId: String?
        get() = campaignUuid

    override val isRestricted: Boolean
        get() = isRestrictedCampaign

    override val minLevelRequired: Int?
        get() = requiredLevel

    override val endTime: Long?
        get() = campaignEndDate

    /** The Silver the campaign pays. */
    val silverValue: Int
        get() = campaignRewardAmount

    val bannerText: String?
        get() = campaignRewardText

    val xpPerMinValue: Int?
        get() = rewardedPlayMeta?.xpPerMinValue

    /** A campaign that is not yet claimed and pays something. */
    val isCampaignClaimable: Boolean
        get() = campaignUuid != null && !isClaimed && campaignRewardAmount > 0

    val isRewardedPlayClaimable: Boolean
        get() = rewardedPlayMeta?.isClaimable == true

    /** Playing the app in a tracked gaming session earns Silver or XP. */
    val isClaimableByGamingSession: Boolean
        get() = isCampaignClaimable || isRewardedPlayClaimable
}
