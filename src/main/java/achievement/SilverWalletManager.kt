/*
 * Keeps the user's silver and gold wallets in step with login state, connectivity, reward claims,
 * gold purchases, silver redeems and push messages, and publishes silver fetch errors. The
 * constructor subscribes to all those streams, and each event starts fetchSilverWallet or
 * fetchGoldWallet; getters then read the latest value synchronously from the repository's behavior
 * subjects. A change of login state clears both wallets and the reward data before refetching.
 * When a silver wallet arrives still marked as refreshing, a timed retry loop fetches it again
 * until the flag clears or attempts run out. Two volatile flags keep fetches and refetch loops
 * from overlapping.
 */
package achievement

import ads.CortexUserManager
import ads.EventBus
import com.daltanor.cortex.managers.LoginState
import ads.NetworkMonitor as NetworkManager
import com.daltanor.cortex.analytics.AnalyticsManager
import app.analytics.setSilver
import app.config3.PushRepository
import app.config3.RewardRepository
import app.config3.WalletRepository
import app.data.RazerAccountRepository
import app.util.addTo
import com.daltanor.cortex.utils.errMsg
import app.util.firstMatchOrTimeoutCached
import app.util.formatDateTime
import app.util.measureSingle
import app.util.toCompletableIgnoringErrors
import com.daltanor.cortex.CortexApplication
import com.daltanor.cortex.exceptions.GoldWalletNotSupportedForAccountException
import com.daltanor.cortex.exceptions.SilverWalletNotSupportedForAccountException
import com.daltanor.cortex.models.CortexCurrency
import com.daltanor.cortex.models.api.wallet.GoldWallet
import com.daltanor.cortex.models.api.wallet.SilverWallet
import com.daltanor.cortex.models.events.PurchaseEvent
import com.daltanor.cortex.models.events.PurchaseGoldSuccess
import com.daltanor.cortex.models.events.PushMessage
import com.daltanor.cortex.models.events.RedeemEvent
import com.daltanor.cortex.models.events.RedeemSilverSuccess
import com.daltanor.cortex.models.events.RewardEvent
import org.threeten.bp.Duration
import io.reactivex.Observable
import io.reactivex.Single
import timber.log.Timber
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.disposables.CompositeDisposable
import java.util.Optional
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/**
 * Constructing an instance starts every subscription at once through init, so all dependencies
 * must be ready when it is built.
 */
class SilverWalletManager(
    private val app: CortexApplication,
    private val userManager: CortexUserManager,
    private val rewardManager: EventBus,
    private val razerAccountModel: RazerAccountRepository,
    private val walletSource: WalletRepository,
    private val rewardsSource: RewardRepository,
    private val pushMessageSource: PushRepository,
    private val analyticsManager: AnalyticsManager,
    private val networkManager: NetworkManager
) {

    /**
     * Holds the long-lived stream subscriptions and also every per-event fetch subscription, so
     * entries are added each time an event fires.
     */
    private val disposables = CompositeDisposable()
    /**
     * Emits Optional.empty after a successful silver fetch or a clear, and Optional.of(error) when
     * a silver fetch fails with shouldEmitError true; late subscribers get the latest state.
     */
    val errorSubject: BehaviorSubject<Optional<Throwable>> = BehaviorSubject.create()

    /**
     * Set when fetchSilverWallet is called and cleared when the returned Single terminates or is
     * disposed; the refetch loop and the push handler read it to avoid starting a second fetch.
     */
    @Volatile
    private var fetchInProgress = false

    /**
     * Lets only one refetchSilverWalletUntilRefreshed loop run at a time; it is set when the
     * Single is built and reset on its success or final error.
     */
    @Volatile
    private var refetchInProgress = false

    init {
        // Because this runs in the constructor, the first silver fetch starts as soon as both the
        // login and connectivity streams have emitted.
        registerObservers()
    }

    /**
     * Clear all the data
     */
    private fun clearData() {
        Timber.e("clearData")
        // Resets the published error so observers stop showing a failure that belonged to the
        // previous login state.
        errorSubject.onNext(Optional.empty())
        // Both wallets and the reward caches are reset because they belong to the previous login
        // state.
        walletSource.apply {
            resetSilverWallet()
            resetGoldWallet()
        }
        rewardsSource.apply {
            resetLootCycle()
            resetFailedRewards()
        }
    }

    private fun logGoldWalletError(error: Throwable) {
        Timber.e(error)
    }

    fun fetchGoldWallet(): Single<GoldWallet> {
        // Gold support is checked when the method is called; an unsupported account gets its
        // cached gold wallet reset and an error Single, and no request is made.
        return if (userManager.currentCortexUser.isGoldWalletSupported) {
            walletSource.getGoldWallet().doOnError(::logGoldWalletError)
        } else {
            val error = GoldWalletNotSupportedForAccountException("Gold not supported")
            walletSource.resetGoldWallet()
            Single.error(error)
        }
    }

    /**
     * Fetch silver wallet
     *
     * [shouldEmitError] - Emits a fetch error to [errorSubject]
     * [delayMs] - Delay before the wallet is queried
     */
    @Synchronized
    fun fetchSilverWallet(shouldEmitError: Boolean = false, delayMs: Long = 0): Single<SilverWallet> {
        // Set at call time, not at subscription, and cleared only in doFinally below.
        fetchInProgress = true
        Timber.i("fetchSilverWallet: shouldEmitError=$shouldEmitError")
        // Waits for login verification so that the support check below reads the verified user.
        return userManager.waitForLoginStateVerify()
            .flatMap { waitForLoginStateVerify ->
                Timber.i("fetchSilverWallet: waitForLoginStateVerify=$waitForLoginStateVerify")
                // The unsupported case flows into doOnError below, which resets the cached silver
                // wallet.
                if (!userManager.currentCortexUser.isSilverWalletSupported) {
                    Timber.i("fetchSilverWallet: not supported")
                    Single.error(SilverWalletNotSupportedForAccountException("Silver not supported"))
                } else {
                    // With delayMs 1000 the query starts one second after verification; with 0 or
                    // a negative value it starts at once through Single.just(0L).
                    Timber.i("fetchSilverWallet: querySilverWallet")
                    (if (delayMs > 0) Single.timer(delayMs, TimeUnit.MILLISECONDS) else Single.just(0L))
                        .flatMap { querySilverWallet(it) }
                }
            }
            .map { silverWallet ->
                val silverBalance = silverWallet.silverBalance
                // When the razer id is null, the balance is not recorded in the account
                // repository.
                val razerId = userManager.currentCortexUser.razerUserUUID
                razerId?.let { updateAccountSilverBalance(it, silverBalance.toLong()) }
                Timber.i("fetchSilverWallet: razerId=$razerId, silverBalance=$silverBalance")
                // A success clears any error published earlier.
                errorSubject.onNext(Optional.empty())
                analyticsManager.setSilver(silverBalance)
                return@map silverWallet
            }
            .doOnError {
                Timber.i("fetchSilverWallet: clearSilverWallet error=${it.message}")
                // Any failure, including the unsupported case, resets the repository's silver
                // wallet; the error reaches errorSubject only when shouldEmitError is true.
                walletSource.resetSilverWallet()
                if (shouldEmitError) {
                    errorSubject.onNext(Optional.of(it))
                }
            }
            .doFinally {
                // Runs on success, on error or on dispose.
                fetchInProgress = false
            }
    }

    /**
     * The timer tick is ignored; it only sequences the query after the delay.
     */
    private fun querySilverWallet(timerTick: Long) = walletSource.fetchSilverWallet()

    /**
     * Returns the silver balance limit.
     *
     * Returns default limit 10000 if user's silver wallet is not fetched.
     */
    fun getSilverBalanceLimit(): Int {
        val silverWallet = getCurrentSilverWallet()
        // A missing wallet or a non-positive limit falls back to 10000; for example, a limit of 0
        // returns 10000 and a limit of 5000 returns 5000.
        return silverWallet?.silverBalanceLimit?.takeIf { it > 0 } ?: 10000
    }

    /**
     * Returns the silver wallet
     */
    fun getCurrentSilverWallet(): SilverWallet? {
        // Reads the subject's latest value synchronously; it is null until a wallet has been
        // emitted.
        return observeSilverWallet().getValue()
    }

    /**
     * Returns the silver balance or 0 if user's silver wallet is not valid.
     */
    fun getSilverBalance(): Int {
        return getCurrentSilverWallet()?.silverBalance ?: 0
    }

    /**
     * Invalidate the cache
     */
    fun invalidateSilverWallet(): Single<Boolean> {
        // Errors are logged and still passed on to the subscriber.
        return walletSource.invalidateSilverCache()
            .doOnError(::logInvalidateError)
    }

    private fun logInvalidateError(error: Throwable) {
        Timber.e(error)
    }

    fun observeGoldWallet(): BehaviorSubject<GoldWallet> {
        return walletSource.goldWalletSubject
    }

    fun observeSilverWallet(): BehaviorSubject<SilverWallet> {
        // Returns the repository's subject itself rather than a read-only view.
        return walletSource.silverWalletSubject
    }

    private fun updateAccountSilverBalance(razerId: String, silverBalance: Long) {
        // Stores the fetched balance against the razer id through recordLogin.
        razerAccountModel.recordLogin(razerId, silverBalance)
    }

    /**
     * Retries querying the backend for the SilverWallet until its silver balance is no longer refreshing.
     *
     * @return Single<SilverWallet>
     */
    private fun refetchSilverWalletUntilRefreshed(
        maxAttemptCount: Long = 3,
        intervalMs: Long = 5000
    ): Single<SilverWallet> {
        // A second call while a loop is active fails at once instead of starting another loop.
        if (refetchInProgress) {
            return Single.error(Exception("Refetch in progress"))
        }
        refetchInProgress = true
        val retryCounter = AtomicInteger(0)

        // Retry resubscribes from the timer, so every attempt waits intervalMs first; with the
        // defaults that means up to four attempts, one plus three retries, each after 5000ms.
        return Single.timer(intervalMs, TimeUnit.MILLISECONDS)
            .flatMap {
                Timber.i("refetchSilverWalletUntilRefreshed ${intervalMs}ms waited")
                val silverWallet = getCurrentSilverWallet()
                // Keep refetching while the wallet is missing or its balance is still refreshing
                if (silverWallet == null || silverWallet.isSilverBalanceRefreshing) {
                    Timber.i("refetchSilverWalletUntilRefreshed: Wallet still refreshing")
                    // Counts attempts that found the wallet missing or still refreshing; the count
                    // is used only in log messages.
                    retryCounter.incrementAndGet()

                    // While another fetch is running, the loop waits on the silver wallet subject
                    // for up to 5000ms and accepts any wallet, instead of starting a second fetch.
                    if (fetchInProgress) {
                        Timber.w("refetchSilverWalletUntilRefreshed fetchSilverWallet already started. Going to wait 5000ms")
                        observeSilverWallet().firstMatchOrTimeoutCached(
                            "Silver wallet fetch timeout",
                            5000,
                            { true }
                        )
                    } else {
                        Timber.i("refetchSilverWalletUntilRefreshed fetchSilverWallet")
                        // Errors from this fetch are not published to errorSubject.
                        fetchSilverWallet(false)
                    }.map {
                        // A wallet that is still refreshing becomes an error so that the retry
                        // operator starts another timed attempt.
                        if (it.isSilverBalanceRefreshing) {
                            // Wallet is still refreshing, so fire an error to start retry
                            Timber.w("refetchSilverWalletUntilRefreshed balance still refreshing after ${retryCounter.get()} retries")
                            throw Exception("Silver wallet refreshing")
                        } else {
                            it
                        }
                    }
                } else {
                    Timber.i("refetchSilverWalletUntilRefreshed: Wallet no longer refreshing. Going to stop refetch")
                    // A cached wallet that is no longer refreshing ends the loop without a network
                    // call.
                    Single.just(silverWallet)
                }
            }
            .retry(maxAttemptCount) {
                // Retries only while the account supports silver; otherwise the first error ends
                // the loop.
                userManager.currentCortexUser.isSilverWalletSupported
            }
            .doOnError {
                Timber.i("refetchSilverWalletUntilRefreshed error: ${it.message} after ${retryCounter.get()} retries")
                // The flag is reset on the final error or on success, which allows a new loop.
                refetchInProgress = false
            }
            .doOnSuccess {
                Timber.i("refetchSilverWalletUntilRefreshed success: after ${retryCounter.get()} retries")
                refetchInProgress = false
            }
            .measureSingle("refetchSilverWalletUntilRefreshed")
            .subscribeOn(Schedulers.io())
    }

    /**
     * Pairs login state with connectivity so the observer can tell a login change from a change in
     * connectivity alone.
     */
    private data class UserStateChange(
        val loginState: LoginState,
        val hasNetwork: Boolean
    )

    private fun registerObservers() {
        Timber.i("registerObservers: ")
        /**
         * Captured by the lambda; it is null on the first emission, so the initial state does not
         * clear any data.
         */
        var lastUserState: UserStateChange? = null
        /**
         * Emits on each change of either stream once both have emitted at least once.
         */
        Observable.combineLatest(
            userManager.loginStateObservable,
            networkManager.connectivity(),
            { loginState, hasNetwork -> UserStateChange(loginState, hasNetwork) }
        )
            .subscribe { userStateChange ->
                if (lastUserState != null && lastUserState?.loginState != userStateChange.loginState) {
                    // Clears data only when the login state differs from the last one seen; a
                    // change in connectivity alone keeps the data.
                    clearData()
                }

                lastUserState = userStateChange

                // Silver is fetched on every emission, even without network, and its errors are
                // published to errorSubject.
                fetchSilverWallet(shouldEmitError = true)
                    .subscribe(::onSilverWalletLoaded, ::errMsg)
                    .addTo(disposables)

                // Gold is fetched only when there is network and the account supports gold.
                if (userStateChange.hasNetwork && userManager.currentCortexUser.isGoldWalletSupported) {
                    fetchGoldWallet()
                        .subscribe(::onGoldWalletLoaded, Timber::e)
                        .addTo(disposables)
                }
            }
            .addTo(disposables)

        /**
         * Debounce turns a burst of silver reward claims into one fetch, made one second after the
         * last claim in the burst.
         */
        rewardManager.rewardEvents
            .filter { it is RewardEvent.RewardClaimed && it.currency == CortexCurrency.ZSILVER.name }
            .debounce(1, TimeUnit.SECONDS)
            .subscribe {
                fetchSilverWallet(false)
                    .ignoreElement()
                    .subscribe(::onRewardFetchDone, ::errMsg)
                    .addTo(disposables)
            }
            .addTo(disposables)

        /**
         * Each successful gold purchase triggers its own gold refetch, without debounce.
         */
        rewardManager.purchaseEvents
            .filter { it is PurchaseGoldSuccess }
            .subscribe {
                fetchGoldWallet()
                    .subscribe(::onGoldPurchaseFetched, Timber::e)
                    .addTo(disposables)
            }
            .addTo(disposables)

        /**
         * Each successful silver redeem triggers a silver refetch, and its errors are not
         * published.
         */
        rewardManager.redeemEvents
            .filter { it is RedeemSilverSuccess }
            .subscribe {
                fetchSilverWallet(shouldEmitError = false)
                    .ignoreElement()
                    .subscribe(::onFetchDone, ::errMsg)
                    .addTo(disposables)
            }
            .addTo(disposables)

        /**
         * Only push messages whose action is "silver_refresh_finished" are handled.
         */
        pushMessageSource.getPushMessages()
            .filter { it.action == "silver_refresh_finished" }
            .subscribe { pushMessage ->
                val silverWalletSupported = userManager.currentCortexUser.isSilverWalletSupported
                Timber.i(
                    "observePushMessage: ${pushMessage.action} received. ${app.backgroundTimestamp?.formatDateTime()},${getCurrentSilverWallet()?.isSilverBalanceRefreshing},$fetchInProgress,$silverWalletSupported"
                )
                // Acts only if the app was active within the last 5 minutes, which is 300000 ms.
                if (app.wasActiveWithin(Duration.ofMinutes(5L).toMillis())) {
                    getCurrentSilverWallet()?.run {
                        // Fetches only when a wallet is cached, it still shows refreshing and no
                        // fetch is running; with no cached wallet, nothing happens.
                        if (isSilverBalanceRefreshing && !fetchInProgress) {
                            if (silverWalletSupported) {
                                Timber.i("registerObservers: observePushMessage: fetchSilverWallet")
                                // The one-second delay is applied after login verification and
                                // before the wallet query.
                                fetchSilverWallet(false, delayMs = 1000)
                                    .ignoreElement()
                                    .subscribe(::onPushFetchDone, ::errMsg)
                                    .addTo(disposables)
                            }
                        }
                    }
                }
            }
            .addTo(disposables)

        /**
         * Each refreshing wallet in the subject starts a refetch loop; wallets the loop itself
         * fetches re-enter here, and their calls fail at once on refetchInProgress, with those
         * errors ignored.
         */
        walletSource.silverWalletSubject
            .filter { it.isSilverBalanceRefreshing }
            .subscribe {
                refetchSilverWalletUntilRefreshed()
                    .toCompletableIgnoringErrors()
                    .subscribe()
                    .addTo(disposables)
            }
            .addTo(disposables)
    }

    /**
     * Subscribing is what starts each fetch; this success handler and the ones below do nothing
     * with the result.
     */
    private fun onSilverWalletLoaded(silverWallet: SilverWallet) {
    }

    private fun onGoldWalletLoaded(goldWallet: GoldWallet) {
    }

    private fun onFetchDone() {
    }

    private fun onPushFetchDone() {
    }

    private fun onRewardFetchDone() {
    }

    private fun onGoldPurchaseFetched(goldWallet: GoldWallet) {
    }
}
