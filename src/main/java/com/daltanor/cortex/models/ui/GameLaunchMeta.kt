/*
 * Bundles the context of one game launch into a Parcelable that can pass between Android
 * components, and derives a campaign id, a reward and the claimable currencies from its optional
 * campaign and rewarded-play data.
 */
package com.daltanor.cortex.models.ui

import app.analytics.ScreenKind
import app.analytics.SourceType
import android.os.Parcelable
import com.daltanor.cortex.db.models.PendingInstall
import com.daltanor.cortex.models.CortexCurrency
import com.daltanor.cortex.models.GameCategory
import com.daltanor.cortex.models.api.campaign.CampaignMeta
import com.daltanor.cortex.models.api.rewardedplay.RewardedPlayMeta
import kotlinx.parcelize.Parcelize

@Parcelize
data class GameLaunchMeta @JvmOverloads constructor(
    val packageName: String,
    val gameCategory: GameCategory?,
    // Where was this viewed from.
    val screenLocation: SourceType,
    val viewLocation: ScreenKind,
    var campaignMeta: CampaignMeta? = null,
    var rewardedPlayMeta: RewardedPlayMeta? = null,
    val discoverSectionAnalyticsKey: String? = null,
    var packageInstaller: String? = null,
    val pendingInstall: PendingInstall? = null,
    val userGAID: String? = null,
    // Which launch path asked for the launch, e.g. "p2p" for a claimable session's retry.
    val launchApiSource: String? = null,
) : Parcelable {

    fun getCampaignId(): String? = campaignMeta?.campaignUuid

    /**
     * Yields 0 when no campaign meta is attached.
     */
    fun getCampaignReward(): Int = campaignMeta?.rewardAmount ?: 0

    /**
     * Recomputed on each read, so reassigning campaignMeta or rewardedPlayMeta changes the result.
     */
    val claimableCurrencies: LinkedHashSet<CortexCurrency>
        get() = CortexCurrency.getClaimableCurrencies(campaignMeta, rewardedPlayMeta)

    /**
     * Throws NoSuchElementException when nothing is claimable; otherwise it returns the first
     * entry in the set's insertion order.
     */
    fun getFirstClaimableCurrency(): CortexCurrency =
        claimableCurrencies.toList().first()

    /**
     * Prints only four fields, so userGAID and the install details are left out.
     */
    override fun toString(): String {
        return "GameLaunchMeta(packageName='$packageName', campaignMeta=$campaignMeta, screenLocation=$screenLocation, viewLocation=$viewLocation)"
    }
}
