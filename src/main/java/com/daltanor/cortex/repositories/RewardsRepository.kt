package com.daltanor.cortex.repositories

import com.daltanor.cortex.CortexApplication
import com.daltanor.cortex.analytics.AnalyticsManager
import com.daltanor.cortex.db.RewardRecordModel
import com.daltanor.cortex.db.models.RewardRecord
import com.daltanor.cortex.managers.CortexUserManager
import com.daltanor.cortex.managers.RewardManager
import com.daltanor.cortex.models.api.campaign.CampaignMeta
import com.daltanor.cortex.models.api.reward.DailyLoot
import com.daltanor.cortex.models.api.reward.DailyLootBonusVideoState
import com.daltanor.cortex.models.api.reward.Reward
import com.daltanor.cortex.models.api.reward.UserFailedReward
import com.daltanor.cortex.models.events.RewardEvent
import com.daltanor.cortex.sources.RewardsSource
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

/**
 * The user's rewards: daily loot and its bonus video, and the Silver a P2P campaign pays. The
 * server calls go through [RewardsSource]; every P2P reward that is paid out is also recorded on
 * the device.
 */
class RewardsRepository(
    private val app: CortexApplication,
    private val userManager: CortexUserManager,
    private val analyticsManager: AnalyticsManager,
    private val rewardManager: RewardManager,
    private val rewardsSource: RewardsSource,
    private val rewardRecordModel: RewardRecordModel
) {

    fun observeDailyLoot(): BehaviorSubject<DailyLoot> = rewardsSource.observeDailyLoot()

    /** Reads today's daily loot; subscribers of [observeDailyLoot] get it too. */
    fun fetchDailyLoot(): Single<DailyLoot> = rewardsSource.queryDailyLoot()

    fun claimDailyLootReward(): Single<Reward> = rewardsSource.claimDailyLootReward()

    fun registerDailyLootVideoShowed(): Single<Boolean> = rewardsSource.registerDailyLootVideoShowed()

    fun registerDailyLootVideoClaimed(): Single<Boolean> = rewardsSource.registerDailyLootVideoClaimed()

    fun updateBonusVideoState(bonusVideoState: DailyLootBonusVideoState): Completable =
        rewardsSource.updateBonusVideoState(bonusVideoState)

    /** Tapjoy rewards the server failed to pay; [queryTapjoyUserFailedRewards] feeds it. */
    fun observeTapjoyUserFailedRewards(): PublishSubject<List<UserFailedReward>> =
        rewardsSource.observeTapjoyUserFailedRewards()

    fun queryTapjoyUserFailedRewards(): Single<List<UserFailedReward>> = rewardsSource.queryTapjoyUserFailedRewards()

    /**
     * Creates the campaign's reward on the server when a P2P session starts, so that finishing
     * the session only has to claim it.
     */
    fun prepareReward(campaignMeta: CampaignMeta): Single<Reward> =
        rewardsSource.createP2PReward(campaignMeta.campaignUuid)

    /**
     * Claims a prepared reward for the game played. The claimed reward is recorded on the device
     * and comes back as a [RewardEvent.RewardClaimed]; the caller publishes it.
     */
    fun submitReward(
        preparedReward: Reward,
        campaignMeta: CampaignMeta,
        packageName: String
    ): Single<RewardEvent> {
        val rewardUuid = preparedReward.uuid
            ?: return Single.error(IllegalStateException("Prepared reward has no UUID"))
        return rewardsSource.claimP2PReward(rewardUuid, packageName)
            .flatMap { claimed ->
                rewardRecordModel.addRewardRecord(claimed.toRecord(campaignMeta, packageName))
                    .map<RewardEvent> { RewardEvent.RewardClaimed(claimed) }
            }
    }

    private fun Reward.toRecord(campaignMeta: CampaignMeta, packageName: String) =
        RewardRecord().also {
            it.amountRewarded = amount.toString()
            it.campaignId = campaignMeta.campaignUuid
            it.createdAt = createdAt ?: System.currentTimeMillis()
            it.rewardGranted = true
            it.typeRewarded = currency.name
            it.packageName = packageName
            it.source = source
        }
}
