/*
 * Wraps GraphQL calls for rewards, loot cycles and save streaks in RxJava Singles, maps the
 * generated response types into app models and subscribes on the io scheduler. Two subjects hold
 * shared state. A behaviour subject replays the latest monthly loot cycle; it starts as an empty
 * cycle and is reset to one. A publish subject broadcasts failed-reward lists only to current
 * subscribers. getLootCycle and getFailedRewards push their results into these subjects as side
 * effects, so observers see updates only when those Singles are subscribed. Claiming a loot day
 * first obtains a created reward, then claims it unless it is already claimed.
 */
package app.config3

import api.graphql.GraphQlApiClient
import com.daltanor.cortex.exceptions.FeatureNotAvailableException
import com.daltanor.cortex.models.api.reward.Reward
import com.daltanor.cortex.models.api.reward.UserFailedReward
import com.daltanor.cortex.models.graphql.ClaimRewardMutation
import com.daltanor.cortex.models.graphql.CreateRewardMutation
import com.daltanor.cortex.models.graphql.LootCycleRepairClaimMutation
import com.daltanor.cortex.models.graphql.LootCycleRepairsPendingQuery
import com.daltanor.cortex.models.graphql.RegisterRewardsNotifiedMutation
import com.daltanor.cortex.models.graphql.UserFailedRewardsQuery
import com.daltanor.cortex.models.graphql.UserLootCyclesQuery
import com.daltanor.cortex.models.graphql.UserRewardsToNotifyQuery
import com.daltanor.cortex.models.graphql.type.CortexRewardOriginType
import com.daltanor.cortex.models.ui.LootCycleSaveStreak
import com.daltanor.cortex.models.ui.LootDay
import com.daltanor.cortex.models.ui.MonthlyLootCycle
import com.daltanor.cortex.models.ui.toMonthlyLootCycle
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class RewardRepository(private val apiGraphQL: GraphQlApiClient) {
    /**
     * New subscribers get the latest cycle immediately, or EMPTY_OBJECT if nothing has been
     * fetched yet.
     */
    private val lootCycleSubject = BehaviorSubject.createDefault(MonthlyLootCycle.EMPTY_OBJECT)
    /**
     * Only subscribers present at emission time receive a list, so late subscribers miss earlier
     * ones.
     */
    private val failedRewardsSubject = PublishSubject.create<List<UserFailedReward>>()

    private fun CreateRewardMutation.CreateReward.toRewardFromCreate(): Reward =
        Reward(rewardFragment, "p2p")

    private fun List<UserRewardsToNotifyQuery.UserRewardsToNotify>.toRewards() =
        map { Reward(it.rewardFragment) }

    /**
     * Matching ignores case and surrounding whitespace, so " March " matches "march", and a cycle
     * with a null slug never matches. The FeatureNotAvailableException thrown when nothing matches
     * turns into an error of the Single, because this runs inside map.
     */
    private fun String.findLootCycle(
        lootCycleResponses: List<UserLootCyclesQuery.UserLootCycle>
    ) = lootCycleResponses.find { it.userLootCycleFragment.slug?.trim()?.lowercase() == trim().lowercase() }
        ?.let { it.userLootCycleFragment.toMonthlyLootCycle() }
        ?: throw FeatureNotAvailableException("$this not found")

    private fun emitLootCycle(lootCycle: MonthlyLootCycle) {
        lootCycleSubject.onNext(lootCycle)
    }

    /**
     * Runs on any fetch failure so that observers stop showing a previously emitted cycle.
     */
    private fun emitEmptyLootCycle(throwable: Throwable) {
        lootCycleSubject.onNext(MonthlyLootCycle.EMPTY_OBJECT)
    }

    private fun List<LootCycleRepairsPendingQuery.LootCycleRepairsPending>.toSaveStreaks() =
        map { LootCycleSaveStreak(it.lootCycleRepairFragment) }

    /**
     * The newest createdAt comes first.
     */
    private fun List<UserFailedReward>.sortFailedRewards() = sortedByDescending { failedReward ->
        failedReward.createdAt
    }

    private fun emitFailedRewards(failedRewards: List<UserFailedReward>) {
        failedRewardsSubject.onNext(failedRewards)
    }

    private fun List<UserFailedRewardsQuery.UserFailedReward>.toUserFailedRewards() =
        map { UserFailedReward(it) }

    /**
     * A null success flag counts as failure.
     */
    private fun RegisterRewardsNotifiedMutation.RegisterRewardNotified.isNotifySuccess() = success == true

    private fun ClaimRewardMutation.ClaimReward.toClaimedReward(): Reward =
        Reward(rewardFragment, "p2p")

    private fun CreateRewardMutation.CreateReward.toCreatedReward(): Reward =
        Reward(rewardFragment)

    /**
     * A reward without a uuid fails without any request, and an already-claimed reward passes
     * through unchanged. Otherwise the reward is claimed by uuid, and the result is delayed by one
     * second before it is mapped.
     */
    private fun Reward.claimCreatedReward(): Single<Reward> {
        val rewardUuid = uuid ?: return Single.error(
            IllegalAccessException("Created reward has no UUID")
        )
        return if (isClaimed()) {
            Single.just(this)
        } else {
            apiGraphQL.claimReward(rewardUuid)
                .delay(1L, TimeUnit.SECONDS)
                .map { it.toRewardFromClaim() }
                .subscribeOn(Schedulers.io())
        }
    }

    private fun ClaimRewardMutation.ClaimReward.toRewardFromClaim() =
        Reward(rewardFragment)

    private fun LootCycleRepairClaimMutation.LootCycleRepairClaim.toSaveStreak(): LootCycleSaveStreak =
        LootCycleSaveStreak(lootCycleRepairFragment)

    /**
     * A null campaign id is passed on as is, and the created reward is built with the "p2p" second
     * argument, the same as in toClaimedReward.
     */
    fun createCampaignReward(campaignId: String?): Single<Reward> {
        return apiGraphQL.createReward(CortexRewardOriginType.CORTEX_CAMPAIGN, campaignId)
            .map { it.toRewardFromCreate() }
            .subscribeOn(Schedulers.io())
    }

    fun launchGameDiscoverReward(value: Long, packageName: String): Single<Reward> {
        throw UnsupportedOperationException("CortexRewardOriginType.LAUNCH_GAME_DISCOVER is no longer defined")
    }

    fun getLootCycleSubject(): BehaviorSubject<MonthlyLootCycle> {
        return lootCycleSubject
    }

    fun getFailedRewardsSubject(): PublishSubject<List<UserFailedReward>> {
        return failedRewardsSubject
    }

    fun getRewards(): Single<List<Reward>> {
        // Flattening a one-element list yields the four external origin types in declaration
        // order.
        val externalRewardOriginTypes = listOf(externalRewardOrigins).flatten()

        return apiGraphQL.getUserRewardsToNotify(externalRewardOriginTypes)
            .map { it.toRewards() }
            .subscribeOn(Schedulers.io())
    }

    /**
     * After the subject is reset to empty, the error still reaches the subscriber.
     */
    fun getLootCycle(slug: String): Single<MonthlyLootCycle> =
        apiGraphQL.getUserLootCycles()
            .map { slug.findLootCycle(it) }
            .doOnSuccess { emitLootCycle(it) }
            .doOnError { emitEmptyLootCycle(it) }
            .subscribeOn(Schedulers.io())

    fun getSaveStreaks(slug: String): Single<List<LootCycleSaveStreak>> =
        apiGraphQL.getLootCycleRepairsPending(slug)
            .map { it.toSaveStreaks() }
            .subscribeOn(Schedulers.io())

    /**
     * Query errors become an empty list before sorting, and any later error also becomes an empty
     * list. So this Single succeeds with the sorted list or an empty one, and that same list is
     * pushed to the failed-rewards subject.
     */
    fun getFailedRewards(): Single<List<UserFailedReward>> {
        return queryUserFailedRewards(CortexRewardOriginType.TAPJOY)
            .onErrorReturnItem(emptyList())
            .map { failedRewards -> failedRewards.sortFailedRewards() }
            .subscribeOn(Schedulers.io())
            .onErrorReturnItem(emptyList())
            .doOnSuccess { emitFailedRewards(it) }
    }

    fun queryUserFailedRewards(originType: CortexRewardOriginType): Single<List<UserFailedReward>> {
        return apiGraphQL.getUserFailedRewards(originType)
            .map { failedRewards -> failedRewards.toUserFailedRewards() }
            .subscribeOn(Schedulers.io())
    }

    /**
     * An empty uuid list skips the request and reports success.
     */
    fun registerNotified(uuids: List<String>): Single<Boolean> {
        return if (uuids.isEmpty()) {
            Single.just(true)
                .subscribeOn(Schedulers.io())
        } else {
            apiGraphQL.registerRewardsNotified(uuids)
                .map { it.isNotifySuccess() }
                .subscribeOn(Schedulers.io())
        }
    }

    fun claimReward(uuid: String, packageName: String, playSeconds: Long): Single<Reward> {
        return apiGraphQL.claimReward(uuid, packageName, playSeconds)
            .map { it.toClaimedReward() }
            .subscribeOn(Schedulers.io())
    }

    /**
     * An already-claimed day fails at once. A day that already holds a created reward reuses it
     * instead of creating another. Otherwise a reward is created from the first loot reward's
     * origin type and uuid. Every non-failing branch then goes through claimCreatedReward.
     */
    fun claimLootDay(lootDay: LootDay): Single<Reward> {
        return when {
            lootDay.isClaimed -> {
                Single.error(IllegalStateException("Reward already claimed"))
            }
            lootDay.createdReward != null -> {
                Single.just(lootDay.createdReward)
            }
            else -> {
                apiGraphQL.createReward(
                    lootDay.firstLootReward.originType,
                    lootDay.firstLootReward.rewardUuid
                )
                    .map { it.toCreatedReward() }
            }
        }.flatMap { it.claimCreatedReward() }
    }

    fun claimSaveStreak(saveStreakUuid: String): Single<LootCycleSaveStreak> {
        return apiGraphQL.claimLootCycleRepair(saveStreakUuid)
            .map { it.toSaveStreak() }
            .subscribeOn(Schedulers.io())
    }

    /**
     * The behaviour subject replays this empty cycle to later subscribers too.
     */
    fun resetLootCycle() {
        lootCycleSubject.onNext(MonthlyLootCycle.EMPTY_OBJECT)
    }

    /**
     * The empty list reaches current subscribers only.
     */
    fun resetFailedRewards() {
        failedRewardsSubject.onNext(listOf())
    }

    companion object {
        private val externalRewardOrigins = listOf(
            CortexRewardOriginType.TAPJOY,
            CortexRewardOriginType.FYBER,
            CortexRewardOriginType.GOAMA,
            CortexRewardOriginType.CORTEX_COMPETITION,
        )

        /**
         * Exposes the same list that getRewards queries with.
         */
        fun getExternalRewardOrigins(): List<CortexRewardOriginType> {
            return RewardRepository.externalRewardOrigins
        }

        private val cortexRewardOrigins = listOf(
            CortexRewardOriginType.ACHIEVEMENT,
            CortexRewardOriginType.CORTEX_DAILY_REWARD,
        )

        private val campaignRewardOrigins = listOf(
            CortexRewardOriginType.CORTEX_CAMPAIGN,
        )
    }
}
