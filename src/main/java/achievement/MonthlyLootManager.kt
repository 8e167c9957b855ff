/*
 * Wraps a reward repository behind per-user feature checks and keeps a BehaviorSubject holding the
 * monthly loot cycle after it has been decorated from remote config with an optional bonus day and
 * a rarity and icon for each day. Cycle updates from the repository pass through
 * onMonthlyLootCycleUpdate into that subject, while fetchMonthlyLootCycle returns a decorated
 * cycle straight to its caller. Three volatile flags stop daily loot claims, save streak syncs and
 * external reward notifications from overlapping. Each flag is set when its stream is built and
 * cleared in doFinally. Claimed rewards reach the EventBus as RewardEvent values, and analytics
 * are sent around claims.
 */
package achievement

import com.daltanor.cortex.analytics.AnalyticsManager
import app.analytics.trackP2pSilverRewarded
import app.analytics.trackDailyLootRequest
import app.analytics.trackMonthlyLootClaimed

import com.google.gson.Gson
import com.daltanor.cortex.CortexApplication
import com.daltanor.cortex.configuration.ServerEnvironment
import com.daltanor.cortex.exceptions.DailyLootClaimInProgressException
import com.daltanor.cortex.exceptions.FeatureNotAvailableException
import com.daltanor.cortex.exceptions.SilverWalletNotSupportedForAccountException
import com.daltanor.cortex.exceptions.WalletNotSupportedException
import com.daltanor.cortex.models.CortexCurrency
import com.daltanor.cortex.models.api.campaign.CampaignMeta
import com.daltanor.cortex.models.api.reward.Reward
import com.daltanor.cortex.models.api.reward.UserFailedReward
import com.daltanor.cortex.models.api.rewardedplay.RewardedPlayMeta
import com.daltanor.cortex.models.events.RewardEvent
import com.daltanor.cortex.models.events.externalRewardSources
import com.daltanor.cortex.models.firebase.MonthlyLootConfig
import com.daltanor.cortex.models.graphql.type.CortexRewardOriginType
import com.daltanor.cortex.models.ui.LootCycleSaveStreak
import com.daltanor.cortex.models.ui.LootCycleSaveStreakState
import com.daltanor.cortex.models.ui.LootDay
import com.daltanor.cortex.models.ui.LootIcon
import com.daltanor.cortex.models.ui.LootProgress
import com.daltanor.cortex.models.ui.LootRarity
import com.daltanor.cortex.models.ui.LootReward
import com.daltanor.cortex.models.ui.LootType
import com.daltanor.cortex.models.ui.MonthlyLootCycle
import com.daltanor.cortex.network.GraphQLException

import app.config3.RemoteConfigParser
import app.config3.RemoteConfigSource
import app.config3.RewardRepository

import app.util.addTo
import app.util.toCompletableIgnoringErrors

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.Singles
import io.reactivex.subjects.BehaviorSubject

import java.util.concurrent.TimeUnit

import logging.Logger2 as Logger

import ads.CortexUserManager
import ads.EventBus

class MonthlyLootManager(
    private val app: CortexApplication,
    private val userManager: CortexUserManager,
    private val analyticsManager: AnalyticsManager,
    private val gson: Gson,
    private val remoteConfigSource: RemoteConfigSource,
    private val serverEnvironment: ServerEnvironment,
    private val rewardManager: EventBus,
    private val rewardsSource: RewardRepository
) {

    /**
     * Set by fetchExternalRewardsToNotify and cleared only when that stream terminates or is
     * disposed; while true, repeat calls complete at once without fetching.
     */
    @Volatile
    private var externalRewardsInProgress = false
    /**
     * While true, claimDailyLoot fails with DailyLootClaimInProgressException instead of starting
     * a second claim.
     */
    @Volatile
    private var dailyLootClaimInProgress = false
    /**
     * While true, syncSaveStreaks returns an already completed Completable and does no work.
     */
    @Volatile
    private var saveStreakSyncInProgress = false

    /**
     * Owns the init subscription plus the fire-and-forget timers and cycle refreshes started by
     * claims and syncs.
     */
    private val disposables = CompositeDisposable()

    /**
     * Starts with EMPTY_OBJECT, so subscribers get a value before the repository's first cycle
     * arrives.
     */
    private val monthlyLootCycleSubject: BehaviorSubject<MonthlyLootCycle> =
        BehaviorSubject.createDefault(MonthlyLootCycle.EMPTY_OBJECT)

    init {
        // This subscription lasts as long as the manager, and every repository cycle is decorated
        // before it is republished.
        rewardsSource.getLootCycleSubject()
            .subscribe { onMonthlyLootCycleUpdate(it) }
            .addTo(disposables)
    }

    /**
     * The config is loaded first because it supplies both the slug that selects the cycle and the
     * bonus definitions; a null slug is passed as an empty string. The result goes only to the
     * caller and is not pushed into monthlyLootCycleSubject here.
     */
    fun fetchMonthlyLootCycle(): Single<MonthlyLootCycle> {
        return getMonthlyLootConfig().flatMap { config ->
            rewardsSource.getLootCycle(config.monthlyLootSlug.orEmpty())
                .map { applyMonthlyLootBonus(it, config) }
        }
    }

    fun fetchLootCycleSaveStreaks(lootCycleUuid: String): Single<List<LootCycleSaveStreak>> {
        // Without monthly loot support this fails with WalletNotSupportedException rather than
        // returning an empty list.
        return if (userManager.currentCortexUser.isMonthlyLootSupported) {
            rewardsSource.getSaveStreaks(lootCycleUuid)
        } else {
            Single.error(WalletNotSupportedException())
        }
    }

    fun fetchFailedRewards(): Single<List<UserFailedReward>> {
        // Unsupported accounts get an empty list instead of an error, unlike fetchRewardsToNotify.
        return if (userManager.currentCortexUser.isSilverWalletSupported) {
            rewardsSource.getFailedRewards()
        } else {
            // Failed rewards is not supported, return a single empty list
            Single.just(emptyList())
        }
    }

    fun fetchRewardsToNotify(): Single<List<Reward>> {
        // The error for unsupported accounts is turned into an empty list by
        // fetchExternalRewardsToNotify.
        return if (userManager.currentCortexUser.isSilverWalletSupported) {
            rewardsSource.getRewards()
        } else {
            Single.error(SilverWalletNotSupportedForAccountException("Silver not supported"))
        }
    }

    fun observeFailedRewards() = rewardsSource.getFailedRewardsSubject()

    fun getMonthlyLootCycleSubject(): BehaviorSubject<MonthlyLootCycle> {
        // Because it is a BehaviorSubject, a new subscriber receives the latest decorated cycle
        // straight away.
        return monthlyLootCycleSubject
    }

    fun fetchAllFailedRewards(): Single<List<UserFailedReward>> {
        return if (userManager.currentCortexUser.isSilverWalletSupported) {
            // Each origin query falls back to an empty list on error, so one failing source cannot
            // fail the zip. For example, a campaign error still yields the daily and Tapjoy
            // failures.
            val fetchDailyRewards = rewardsSource
                .queryUserFailedRewards(CortexRewardOriginType.CORTEX_DAILY_REWARD)
                .onErrorReturnItem(emptyList())
            val fetchCampaignRewards = rewardsSource
                .queryUserFailedRewards(CortexRewardOriginType.CORTEX_CAMPAIGN)
                .onErrorReturnItem(emptyList())
            val fetchTapjoyRewards = rewardsSource
                .queryUserFailedRewards(CortexRewardOriginType.TAPJOY)
                .onErrorReturnItem(emptyList())

            // zip emits only after all three queries have produced a list.
            Singles.zip(
                fetchDailyRewards,
                fetchCampaignRewards,
                fetchTapjoyRewards
            ) { dailyRewards, campaignRewards, tapjoyRewards ->
                // newest failures first
                (dailyRewards + campaignRewards + tapjoyRewards).sortedByDescending { it.createdAt }
            }
        } else {
            Logger.warn("fetchAllFailedRewards: silver wallet not supported. No rewards failures")
            Single.just(emptyList())
        }
    }

    fun isExternalRewardsInProgress() = externalRewardsInProgress

    fun syncSaveStreaks(): Completable {
        // Flow: fetch the cycle, load its save streaks, claim the first one in Pending state, then
        // refresh the cycle in the background. If there are no pending streaks, the Completable
        // errors.
        return if (saveStreakSyncInProgress) {
            Completable.complete()
        } else {
            saveStreakSyncInProgress = true
            fetchMonthlyLootCycle()
                .flatMap { cycle -> fetchLootCycleSaveStreaks(cycle.uuid) }
                .flatMap { saveStreaks ->
                    saveStreaks.find { it.state == LootCycleSaveStreakState.Pending }?.let {
                        // fetchLootCycleSaveStreak checks monthly loot support again before
                        // claiming.
                        fetchLootCycleSaveStreak(it.uuid)
                    } ?: Single.error(Exception("No pending save streak available"))
                }
                .doOnSuccess {
                    // The refresh runs as its own subscription, so the returned Completable does
                    // not wait for it, and refresh errors are ignored.
                    fetchMonthlyLootCycle().toCompletableIgnoringErrors().subscribe()
                        .addTo(disposables)
                }
                .ignoreElement()
                .doFinally { saveStreakSyncInProgress = false }
        }
    }

    fun registerNotifiedRewards(rewards: List<Reward>): Single<Boolean> {
        // Null and empty UUIDs are dropped. If none remain, the call returns true without reaching
        // the repository.
        val notifiedRewardUuids = rewards
            .mapNotNull { it.uuid }
            .filter { it.isNotEmpty() }

        if (notifiedRewardUuids.isEmpty()) {
            Logger.warn("onRewardNotified: reward has no UUID")
            return Single.just(true)
        }

        // Repository errors are also mapped to true, so callers get true on both success and
        // failure.
        return rewardsSource
            .registerNotified(notifiedRewardUuids)
            .onErrorReturnItem(true)
            .doOnSuccess {
                // Runs on both real and error-mapped success, so it logs the UUIDs even when
                // registration failed.
                Logger.info("Rewards %s notified", notifiedRewardUuids)
            }
    }

    // ===== CREATED REWARDS =====

    fun claimCampaignReward(
        campaignMeta: CampaignMeta
    ): Single<Reward> {
        return if (userManager.currentCortexUser.isP2PSupported) {
            // Creates the reward from the campaign UUID only; the remaining CampaignMeta fields
            // are not used.
            rewardsSource.createCampaignReward(campaignMeta.campaignUuid)
        } else {
            Single.error(WalletNotSupportedException())
        }
    }

    fun claimRewardedPlay(
        duration: Long,
        rewardedPlayMeta: RewardedPlayMeta,
    ): Single<Reward> {
        return if (userManager.currentCortexUser.isP2PSupported) {
            rewardsSource.launchGameDiscoverReward(duration, rewardedPlayMeta.packageName)
        } else {
            Single.error(WalletNotSupportedException())
        }
    }

    fun claimCreatedReward(
        createdReward: Reward,
        packageName: String,
        duration: Long,
        campaignUuid: String? = null
    ): Single<RewardEvent> {
        // A reward without a UUID errors before the P2P support check is made.
        val rewardUuid = createdReward.uuid ?: return Single.error(Exception("Reward has no UUID"))
        return if (userManager.currentCortexUser.isP2PSupported) {
            Logger.debug("claimCreatedReward: campaignUuid=$campaignUuid, packageName=$packageName")
            // Claim errors come out as a successful SessionRewardFailed value rather than a stream
            // error. Only the unsupported-wallet path errors.
            rewardsSource
                .claimReward(rewardUuid, packageName, duration)
                .map<RewardEvent> { updatedReward ->
                    Logger.debug("claimCreatedReward: Reward updated received. $updatedReward")
                    val notifyAmount = updatedReward.amount
                    // Analytics are tracked inside map, so they fire once for each successful
                    // claim response.
                    analyticsManager.trackP2pSilverRewarded(packageName, notifyAmount)
                    RewardEvent.RewardClaimed(
                        amountRewarded = updatedReward.amount,
                        currency = updatedReward.currency.name,
                        source = createdReward.source ?: "",
                        isFraudulentSilentFailure = updatedReward.isFraudulent
                    )
                }
                .onErrorReturn { error ->
                    Logger.error("ERROR: Error when calling sendRewardClaim")
                    Logger.exception(error)
                    // A GraphQLException for which isErrorCode216 holds maps to
                    // CLAIM_FRAUD_DETECTED; every other error maps to CLAIM_REWARD_FAILURE.
                    if (error is GraphQLException && error.isErrorCode216()) {
                        RewardEvent.SessionRewardFailed(
                            RewardEvent.SessionRewardFailed.Type.CLAIM_FRAUD_DETECTED, error
                        )
                    } else {
                        RewardEvent.SessionRewardFailed(
                            RewardEvent.SessionRewardFailed.Type.CLAIM_REWARD_FAILURE, error
                        )
                    }
                }
        } else {
            Single.error(WalletNotSupportedException())
        }
    }

    // ===== MONTHLY LOOT =====

    @Synchronized
    fun claimDailyLoot(lootDay: LootDay): Single<Reward> {
        // @Synchronized makes the check and set of dailyLootClaimInProgress atomic between
        // callers. Feature support is checked before the in-progress flag.
        return when {
            !userManager.currentCortexUser.isDailyLootSupported ->
                Single.error(FeatureNotAvailableException("DailyLoot not available"))

            dailyLootClaimInProgress ->
                Single.error(DailyLootClaimInProgressException())

            else -> {
                // The flag is set when the Single is built, not when it is subscribed, and it is
                // cleared only by doFinally.
                dailyLootClaimInProgress = true

                // send start event
                analyticsManager.trackDailyLootRequest()

                // After a successful claim, the EventBus event is emitted 1500 ms later on its own
                // subscription. The cycle is then refreshed, and the end analytics event is sent
                // only if that refresh succeeds. A refresh failure still returns the claimed
                // reward.
                rewardsSource
                    .claimLootDay(lootDay)
                    .doOnSuccess {
                        // Emit the reward event after a short delay
                        Completable.timer(1500L, TimeUnit.MILLISECONDS)
                            .andThen(Completable.fromAction { sendLootCycleRewardEvent(it) })
                            .onErrorComplete()
                            .subscribe()
                            .addTo(disposables)
                    }
                    .flatMap { rewardToClaim ->
                        fetchMonthlyLootCycle()
                            .doOnSuccess {
                                // send end event
                                analyticsManager.trackMonthlyLootClaimed(
                                    lootDay.firstLootReward.currency.name,
                                    rewardToClaim.amount,
                                    lootDay.isBonus,
                                    lootDay.dayNumber
                                )
                            }
                            .map { rewardToClaim }
                            .onErrorReturnItem(rewardToClaim)
                    }
                    .doFinally { dailyLootClaimInProgress = false }
            }
        }
    }

    /**
     * Claims the save streak by UUID once monthly loot support has been confirmed.
     */
    private fun fetchLootCycleSaveStreak(saveStreakUuid: String): Single<LootCycleSaveStreak> {
        val gm = userManager.currentCortexUser
        return if (gm.isMonthlyLootSupported) {
            rewardsSource.claimSaveStreak(saveStreakUuid)
        } else {
            Single.error(WalletNotSupportedException())
        }
    }

    private fun getMonthlyLootConfig(): Single<MonthlyLootConfig> {
        return remoteConfigSource.getConfig().map {
            // Falls back to MonthlyLootConfig.default when parsing returns null.
            RemoteConfigParser.getMonthlyLootConfig(it, gson) ?: MonthlyLootConfig.default
        }
    }

    private fun onMonthlyLootCycleUpdate(cycle: MonthlyLootCycle) {
        // Reads the in-memory cached config synchronously, with no network call. It falls back to
        // the default when there is no cache or parsing yields null.
        val monthlyLootConfig =
            remoteConfigSource.getMemCachedConfig()?.let {
                RemoteConfigParser.getMonthlyLootConfig(it, gson)
            } ?: MonthlyLootConfig.default

        monthlyLootCycleSubject.onNext(applyMonthlyLootBonus(cycle, monthlyLootConfig))
    }

    private fun applyMonthlyLootBonus(
        cycle: MonthlyLootCycle,
        config: MonthlyLootConfig
    ): MonthlyLootCycle {
        var bonusLootReward: LootReward? = null
        // Takes the first bonus definition whose environment name matches the server environment
        // and whose slug matches the cycle's slug. With no match, no bonus day is added.
        config.monthlyLootBonusDef
            ?.firstOrNull { env ->
                env.environmentName == serverEnvironment.name && env.monthlyLootSlug == cycle.slugId
            }
            ?.let { bonusLootReward = it.bonusLootReward }

        val lootDays = cycle.lootDays.toMutableList()

        // A bonus day is appended only if the cycle does not already report isBonusAvailable. For
        // example, with 28 days the new day gets the id bonus_reward_id_29 and dayNumber 29, and
        // it is Locked and unclaimed with NextDay progress.
        if (cycle.isBonusAvailable.not() && bonusLootReward != null) {
            LootDay(
                id = "bonus_reward_id_${cycle.lootDays.size + 1}",
                dayNumber = cycle.lootDays.size + 1,
                type = LootType.Locked,
                lootRewards = listOf(bonusLootReward!!),
                createdReward = null,
                isBonus = true,
                isClaimed = false,
                progress = LootProgress.NextDay
            ).let {
                lootDays.add(it)
            }
        }

        // update loot days accordingly
        lootDays.replaceAll { lootDay ->
            val rarity = config.getLootRarity(lootDay.firstLootReward) ?: LootRarity.Green
            val icon = config.getLootIcon(lootDay.firstLootReward) ?: LootIcon.coin_1x
            lootDay.copy(rarity = rarity, icon = icon)
        }

        // toMutableList made a copy, so the incoming cycle's day list is left untouched.
        return cycle.copy(lootDays = lootDays)
    }

    private fun sendLootCycleRewardEvent(lootReward: Reward) {
        // The currency is always ZSILVER and the source is always loot_cycle, whatever currency
        // the reward carries.
        rewardManager.emitReward(
            RewardEvent.RewardClaimed(
                amountRewarded = lootReward.amount,
                currency = CortexCurrency.ZSILVER.name,
                source = "loot_cycle"
            )
        )
    }

    // ===== EXTERNAL REWARDS =====

    @Synchronized
    fun fetchExternalRewardsToNotify(): Completable {
        // @Synchronized makes the check and set of externalRewardsInProgress atomic. A call made
        // during a run completes immediately without emitting any events.
        return if (externalRewardsInProgress) {
            Completable.complete()
        } else {
            externalRewardsInProgress = true
            // Fetch errors, including unsupported silver wallets, become an empty list, so the
            // chain continues with nothing to notify.
            val all = fetchRewardsToNotify().onErrorReturnItem(emptyList())
            // Reward events are emitted only for rewards that survive the filter and the
            // registration step.
            all.flatMap { filterExternalRewards(it) }
                .doFinally { externalRewardsInProgress = false }
                .doOnSuccess { sendRewardClaimedEvents(it) }
                .toCompletableIgnoringErrors()
        }
    }

    private fun filterExternalRewards(
        rewards: List<Reward>
    ): Single<List<Reward>> {
        // An empty input returns at once without registering anything.
        if (rewards.isEmpty()) return Single.just(emptyList())

        val rewardsToNotify = mutableListOf<Reward>()
        // Keeps only rewards whose source is in externalRewardSources, in their original order.
        rewards.forEach { reward ->
            if (externalRewardSources.contains(reward.source)) {
                rewardsToNotify.add(reward)
            }
        }

        // If the filter leaves no rewards, registerNotifiedRewards returns true without a network
        // call. Either way, the filtered list is returned whatever the boolean is.
        return registerNotifiedRewards(rewardsToNotify)
            .map {
                when (it) {
                    true -> rewardsToNotify
                    else -> rewardsToNotify
                }
            }
    }

    private fun sendRewardClaimedEvents(rewards: List<Reward>) {
        // Builds one RewardClaimed per reward and emits them together as a single batch.
        val rewardingApps = rewards.map { RewardEvent.RewardClaimed(it) }
        rewardManager.emitRewards(rewardingApps)
    }
}
