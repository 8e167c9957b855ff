/*
 * Wraps the reward GraphQL calls as RxJava Singles that run on the IO scheduler and maps the API
 * results into Reward, DailyLoot and UserFailedReward models. Two subjects hold shared state. A
 * BehaviorSubject keeps the latest daily loot, starting as DailyLoot.EMPTY_OBJECT, and a
 * PublishSubject relays Tapjoy failed-reward lists. The query methods update these subjects only
 * as a side effect when a caller subscribes to them, so observers see nothing new until some
 * caller runs queryDailyLoot or queryTapjoyUserFailedRewards. updateBonusVideoState edits the
 * cached daily loot locally without a network call.
 */
package com.daltanor.cortex.sources

import com.daltanor.cortex.models.api.reward.DailyLoot
import com.daltanor.cortex.models.api.reward.DailyLootBonusVideoState
import com.daltanor.cortex.models.api.reward.DailyLootReward
import com.daltanor.cortex.models.api.reward.Reward
import com.daltanor.cortex.models.api.reward.UserFailedReward
import com.daltanor.cortex.models.graphql.type.CortexRewardOriginType
import com.daltanor.cortex.network.ApiGraphQL

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

class RewardsSource(private val apiGraphQL: ApiGraphQL) {
    /**
     * Holds the last daily loot, and each new subscriber immediately receives the current value.
     */
    private val _dailyLootSubject = BehaviorSubject.createDefault(DailyLoot.EMPTY_OBJECT)
    /**
     * Has no initial or replayed value, so a subscriber only gets lists emitted after it
     * subscribes.
     */
    private val _tapjoyUserFailedRewards: PublishSubject<List<UserFailedReward>> =
        PublishSubject.create()

    /**
     * Passes no user reward id and tags the reward "daily_loot"; nothing here refreshes the cached
     * daily loot afterwards.
     */
    fun claimDailyLootReward(): Single<Reward> {
        return apiGraphQL.createReward(CortexRewardOriginType.CORTEX_DAILY_REWARD, null)
            .map { createReward ->
                Reward(reward = createReward.rewardFragment, analyticsSource = "daily_loot")
            }.subscribeOn(Schedulers.io())
    }

    fun claimP2PReward(uuid: String, packageName: String): Single<Reward> {
        return apiGraphQL.claimReward(uuid, packageName)
            .map { claimReward ->
                Reward(reward = claimReward.rewardFragment, analyticsSource = "p2p")
            }
            .subscribeOn(Schedulers.io())
    }

    fun clearDailyLoot() {
        _dailyLootSubject.onNext(DailyLoot.EMPTY_OBJECT)
    }

    fun clearTapjoyUserFailedRewards() {
        _tapjoyUserFailedRewards.onNext(listOf())
    }

    fun createP2PReward(userRewardId: String?): Single<Reward> {
        return apiGraphQL.createReward(CortexRewardOriginType.CORTEX_CAMPAIGN, userRewardId)
            .map { createReward ->
                Reward(reward = createReward.rewardFragment, analyticsSource = "p2p")
            }.subscribeOn(Schedulers.io())
    }

    /**
     * Returns the subject itself, so callers can also push values into it.
     */
    fun observeDailyLoot(): BehaviorSubject<DailyLoot> {
        return _dailyLootSubject
    }

    fun observeTapjoyUserFailedRewards(): PublishSubject<List<UserFailedReward>> {
        return _tapjoyUserFailedRewards
    }

    /**
     * On error the cache is reset to EMPTY_OBJECT, and the error still reaches the subscriber.
     */
    fun queryDailyLoot(): Single<DailyLoot> {
        return apiGraphQL.getDailyLoot(11)
            .subscribeOn(Schedulers.io())
            .map { DailyLoot(it) }
            .doOnSuccess { _dailyLootSubject.onNext(it) }
            .doOnError { _dailyLootSubject.onNext(DailyLoot.EMPTY_OBJECT) }
    }

    fun queryTapjoyUserFailedRewards(): Single<List<UserFailedReward>> {
        // A failed query becomes an empty list, and the second onErrorReturnItem catches any
        // failure after that point. Results are sorted newest first by createdAt. Empty lists are
        // still emitted, so a failure clears what observers show.
        return queryUserFailedRewards(CortexRewardOriginType.TAPJOY)
            .onErrorReturnItem(listOf())
            .map { result -> result.sortedByDescending { it.createdAt } }
            .subscribeOn(Schedulers.io())
            .onErrorReturnItem(listOf())
            .doOnSuccess { _tapjoyUserFailedRewards.onNext(it) }
    }

    fun queryUserFailedRewards(originType: CortexRewardOriginType): Single<List<UserFailedReward>> {
        return apiGraphQL.getUserFailedRewards(originType)
            .map { result -> result.map { UserFailedReward(it) } }
            .subscribeOn(Schedulers.io())
    }

    fun queryUserRewardsToNotify(): Single<List<Reward>> {
        val originTypes = listOf(
            CortexRewardOriginType.TAPJOY,
            CortexRewardOriginType.FYBER,
            CortexRewardOriginType.GOAMA
        )

        // Only these three origin types are fetched, and Reward is built without an analytics
        // source.
        return apiGraphQL.getUserRewardsToNotify(originTypes)
            .map { result -> result.map { Reward(it.rewardFragment) } }
            .subscribeOn(Schedulers.io())
    }

    fun registerDailyLootVideoClaimed(): Single<Boolean> {
        // Any successful response maps to true, while failures propagate as errors.
        return apiGraphQL.registerRewardVideoClaimed()
            .map { true }
            .subscribeOn(Schedulers.io())
    }

    fun registerDailyLootVideoShowed(): Single<Boolean> {
        return apiGraphQL.registerRewardVideoShowed()
            .map { true }
            .subscribeOn(Schedulers.io())
    }

    fun registerRewardsNotified(uuids: List<String>): Single<Boolean> {
        // An empty list skips the network call and succeeds with true.
        if (uuids.isEmpty()) {
            return Single.just(true).subscribeOn(Schedulers.io())
        }

        // A null success value counts as false.
        return apiGraphQL.registerRewardsNotified(uuids)
            .map { it.success == true }
            .subscribeOn(Schedulers.io())
    }

    fun updateBonusVideoState(bonusVideoState: DailyLootBonusVideoState): Completable {
        // The subject was created with a default value, so this is normally non-null. The copy
        // replaces only today's bonusVideoState and keeps the other fields.
        val state = _dailyLootSubject.value
        if (state != null) {
            val newState = state.copy(
                today = state.today.copy(
                    bonusVideoState = bonusVideoState
                )
            )
            _dailyLootSubject.onNext(newState)
        }

        // The update happens when this method is called, not on subscription, so the Completable
        // carries no work.
        return Completable.complete()
    }
}
