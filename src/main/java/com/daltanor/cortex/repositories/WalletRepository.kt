/*
 * Keeps the current user's silver wallet, gold wallet and daily loot in step with login state,
 * network state, reward and purchase events, and push messages, while the wallet and rewards
 * sources do the actual queries and caching. The constructor calls registerObservers, which wires
 * each of those streams to a fetch method and adds every subscription to one CompositeDisposable.
 * fetchSilverWallet and refetchSilverWalletUntilRefreshed share two volatile flags so that a
 * refetch attempt can wait on an in-flight query instead of starting a second one. Callers read
 * the latest values through the BehaviorSubjects that WalletSource exposes, and errors from silver
 * fetches requested with shouldEmitError are published on silverWalletErrorSubject.
 */
package com.daltanor.cortex.repositories

import com.daltanor.cortex.CortexApplication
import com.daltanor.cortex.analytics.AnalyticsManager
import com.daltanor.cortex.db.RazerAccountModel
import com.daltanor.cortex.exceptions.GoldWalletNotSupportedForAccountException
import com.daltanor.cortex.exceptions.SilverWalletNotSupportedForAccountException
import com.daltanor.cortex.exceptions.WalletNotSupportedException
import com.daltanor.cortex.managers.CortexUserManager
import com.daltanor.cortex.managers.LoginState
import com.daltanor.cortex.managers.NetworkManager
import com.daltanor.cortex.managers.RewardManager
import com.daltanor.cortex.models.CortexCurrency
import com.daltanor.cortex.models.api.reward.DailyLoot
import com.daltanor.cortex.models.api.wallet.GoldWallet
import com.daltanor.cortex.models.api.wallet.SilverWallet
import com.daltanor.cortex.models.events.PurchaseGoldSuccess
import com.daltanor.cortex.models.events.RedeemSilverSuccess
import com.daltanor.cortex.models.events.RewardEvent
import com.daltanor.cortex.sources.PushMessageSource
import com.daltanor.cortex.sources.RewardsSource
import com.daltanor.cortex.sources.WalletSource
import app.util.addTo
import com.daltanor.cortex.utils.completeIgnoreError
import app.util.toCompletableIgnoringErrors
import com.daltanor.cortex.utils.errMsg
import app.util.measureSingle
import com.daltanor.cortex.utils.singleOrTimeout
import com.daltanor.cortex.utils.toDebugTimeString
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import org.threeten.bp.Duration
import timber.log.Timber
import java.util.Optional
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/**
 * The init block subscribes to the user, network, reward and push streams at once, so every
 * injected dependency must be usable by the time this constructor runs.
 */
class WalletRepository(
    val app: CortexApplication,
    private val userManager: CortexUserManager,
    private val rewardManager: RewardManager,
    private val razerAccountModel: RazerAccountModel,
    private val walletSource: WalletSource,
    private val rewardsSource: RewardsSource,
    private val pushMessageSource: PushMessageSource,
    private val analyticsManager: AnalyticsManager,
    private val networkManager: NetworkManager
) {

    /**
     * Observe changes in silver wallet fetch error.
     *
     * Caution: Error received here only concerns direct calls to [fetchSilverWallet].
     *          Does not include:
     *          1) [fetchDailyLoot]
     *          2) [fetchGoldWallet]
     *
     * To know you're notified of a change in silver wallet, observe [observeSilverWallet] instead.
     */
    val silverWalletErrorSubject: BehaviorSubject<Optional<Throwable>> = BehaviorSubject.create()

    /**
     * Holds the last combined login and network pair. The isInitialized check in registerObservers
     * keeps the very first emission from clearing data.
     */
    private lateinit var userStateChange: UserStateChange

    /**
     * Set when fetchSilverWallet is called, not when its Single is subscribed. It is cleared in
     * doFinally, and the refetch loop and push handler read it to avoid issuing a second
     * concurrent query.
     */
    @Volatile
    private var isSilverWalletQueryInProgress = false

    /**
     * Lets only one refetch loop run at a time. It is set when the loop's Single is built and
     * cleared on either terminal event.
     */
    @Volatile
    private var isSilverWalletRefetchInProgress = false
    private val disposable = CompositeDisposable()

    init {
        registerObservers()
    }

    /**
     * Called only when the login state differs from the previous emission. It resets the error
     * subject to empty and has both sources drop their cached wallets, loot and failed rewards.
     */
    private fun clearData() {
        Timber.d("clearData")
        silverWalletErrorSubject.onNext(Optional.empty())
        walletSource.clearSilverWallet()
        walletSource.clearGoldWallet()
        rewardsSource.clearDailyLoot()
        rewardsSource.clearTapjoyUserFailedRewards()
    }

    private fun persistRazerAccountBalance(razerUserUUID: String, earnedSilver: Long) {
        razerAccountModel.cacheRazerAccountSilverBalance(razerUserUUID, earnedSilver)
    }

    /**
     * Internal fetch mechanism that only fetches until silver wallet is stabilized, i.e.
     * [isSilverBalanceRefreshing](com.daltanor.cortex.models.api.wallet.SilverWallet.isSilverBalanceRefreshing)
     * is false.
     *
     */
    private fun refetchSilverWalletUntilRefreshed(
        maxRetries: Long = 3L,
        durationMs: Long = 5000L
    ): Single<SilverWallet> {
        // Overlapping calls fail at once. The caller in registerObservers ignores errors, so
        // repeated refreshing emissions never start a parallel loop.
        if (isSilverWalletRefetchInProgress) {
            return Single.error(Exception("Refetch in progress"))
        }

        isSilverWalletRefetchInProgress = true
        val retryCounter = AtomicInteger(0)

        // Each attempt first waits durationMs, then returns the cached wallet without a query if
        // it is no longer refreshing. With the defaults of 3 retries and 5000 ms, there are up to
        // 4 attempts and at least 20 s of timer waits before the final error.
        val refetchCortexSilver: Single<SilverWallet> =
            Single.timer(durationMs, TimeUnit.MILLISECONDS).flatMap {
                Timber.i("refetchSilverWalletUntilRefreshed ${durationMs}ms waited")
                val currentWallet = silverWallet
                if (currentWallet != null && !currentWallet.isSilverBalanceRefreshing) {
                    Timber.i("refetchSilverWalletUntilRefreshed: Wallet no longer refreshing. Going to stop refetch")
                    return@flatMap Single.just(currentWallet)
                }

                Timber.i("refetchSilverWalletUntilRefreshed: Wallet still refreshing")
                // Counts attempts that found the wallet still refreshing. It is used only in log
                // messages.
                retryCounter.incrementAndGet()

                // When a fetchSilverWallet query is already running, this attempt observes the
                // wallet subject instead of issuing a duplicate query.
                val querySilver = if (isSilverWalletQueryInProgress) {
                    Timber.w("refetchSilverWalletUntilRefreshed fetchSilverWallet already started. Going to wait 5000ms")
                    observeSilverWallet().singleOrTimeout(
                        "Silver wallet fetch timeout", 5000L) {
                        true
                    }
                } else {
                    Timber.i("refetchSilverWalletUntilRefreshed fetchSilverWallet")
                    fetchSilverWallet()
                }

                // Turning a still-refreshing result into an error is what makes retry resubscribe
                // the whole chain, including the timer.
                querySilver.map { silverWallet ->
                    if (silverWallet.isSilverBalanceRefreshing) {
                        Timber.w("refetchSilverWalletUntilRefreshed balance still refreshing after ${retryCounter.get()} retries")
                        throw Exception("Silver wallet refreshing")
                    } else {
                        silverWallet
                    }
                }
            }.retry(maxRetries) {
                // Retries happen only while the account still supports the silver wallet, and at
                // most maxRetries times. Otherwise the error passes downstream.
                userManager.cortexUser.isSilverWalletSupported
            }.doOnError { error ->
                Timber.i("refetchSilverWalletUntilRefreshed error: ${error.message} after ${retryCounter.get()} retries")
                // Both terminal paths must clear the flag; otherwise every later call would fail
                // with "Refetch in progress".
                isSilverWalletRefetchInProgress = false
            }.doOnSuccess {
                Timber.i("refetchSilverWalletUntilRefreshed success: after ${retryCounter.get()} retries")
                isSilverWalletRefetchInProgress = false
            }

        return refetchCortexSilver.measureSingle("refetchSilverWalletUntilRefreshed")
            .subscribeOn(Schedulers.io())
    }

    private fun registerObservers() {
        Timber.i("registerObservers: ")
        // combineLatest emits once both subjects have a value and again on each change of either.
        // Every emission refetches silver and daily loot, and gold only when there is a network
        // and the account supports it.
        val loginDisposable = Observable.combineLatest(
            userManager.loginStateSubject,
            networkManager.connectionSubject,
            BiFunction<LoginState, Boolean, WalletRepository.UserStateChange>(
                ::UserStateChange
            )
        ).subscribe { userStateChange ->
            if (this::userStateChange.isInitialized && this.userStateChange.loginState != userStateChange.loginState) {
                // Only a change of login state wipes cached data; a change in connectivity alone
                // keeps it.
                clearData()
            }
            this.userStateChange = userStateChange
            // Passing true routes failures from this fetch into silverWalletErrorSubject.
            fetchSilverWallet(true)
                .subscribe({}, ::errMsg)
                .addTo(disposable)
            val fetchDailyLoot = fetchDailyLoot()
            fetchDailyLoot.subscribe({}, ::errMsg)
                .addTo(disposable)
            if (userStateChange.hasNetwork && userManager.cortexUser.isGoldWalletSupported) {
                fetchGoldWallet()
                    .subscribe({}, Timber::e)
                    .addTo(disposable)
            }
        }
        loginDisposable.addTo(disposable)

        // Debouncing for 1 s turns a burst of silver claims, such as three within half a second,
        // into a single fetch after the last one.
        val rewardEventDisposable = rewardManager.rewardEvent
            .filter { event ->
                event is RewardEvent.RewardClaimed && event.currency == CortexCurrency.ZSILVER.name
            }.debounce(1L, TimeUnit.SECONDS)
            .subscribe {
                // Errors from event-driven fetches are logged but not pushed to
                // silverWalletErrorSubject, and ignoreElement discards the wallet value.
                fetchSilverWallet(false)
                    .ignoreElement()
                    .subscribe({}, ::errMsg)
                    .addTo(disposable)
            }
        rewardEventDisposable.addTo(disposable)

        val purchaseEventDisposable = rewardManager.purchaseEvent
            .filter { event ->
                event is PurchaseGoldSuccess
            }.subscribe {
                fetchGoldWallet()
                    .subscribe({}, Timber::e)
                    .addTo(disposable)
            }
        purchaseEventDisposable.addTo(disposable)

        // Despite its name, this subscription reacts to silver redemptions, not purchases.
        val purchaseDisposable = rewardManager.redeemEvent
            .filter { event ->
                event is RedeemSilverSuccess
            }.subscribe {
                fetchSilverWallet(false)
                    .ignoreElement()
                    .subscribe({}, ::errMsg)
                    .addTo(disposable)
            }
        purchaseDisposable.addTo(disposable)

        val pushSilverDisposable = pushMessageSource.observePushMessage()
            .filter { pushMessage ->
                pushMessage.action == "silver_refresh_finished"
            }
            .subscribe { message ->
                val isSilverWalletSupported =
                    userManager.cortexUser.isSilverWalletSupported
                Timber.i("observePushMessage: ${message.action} received. ${app.lastForegroundAt?.toDebugTimeString()},${silverWallet?.isSilverBalanceRefreshing},$isSilverWalletQueryInProgress,$isSilverWalletSupported")

                // Passes a 300000 ms window to app.wasForeground; when it returns false, the push
                // message is dropped.
                if (!app.wasForeground(Duration.ofMinutes(5L).toMillis())) {
                    return@subscribe
                }

                // Fetches only if the cached wallet exists and is refreshing, no query is running,
                // and silver is supported. A null wallet compares as not true, so it is skipped.
                if (silverWallet?.isSilverBalanceRefreshing == true && !isSilverWalletQueryInProgress && isSilverWalletSupported) {
                    Timber.i("registerObservers: observePushMessage: fetchSilverWallet")
                    fetchSilverWallet(false, 1000L)
                        .ignoreElement()
                        .subscribe({}, ::errMsg)
                        .addTo(disposable)
                }
            }
        pushSilverDisposable.addTo(disposable)

        // Every silver wallet emission flagged as refreshing starts the refetch loop; while one is
        // running, further starts fail and are ignored.
        walletSource.observeSilverWallet()
            .filter { wallet ->
                wallet.isSilverBalanceRefreshing
            }
            .subscribe {
                refetchSilverWalletUntilRefreshed().toCompletableIgnoringErrors()
                    .subscribe()
                    .addTo(disposable)
            }
            .addTo(disposable)
    }

    fun fetchDailyLoot(): Single<DailyLoot> {
        val isDailyLootSupported = userManager.cortexUser.isDailyLootSupported
        return if (!isDailyLootSupported) {
            // The cached loot is cleared as soon as this method is called, before anyone
            // subscribes to the returned error.
            rewardsSource.clearDailyLoot()
            Single.error(WalletNotSupportedException())
        } else {
            rewardsSource.queryDailyLoot()
                .doOnError { errMsg(it) }
        }
    }

    fun fetchGoldWallet(): Single<GoldWallet> {
        val isGoldWalletSupported = userManager.cortexUser.isGoldWalletSupported
        return if (!isGoldWalletSupported) {
            val e = GoldWalletNotSupportedForAccountException("Gold not supported")
            // As with daily loot, the cached gold wallet is cleared when this method is called,
            // not when the error is delivered.
            walletSource.clearGoldWallet()
            Single.error(e)
        } else {
            walletSource.queryGoldWallet()
                .doOnError { Timber.e(it) }
        }
    }

    @JvmOverloads
    @Synchronized
    fun fetchSilverWallet(shouldEmitError: Boolean = false, delayMs: Long = 0L): Single<SilverWallet> {
        isSilverWalletQueryInProgress = true
        Timber.i("fetchSilverWallet: shouldEmitError=$shouldEmitError")
        // The support flag is read only after login verification completes, so it reflects the
        // verified user.
        return userManager.waitForLoginStateVerify()
            .flatMap {
                Timber.i("fetchSilverWallet: waitForLoginStateVerify=$it")
                if (!userManager.cortexUser.isSilverWalletSupported) {
                    Timber.i("fetchSilverWallet: not supported")
                    Single.error(SilverWalletNotSupportedForAccountException("Silver not supported"))
                } else {
                    Timber.i("fetchSilverWallet: querySilverWallet")

                    // A delay of 0 or less skips the timer and queries immediately.
                    val delaySingle = if (delayMs > 0L) {
                        Single.timer(delayMs, TimeUnit.MILLISECONDS)
                    } else {
                        Single.just(0L)
                    }

                    delaySingle.flatMap {
                        walletSource.querySilverWallet()
                    }
                }
            }.map { silverWallet ->
                val earnedSilver = silverWallet.silverBalance
                val razerId = userManager.cortexUser.razerUserUUID
                // The balance is cached per account only when a Razer UUID is present, and it is
                // widened to Long for storage.
                razerId?.let { persistRazerAccountBalance(it, earnedSilver.toLong()) }
                Timber.i("fetchSilverWallet: razerId=$razerId, silverBalance=$earnedSilver")
                // A successful fetch clears any previously published error.
                silverWalletErrorSubject.onNext(Optional.empty())
                analyticsManager.setTotalSilver(earnedSilver)
                silverWallet
            }.doOnError { error ->
                Timber.i("fetchSilverWallet: clearSilverWallet error=${error.message}")
                // Any failure, including an unsupported account, drops the cached silver wallet,
                // but the error is published only when shouldEmitError is true.
                walletSource.clearSilverWallet()
                if (shouldEmitError) {
                    silverWalletErrorSubject.onNext(Optional.of(error))
                }
            }.doFinally {
                // doFinally also runs on dispose, so the flag is cleared even when a subscriber
                // cancels.
                isSilverWalletQueryInProgress = false
            }
    }

    fun getEarnedSilverToday(): Int {
        // Returns 0 when no wallet has been received yet.
        return silverWallet?.dailyEarnedToday ?: 0
    }

    fun getRazerGoldCurrency(): String? {
        // Reads the subject's current value without subscribing, giving null before the first gold
        // wallet arrives.
        val goldWallet = observeGoldWallet().value
        return goldWallet?.goldCurrency
    }

    fun getSilverBalanceLimit(): Int {
        val balanceLimit = silverWallet?.silverBalanceLimit
        // A null or non-positive limit falls back to 10000; for example, 0 gives 10000 while 5000
        // stays 5000.
        return if (balanceLimit != null && balanceLimit > 0) {
            balanceLimit
        } else {
            10000
        }
    }

    /**
     * A snapshot of the subject's latest value, or null before the first emission.
     */
    val silverWallet: SilverWallet?
        get() = observeSilverWallet().value

    fun getTotalSilverEarned(): Int {
        return silverWallet?.silverBalance ?: 0
    }

    fun invalidateSilverBalanceCache(): Single<Boolean> {
        return walletSource.invalidateSilverBalanceCache()
            .doOnError { Timber.e(it) }
    }

    fun observeGoldWallet(): BehaviorSubject<GoldWallet> = walletSource.observeGoldWallet()

    fun observeSilverWallet(): BehaviorSubject<SilverWallet> = walletSource.observeSilverWallet()

    /**
     * Pairs the two combined inputs. Only loginState is compared between emissions to decide
     * whether to clear data.
     */
    private data class UserStateChange(
        val loginState: LoginState,
        val hasNetwork: Boolean
    )
}
