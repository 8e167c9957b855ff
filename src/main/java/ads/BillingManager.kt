/*
 * Wraps the Play Billing client to sell and deliver gold purchases, and exposes the outcomes as Rx
 * streams. Connecting the client triggers a scan of owned purchases and a retry of cached
 * deliveries. Each purchase is then verified with the wallet backend, consumed on Play, cached
 * locally, paid out as gold and removed from the cache. Two volatile flags, billingFlowActive and
 * processingPurchases, keep refreshes from starting while a checkout or a processing run is under
 * way. Results go to purchaseResultsSubject and busy or idle signals go to processingStateSubject.
 * Product lists come from remote config keyed by gold currency, filtered against a bundled
 * currency table.
 */
package ads

import com.daltanor.cortex.analytics.AnalyticsManager
import app.analytics.trackBillingPurchaseConsumed
import app.analytics.trackGoldDisburseCompleted
import app.analytics.trackGoldPurchaseCompleted
import app.analytics.trackBillingPurchaseUpdated
import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.queryPurchasesAsync
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.daltanor.cortex.CortexApplication
import com.daltanor.cortex.exceptions.BillingClientNotReadyException
import com.daltanor.cortex.exceptions.ConsumePurchaseException
import com.daltanor.cortex.exceptions.DisburseException
import com.daltanor.cortex.exceptions.GoldWalletCurrencyNotSupportedException
import com.daltanor.cortex.exceptions.GoldWalletNotCreatedException
import com.daltanor.cortex.exceptions.GoldWalletNotSupportedForAccountException
import com.daltanor.cortex.exceptions.GoogleAccountNotAddedException
import com.daltanor.cortex.exceptions.GooglePlayServiceNotAvailableException
import com.daltanor.cortex.exceptions.QuerySkuDetailsAsyncException
import com.daltanor.cortex.models.CurrencyMeta
import com.daltanor.cortex.models.CurrencyMetaList
import com.daltanor.cortex.models.api.gold.DisburseGoldResponse
import com.daltanor.cortex.models.api.wallet.GoldWallet
import com.daltanor.cortex.models.cms.SKUItem
import com.daltanor.cortex.models.cms.SKUItemType
import app.data.PurchaseRepository
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import kotlinx.coroutines.rx2.rxSingle
import logging.Logger2 as Logger
import app.di.factory.UserPreferences
import com.daltanor.cortex.sources.ContentfulSource as ContentfulRepository
import com.daltanor.cortex.sources.RemoteConfigSource
import app.config3.WalletRepository
import app.config3.getGoldPurchaseConfigs
import app.util.addTo
import app.util.now as currentTimeMillis
import java.lang.reflect.Type
import java.math.BigInteger
import java.security.MessageDigest
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import kotlin.math.min
import ads.NetworkMonitor as NetworkManager
import ads.CortexUserManager as UserManager
import com.daltanor.cortex.managers.ProcessingState
import ads.GoogleWalletMeta as CurrencyItem
import com.daltanor.cortex.managers.PurchaseResult

/**
 * Acts as both the connection listener and the purchase listener of its own BillingClient, so
 * setup results, disconnects and purchase updates all come back into this object.
 */
class BillingManager(
    private val app: CortexApplication,
    private val userManager: UserManager,
    private val walletSource: WalletRepository,
    private val cortexPref: UserPreferences,
    private val contentfulSource: ContentfulRepository,
    private val purchaseModel: PurchaseRepository,
    private val gson: Gson,
    private val analyticsManager: AnalyticsManager,
    private val networkManager: NetworkManager,
    private val remoteConfigSource: RemoteConfigSource,
) : BillingClientStateListener, PurchasesUpdatedListener {
    companion object {
        /**
         * Shared main-thread handler that posts delayed reconnect attempts.
         */
        private val mainHandler = Handler(Looper.getMainLooper())
    }

    private val billingClient: BillingClient
    /**
     * Delay for the next reconnect attempt. scheduleReconnect doubles it after each use and a
     * successful setup puts it back to 1000 ms.
     */
    private var retryDelayMs = 1000L
    /**
     * Holds every subscription started here. Once disposeAll has run, any subscription added later
     * is disposed at once.
     */
    private val disposable = CompositeDisposable()
    /**
     * Maps currency code to its rows from the bundled table. It is loaded on first access and is
     * empty if the asset can't be read.
     */
    private val currencyMetaMap by lazy { loadCurrencyMetaTable() }
    /**
     * Kept as a Lazy object rather than a delegate, so getCountryCodes forces it through value. It
     * holds the union of country codes across all currencies, and the set drops duplicates shared
     * by several currencies.
     */
    private val countryCodesByCurrency = lazy {
        val countryCodes = mutableSetOf<String>()
        currencyMetaMap.values.forEach { meta ->
            countryCodes.addAll(meta.map { it.countryCode })
        }
        countryCodes
    }

    /**
     * Each emission is the full result list of one processing run, either active purchases or
     * cached disbursements.
     */
    private val purchaseResultsSubject = PublishSubject.create<List<PurchaseResult>>()
    /**
     * Carries a response code and a busy flag. Code 0 with true marks the start of a run, and
     * false marks its end or a failed checkout.
     */
    private val processingStateSubject = PublishSubject.create<ProcessingState>()

    @Volatile
    private var billingFlowActive = false

    @Volatile
    private var processingPurchases = false

    init {
        // Reads the lazy table on an IO thread so the asset parse happens off the caller's thread
        // before it is first needed.
        Completable.fromCallable { currencyMetaMap }
            .subscribeOn(Schedulers.io())
            .subscribe { }
            .addTo(disposable)
        // Pending purchases must be enabled for the client to build. They are never processed
        // here, because processPurchases keeps only the PURCHASED state.
        billingClient = BillingClient.newBuilder(app.applicationContext)
            .enablePendingPurchases()
            .setListener(this)
            .build()
        Logger.d("connectToPlayBillingService")
        // Connection is asynchronous. The outcome arrives in onBillingSetupFinished or
        // onBillingServiceDisconnected.
        billingClient.startConnection(this)
    }

    fun refreshActivePurchases() {
        // Don't call refresh when purchase is processing or billing flow is active.
        if (!processingPurchases && !billingFlowActive && billingClient.isReady) {
            // Also skipped when the client is not ready, because queryPurchasesAsync needs a live
            // connection.
            processActivePurchases()
        }
    }

    /**
     * Runs the checks in order: Play services, the connected client, the account's gold support
     * and wallet, the remote-config SKU ids, and finally Play SKU details. Any failed step ends
     * the Single with that step's exception.
     */
    fun fetchSkuDetails(): Single<List<SkuDetails>> {
        Logger.i("fetchSkuDetails: Start")
        // This check is synchronous, so it fails before any Rx work is subscribed.
        if (!isGooglePlayServicesAvailable()) {
            return Single.error(GooglePlayServiceNotAvailableException())
        }
        return checkGooglePlayAccount()
            .onErrorResumeNext { error ->
                if (error is TimeoutException) {
                    // checkGooglePlayAccount already turns its own timeout into a
                    // TimeoutException, so this branch rewraps it as a plain Exception with a
                    // fixed message.
                    Single.error(Exception("Timeout when checking existed google account"))
                } else {
                    Single.error(error)
                }
            }
            .flatMap { hasGoogleAccount -> checkGoogleAccountForSkus(hasGoogleAccount) }
            .flatMap { productIds -> querySkuDetailsForProducts(productIds) }
            .subscribeOn(Schedulers.io())
    }

    /**
     * Reads SKU items of the in-app type from the content source. Nothing here checks them against
     * Play.
     */
    fun fetchInAppSkuItems(): Single<List<SKUItem>> {
        return contentfulSource.querySKUItems(SKUItemType.GooglePlayInAppPurchaseSKU)
            .subscribeOn(Schedulers.io())
    }

    /**
     * Asks Play for the store currency, then attaches the country codes listed for that currency
     * in the bundled table.
     */
    fun getCurrencyItem(): Single<CurrencyItem> {
        return fetchSkuForCurrency()
            .map { currencyCode -> buildCurrencyItem(currencyCode) }
            .subscribeOn(Schedulers.io())
    }

    /**
     * Returns Double.MAX_VALUE when remote config has no limit for this currency. The network flag
     * decides whether the config source may fetch.
     */
    fun getMaxGoldBalance(currencyCode: String): Single<Double> {
        return remoteConfigSource.getConfig(networkManager.hasNetworkConnection())
            .map { config -> getGoldMaxBalance(currencyCode, config) }
    }

    /**
     * Returns true only when this currency has a non-empty SKU list in the gold purchase config.
     */
    fun isGoldSupported(currencyCode: String): Single<Boolean> {
        return remoteConfigSource.getConfig(networkManager.hasNetworkConnection())
            .map { config -> hasGoldSkus(currencyCode, config) }
    }

    /**
     * Finds the account's store currency from the price currency of one fixed product id. This
     * needs the same Play services and connection checks as fetchSkuDetails.
     */
    private fun fetchSkuForCurrency(): Single<String> {
        if (!isGooglePlayServicesAvailable()) {
            return Single.error(GooglePlayServiceNotAvailableException())
        }
        return checkGooglePlayAccount()
            .flatMap { hasGoogleAccount ->
                when {
                    hasGoogleAccount -> {
                        when {
                            billingClient.isReady -> {
                                querySkuDetailsAsync(listOf("default_sku_item"))
                                    .map { skuDetailsList ->
                                        if (skuDetailsList.isEmpty()) {
                                            // An empty list means Play doesn't know the product
                                            // for this account, so no currency can be derived.
                                            throw QuerySkuDetailsAsyncException("SKU default_sku_item not existed.")
                                        }
                                        return@map skuDetailsList[0].priceCurrencyCode
                                    }
                            }
                            else -> {
                                Logger.d("fetchSkuForCurrency: Billing Client is not ready")
                                Single.error(BillingClientNotReadyException())
                            }
                        }
                    }
                    else -> Single.error(GoogleAccountNotAddedException())
                }
            }
    }

    /**
     * Runs after each startConnection call, including reconnects.
     */
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        Logger.d("onBillingSetupFinished billingResult = ${billingResult.responseCode}")
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                // Resets the backoff so a later disconnect starts again from 1 s.
                retryDelayMs = 1000L
                Logger.d("onBillingSetupFinished successfully")
                // Both start independent async chains. Owned purchases are scanned and cached
                // disbursements are retried at the same time, and each publishes its own result
                // list.
                processActivePurchases()
                disburseCachedPurchases()
            }
            else -> {
                // try to reconnect
                scheduleReconnect()
                Logger.d(billingResult.debugMessage)
            }
        }
    }

    /**
     * Reconnects through the same backoff as a failed setup.
     */
    override fun onBillingServiceDisconnected() {
        Logger.d("onBillingServiceDisconnected")
        // try to reconnect
        scheduleReconnect()
    }

    /**
     * Called by the client after a checkout and for purchases made outside the app.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        Logger.d(
            "onPurchasesUpdated billingResult=${billingResult.responseCode}" +
                    " debugMsg=${billingResult.debugMessage}" +
                    " purchases=${purchases?.map { it.purchaseToken } ?: emptyList<String>()}"
        )
        analyticsManager.trackBillingPurchaseUpdated(
            billingResponseName(billingResult), billingResult.debugMessage
        )

        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                if (purchases != null) {
                    // A null list with OK does nothing except clear billingFlowActive below.
                    processPurchases(purchases.toSet())
                }
            }
            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> {
                processingStateSubject.onNext(
                    ProcessingState(billingResult.responseCode, false)
                )
            }

            // The item may still be owned because an earlier consume never finished, so owned
            // purchases are queried and processed again to consume and deliver them.
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                Logger.d(billingResult.debugMessage)
                processActivePurchases()
                processingStateSubject.onNext(
                    ProcessingState(billingResult.responseCode, false)
                )
            }
            // No processing state is emitted for this code, so listeners receive no idle signal
            // from it.
            BillingClient.BillingResponseCode.DEVELOPER_ERROR -> {
                Logger.e(
                    "onPurchasesUpdated: Developer error means that Google Play " +
                            "does not recognize the configuration. If you are just " +
                            "getting started, make sure you have configured the " +
                            "application correctly in the Google Play Console. " +
                            "The SKU product ID must match and the APK you " +
                            "are using must be signed with release keys."
                )
            }
            else -> {
                // Covers USER_CANCELED and every other code. Listeners get the code with busy set
                // to false.
                Logger.e(billingResult.debugMessage)
                processingStateSubject.onNext(
                    ProcessingState(billingResult.responseCode, false)
                )
            }
        }
        // Cleared for every response so refreshActivePurchases can run again.
        billingFlowActive = false
    }

    fun getCountryCodes(): Set<String> {
        // The first call builds the set from the currency table.
        return countryCodesByCurrency.value
    }

    fun getGoldCurrency(): String? {
        // Null until the wallet subject holds a wallet, or when that wallet has no gold currency.
        return walletSource.goldWalletSubject.value?.goldCurrency
    }

    private fun isGooglePlayServicesAvailable(): Boolean {
        return GoogleApiAvailability.getInstance()
            .isGooglePlayServicesAvailable(app) == ConnectionResult.SUCCESS
    }

    /**
     * Coroutine bridge: queryPurchasesAsync suspends, and its owned INAPP purchases are passed on
     * to processPurchases.
     */
    private fun processActivePurchases() {
        Logger.d("processActivePurchases called")
        rxSingle {
            val purchaseHistoryResult =
                billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP)
            Logger.d(
                "processActivePurchases INAPP results: " +
                        purchaseHistoryResult.purchasesList.map { it.purchaseToken }
            )
            processPurchases(purchaseHistoryResult.purchasesList.toSet())
        }
            .subscribe()
            .addTo(disposable)
    }

    /**
     * Synchronized together with the flag, so concurrent callers such as setup, refresh and
     * purchase updates can't start two batches. A caller that finds a batch running returns
     * without emitting any state.
     */
    @Synchronized
    private fun processPurchases(purchases: Set<Purchase>) {
        if (processingPurchases) {
            Logger.d("processPurchases is in process")
            return
        }

        // Marks the start of a run before filtering, so a busy signal is sent even if nothing is
        // left after filtering.
        processingStateSubject.onNext(ProcessingState(0, true))

        Logger.d("processPurchases called")

        // Keeps only completed purchases that carry this user's account hash. A purchase with no
        // account identifiers fails the == true check and is dropped. Other users' purchases and
        // pending ones are ignored.
        val filteredContent = purchases
            .filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
            .filter { purchasedObj ->
                purchasedObj.accountIdentifiers?.let { accountId ->
                    accountId.obfuscatedAccountId == obfuscatedAccountId()
                } == true
            }

        Logger.d("processPurchases filtered content $filteredContent")

        if (filteredContent.isEmpty()) {
            // Nothing to do, so idle is signalled right away and the flag is never set.
            processingStateSubject.onNext(ProcessingState(0, false))
        } else {
            // Set before subscribing so a call arriving while the IO work runs returns early.
            processingPurchases = true
            // flatMap runs all purchases concurrently. toList waits for every one, and because
            // each one recovers from its own error, one failure doesn't drop the others.
            Single.just(filteredContent)
                .flattenAsObservable { it }
                // verify, consume, cache and disburse each purchase
                .flatMap { verifyAndDisbursePurchase(it) }
                .toList()
                .subscribeOn(Schedulers.io())
                .doFinally {
                    processingStateSubject.onNext(ProcessingState(0, false))
                    processingPurchases = false
                }
                .subscribe(
                    { usedPurchases ->
                        purchaseResultsSubject.onNext(usedPurchases)
                        Logger.d("Finished processPurchases ${usedPurchases.map { it.purchase }}")
                    },
                    { err ->
                        purchaseResultsSubject.onError(err)
                        Logger.e(err)
                    }
                )
                .addTo(disposable)
        }
    }

    // disburse all cached purchases
    private fun disburseCachedPurchases() {
        // Cached rows belong to purchases already verified and consumed, so only the payout and
        // cache removal are repeated. The rows are looked up by the current user's UUID, or by
        // "UNKNOWN" when there is none.
        purchaseModel.getPurchases(getRazerUserUuid())
            .flattenAsObservable { it }
            .flatMap { purchase ->
                disburseCachedPurchase(purchase)
            }
            .toList()
            .subscribeOn(Schedulers.io())
            .subscribe(
                { cachedDisbursements ->
                    purchaseResultsSubject.onNext(cachedDisbursements)
                    Logger.d("Finished disburseCachedPurchases ${cachedDisbursements.map { it.purchase }}")
                },
                { err ->
                    purchaseResultsSubject.onError(err)
                    Logger.e(err)
                }
            )
            .addTo(disposable)
    }

    /**
     * The order matters. Consuming before caching and paying out means a purchase that was paid
     * for but not yet delivered survives in the cache, where disburseCachedPurchases retries it on
     * the next setup. The cache row is deleted only after the payout succeeds.
     */
    private fun verifyAndDisbursePurchase(p: Purchase): Observable<PurchaseResult> {
        return verifyPurchase(p)
            .flatMap { consumePurchase(it) }
            .flatMap { cachePurchase(it) }
            .flatMap { trackDisbursement(disburseGold(it)) }
            .flatMap { disbursedResponse ->
                deleteCachedPurchase(p)
                    .map { disbursedResponse }
            }
            .map {
                PurchaseResult(p, it, null)
            }
            .onErrorReturn {
                Logger.e(it)
                if (it is DisburseException) {
                    // A DisburseException means a retry would fail again, such as a missing email
                    // or SKU or a currency mismatch, so the cache row is dropped. Other errors
                    // leave it in place for a later retry.
                    deleteCachedPurchase(p).subscribe().addTo(disposable)
                }
                PurchaseResult(p, null, it)
            }
            .let {
                trackProcessPurchase(it).toObservable()
            }
    }

    // try to disburse cached purchases
    private fun disburseCachedPurchase(p: Purchase): Observable<PurchaseResult> {
        // Same payout, cleanup and error handling as the tail of verifyAndDisbursePurchase,
        // without the verify, consume, cache or overall purchase tracking steps.
        return trackDisbursement(disburseGold(p))
            .flatMap { disbursedResponse ->
                deleteCachedPurchase(p)
                    .map { disbursedResponse }
            }
            .map {
                PurchaseResult(p, it, null)
            }
            .onErrorReturn {
                Logger.e(it)
                if (it is DisburseException) {
                    deleteCachedPurchase(p).subscribe().addTo(disposable)
                }
                PurchaseResult(p, null, it)
            }.toObservable()
    }

    private fun verifyPurchase(purchase: Purchase): Single<Purchase> {
        Logger.d("Verifying $purchase")
        // The backend checks the original JSON against its signature. The purchase passes through
        // unchanged when the check succeeds.
        return walletSource.verifyGooglePlayPurchase(purchase.originalJson, purchase.signature)
            .map { purchase }
    }

    private fun consumePurchase(purchase: Purchase): Single<Purchase> {
        Logger.d("Consuming $purchase")
        val consumeParams = ConsumeParams.newBuilder()
            .setPurchaseToken(purchase.purchaseToken)
            .build()

        // Adapts the callback to a Single. Any response other than OK fails with the client's
        // debug message, which stops the chain before caching or payout.
        return Single.create { emitter ->
            billingClient.consumeAsync(consumeParams) { billingResult, _ ->
                //This is for tracking purpose
                analyticsManager.trackBillingPurchaseConsumed(
                    billingResponseName(billingResult)
                )
                when (billingResult.responseCode) {
                    BillingClient.BillingResponseCode.OK -> {
                        emitter.onSuccess(purchase)
                    }
                    else -> {
                        emitter.onError(ConsumePurchaseException(billingResult.debugMessage))
                    }
                }
            }
        }
    }

    private fun cachePurchase(purchase: Purchase): Single<Purchase> {
        Logger.d("Caching $purchase")
        // Stored under the current user's UUID so disburseCachedPurchases can find it for that
        // user.
        return purchaseModel.savePurchases(getRazerUserUuid(), purchase)
            .toSingleDefault(purchase)
    }

    private fun deleteCachedPurchase(purchase: Purchase): Single<Purchase> {
        Logger.d("Deleting cached $purchase")
        return purchaseModel.removePurchase(purchase)
            .toSingleDefault(purchase)
    }

    /**
     * Fails early on a missing email or empty SKU list. Only the first SKU of the purchase is sent
     * for payout.
     */
    private fun disburseGold(purchase: Purchase): Single<DisburseGoldResponse> {
        Logger.d("Disbursing $purchase")
        val emailStr = userManager.currentCortexUser.email
        return if (emailStr.isNullOrEmpty()) {
            Single.error(DisburseException("User email is empty"))
        } else if (purchase.skus.isEmpty()) {
            Single.error(DisburseException("Purchase sku list is empty"))
        } else {
            // When the preference is set, a fixed string replaces the user's email in the request.
            val email = if (cortexPref.shouldForceGoldPurchaseRefund) "testing-force-refund-from-cortex" else emailStr
            walletSource.disburseGold(purchase.purchaseToken, purchase.skus[0], email)
        }.map { disbursedResp ->
            checkGoldCurrency(disbursedResp)
        }
    }

    private fun getRazerUserUuid(): String {
        // Falls back to "UNKNOWN", so every user without a UUID shares the same cache key and
        // account hash.
        return userManager.currentCortexUser.razerUserUUID ?: "UNKNOWN"
    }

    /**
     * Hex MD5 of the user UUID, used to tag checkouts and to match purchases back to this user.
     * BigInteger.toString drops leading zeros, for example a digest starting 0x0a yields 31
     * digits, so padStart restores the fixed 32 characters.
     */
    private fun obfuscatedAccountId(): String {
        val digest = MessageDigest.getInstance("MD5")
        val bytes = getRazerUserUuid().toByteArray(Charsets.UTF_8)
        val md5 = digest.digest(bytes)
        val hexString = BigInteger(1, md5).toString(16)
        return hexString.padStart(32, '0')
    }

    /**
     * The account hash attached here is what the processPurchases filter later compares against. A
     * purchase made without it is never processed.
     */
    fun launchBillingFlow(activity: Activity, skuDetails: SkuDetails) {
        val purchaseParams = BillingFlowParams.newBuilder()
            .setSkuDetails(skuDetails)
            .setObfuscatedAccountId(obfuscatedAccountId())
            .build()

        val billingResult = billingClient.launchBillingFlow(activity, purchaseParams)
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            // Set only on a successful launch, so refreshes wait until onPurchasesUpdated reports
            // back.
            billingFlowActive = true
        } else {
            Logger.e("launchBillingFlow failed: ${billingResult.debugMessage}")
        }
    }

    fun getPurchaseResults(): PublishSubject<List<PurchaseResult>> {
        // Returns the subject itself, not a read-only view.
        return purchaseResultsSubject
    }

    fun getProcessingState(): PublishSubject<ProcessingState> {
        return processingStateSubject
    }

    fun disposeAll() {
        // Ends all running chains. Later calls still run but their subscriptions are disposed
        // right away.
        disposable.dispose()
    }

    /**
     * A mismatch between the paid-out currency and the wallet's currency is always logged, but it
     * becomes a DisburseException only when debug is unlocked. Otherwise the response passes
     * through.
     */
    private fun checkGoldCurrency(disbursedResp: DisburseGoldResponse): DisburseGoldResponse {
        if (disbursedResp.goldCurrency != getGoldCurrency()) {
            Logger.e(
                "Disbursed Gold Currency does not match with actual Razer Gold Currency. " +
                        "${disbursedResp.goldCurrency} != ${getGoldCurrency()}"
            )

            if (cortexPref.isDebugUnlocked) {
                throw DisburseException("Disbursed Gold Currency does not match with actual Razer Gold Currency.")
            }
        }

        return disbursedResp
    }

    private fun <T> trackProcessPurchase(single: Single<T>): Single<T> {
        // The start time is taken when the wrapper is built, not when it is subscribed. The
        // duration is in whole seconds, so 2999 ms reports as 2.
        val startTime = currentTimeMillis()

        return single
            .doOnSuccess {
                analyticsManager.trackGoldPurchaseCompleted(
                    ((currentTimeMillis() - startTime) / 1000).toInt(),
                    true,
                    null
                )
            }
            .doOnError { error ->
                analyticsManager.trackGoldPurchaseCompleted(
                    ((currentTimeMillis() - startTime) / 1000).toInt(),
                    false,
                    error.message ?: "unknown error:${error.javaClass.simpleName}"
                )
            }
    }

    /**
     * Same timing scheme as trackProcessPurchase, but for the payout call alone and reported as a
     * disburse event.
     */
    private fun trackDisbursement(single: Single<DisburseGoldResponse>): Single<DisburseGoldResponse> {
        val startTime = currentTimeMillis()

        return single
            .doOnSuccess {
                analyticsManager.trackGoldDisburseCompleted(
                    ((currentTimeMillis() - startTime) / 1000).toInt(),
                    true,
                    null
                )
            }
            .doOnError { error ->
                analyticsManager.trackGoldDisburseCompleted(
                    ((currentTimeMillis() - startTime) / 1000).toInt(),
                    false,
                    error.message ?: "unknown error:${error.javaClass.simpleName}"
                )
            }
    }

    /**
     * Turns a response code into a readable name for analytics. Codes not listed map to "UNKNOWN".
     */
    private fun billingResponseName(billingResult: BillingResult): String {
        return when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.SERVICE_TIMEOUT -> "SERVICE_TIMEOUT"
            BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED -> "FEATURE_NOT_SUPPORTED"
            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> "SERVICE_DISCONNECTED"
            BillingClient.BillingResponseCode.OK -> "OK"
            BillingClient.BillingResponseCode.USER_CANCELED -> "USER_CANCELED"
            BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE -> "SERVICE_UNAVAILABLE"
            BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> "BILLING_UNAVAILABLE"
            BillingClient.BillingResponseCode.ITEM_UNAVAILABLE -> "ITEM_UNAVAILABLE"
            BillingClient.BillingResponseCode.DEVELOPER_ERROR -> "DEVELOPER_ERROR"
            BillingClient.BillingResponseCode.ERROR -> "ERROR"
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> "ITEM_ALREADY_OWNED"
            BillingClient.BillingResponseCode.ITEM_NOT_OWNED -> "ITEM_NOT_OWNED"
            else -> "UNKNOWN"
        }
    }

    private fun querySkuDetailsAsync(productIds: List<String>): Single<List<SkuDetails>> {
        val params = SkuDetailsParams.newBuilder()
            .setSkusList(productIds)
            .setType(BillingClient.SkuType.INAPP)
            .build()

        Logger.d("querySkuDetailsAsync for INAPP")
        // Wraps the client callback in a Single. The disposed check drops a late callback, for
        // example one that arrives after the timeout below has already fired.
        return Single.create<List<SkuDetails>> { emitter ->
            billingClient.querySkuDetailsAsync(params) { billingResult, skuDetailsList ->
                if (emitter.isDisposed) {
                    Logger.d("querySkuDetailsAsync emitter is disposed")
                    return@querySkuDetailsAsync
                }

                Logger.i("fetchSkuDetails: billingResult.responseCode=${billingResult.responseCode}")
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    // A null list with OK becomes an empty list rather than an error.
                    emitter.onSuccess(skuDetailsList ?: emptyList())
                } else {
                    Logger.e(billingResult.debugMessage)
                    emitter.onError(
                        QuerySkuDetailsAsyncException(billingResult.debugMessage)
                    )
                }
            }
        }.timeout(15, TimeUnit.SECONDS)
            .onErrorResumeNext { error ->
                if (error is TimeoutException) {
                    Single.error(
                        QuerySkuDetailsAsyncException("Timeout when fetching sku details")
                    )
                } else {
                    Single.error(error)
                }
            }
    }

    private fun reconnectBilling() {
        // Reuses the same client and listener, so a success goes through onBillingSetupFinished
        // again.
        billingClient.startConnection(this)
    }

    // retries with a doubling delay, capped at 15 minutes
    private fun scheduleReconnect() {
        // The current delay is used first and then doubled, giving 1 s, 2 s, 4 s and so on. After
        // the 512 s attempt the next value, 1024 s, is capped at 900 s.
        mainHandler.postDelayed({ reconnectBilling() }, retryDelayMs)
        retryDelayMs = min(retryDelayMs * 2, TimeUnit.MINUTES.toMillis(15))
    }

    /**
     * Groups the table's rows by currency code in file order. Any read or parse failure is logged
     * and leaves the map empty, and callers then treat every currency as unknown.
     */
    private fun loadCurrencyMetaTable(): Map<String, List<CurrencyMeta>> {
        val result = mutableMapOf<String, MutableList<CurrencyMeta>>()
        try {
            val json =
                app.assets.open("currency-meta-table.json").reader(Charsets.UTF_8).use { it.readText() }
            val listType: Type = TypeToken.get(CurrencyMetaList::class.java).type
            val metaList: List<CurrencyMeta> = gson.fromJson(json, listType)
            metaList.forEach { currencyMeta ->
                val current = result.getOrPut(
                    currencyMeta.currencyCode,
                    { mutableListOf() }
                )
                current.add(currencyMeta)
                result[currencyMeta.currencyCode] = current
            }
        } catch (e: Throwable) {
            Logger.w(e)
        }

        return result
    }

    private fun fetchInAppProductIds(): Single<List<String>> {
        return remoteConfigSource.getConfig(networkManager.hasNetworkConnection())
            .flatMap { config ->
                if (!userManager.currentCortexUser.isGoldWalletSupported) {
                    val error = GoldWalletNotSupportedForAccountException("Gold not supported")
                    walletSource.resetGoldWallet()
                    Single.error(error)
                } else {
                    // The SKU ids come from the gold purchase config entry for the wallet's
                    // currency.
                    walletSource.getGoldWallet().map { wallet -> getGoldSkuList(config, wallet) }
                }
            }
    }

    /**
     * A false flag fails with GoogleAccountNotAddedException. A client that isn't ready fails with
     * BillingClientNotReadyException. Otherwise the remote-config product ids are fetched.
     */
    private fun checkGoogleAccountForSkus(hasGoogleAccount: Boolean): Single<List<String>> {
        return when {
            hasGoogleAccount -> {
                when {
                    billingClient.isReady -> {
                        Logger.i("fetchSkuDetails: getInAppPurchaseProductIds")
                        fetchInAppProductIds()
                    }
                    else -> {
                        Logger.w("fetchSkuDetails: Billing Client is not ready")
                        Single.error(BillingClientNotReadyException())
                    }
                }
            }
            else -> {
                Logger.w("fetchSkuDetails: Has Google account false")
                Single.error(GoogleAccountNotAddedException())
            }
        }
    }

    private fun querySkuDetailsForProducts(productIds: List<String>): Single<List<SkuDetails>> {
        Logger.i("fetchSkuDetails: querySkuDetailsAsync with productIds=$productIds")
        return querySkuDetailsAsync(productIds)
    }

    private fun checkGooglePlayAccount(): Single<Boolean> {
        // Throws only when Play services exist but the client is not connected. If Play services
        // are missing this returns true, and callers run their own availability check first.
        return Single.fromCallable {
            if (isGooglePlayServicesAvailable() &&
                billingClient.connectionState != BillingClient.ConnectionState.CONNECTED
            ) {
                throw BillingClientNotReadyException()
            }
            true
        }.timeout(15, TimeUnit.SECONDS).onErrorResumeNext { error ->
            if (error is TimeoutException) {
                Single.error(
                    TimeoutException("Timeout when checking google account")
                )
            } else {
                Single.error(error)
            }
        }
    }

    private fun buildCurrencyItem(currencyCode: String): CurrencyItem {
        // A currency missing from the table gives an empty country list, not an error.
        val countries = currencyMetaMap[currencyCode]?.map {
            it.countryCode
        } ?: emptyList()
        return CurrencyItem(
            originalCurrencyCode = currencyCode,
            countryCodes = countries
        )
    }

    private fun getGoldCurrencies(config: FirebaseRemoteConfig): Set<String> {
        // The currencies are the keys of the gold purchase config. A missing or unparsable config
        // gives an empty set.
        return config.getGoldPurchaseConfigs(gson)?.keys ?: emptySet()
    }

    /**
     * Keeps only currencies present in the bundled table. For example, config {USD, EUR, XYZ}
     * against a table with USD and EUR gives {USD, EUR}.
     */
    private fun filterCurrencies(currencies: Set<String>): Set<String> {
        val valid = currencyMetaMap.keys
        val filtered = mutableListOf<String>()
        currencies.forEach {
            if (valid.contains(it)) {
                filtered.add(it)
            }
        }
        return filtered.toSet()
    }

    /**
     * Remote-config gold currencies, narrowed to those the bundled currency table knows.
     */
    fun getSupportedCurrencies(): Single<Set<String>> {
        return remoteConfigSource.getConfig(networkManager.hasNetworkConnection())
            .map { config -> getGoldCurrencies(config) }
            .flatMap { currencies -> filterSupportedCurrencies(currencies) }
    }

    private fun filterSupportedCurrencies(currencies: Set<String>): Single<Set<String>> {
        return Single.fromCallable { filterCurrencies(currencies) }
    }

    private fun getGoldSkuList(config: FirebaseRemoteConfig, wallet: GoldWallet): List<String> {
        // A wallet without a currency has not been set up, so there is no SKU list to choose from.
        val goldCurrency = wallet.goldCurrency
            ?: throw GoldWalletNotCreatedException()
        // A missing entry or a null list raises the unsupported error. An empty list is returned
        // as it is and leads to a SKU query with no ids.
        val skuList = config.getGoldPurchaseConfigs(gson)?.get(goldCurrency)?.skuList
        return skuList ?: throw GoldWalletCurrencyNotSupportedException("$goldCurrency is not supported for gold purchase")
    }

    private fun hasGoldSkus(currency: String, config: FirebaseRemoteConfig): Boolean {
        // False when the config, the currency entry or its list is missing, and also when the list
        // is empty.
        return !config.getGoldPurchaseConfigs(gson)?.get(currency)?.skuList.isNullOrEmpty()
    }

    private fun getGoldMaxBalance(currency: String, config: FirebaseRemoteConfig): Double {
        // A missing config, currency entry or limit means no cap, shown as Double.MAX_VALUE.
        return config.getGoldPurchaseConfigs(gson)?.get(currency)?.maxGoldBalance ?: Double.MAX_VALUE
    }
}
