/*
 * Connects to Google Play Billing, turns completed in-app purchases into wallet credit, and
 * exposes store, currency and config data to callers. Each purchase goes through verify, consume,
 * cache locally, disburse and delete from cache. If disbursement fails without a
 * DisburseException, the local cache entry stays and is retried after the next successful billing
 * setup. Results and busy/idle states are pushed through two PublishSubjects rather than returned.
 * Connection loss is handled by reconnecting with a doubling delay.
 */
package com.daltanor.cortex.managers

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
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.daltanor.cortex.CortexApplication
import com.daltanor.cortex.analytics.AnalyticsManager
import com.daltanor.cortex.data.CortexPreferences
import com.daltanor.cortex.db.DatabaseHelper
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
import com.daltanor.cortex.models.cms.SKUItem
import com.daltanor.cortex.models.cms.SKUItemType
import com.daltanor.cortex.sources.ContentfulSource
import com.daltanor.cortex.sources.RemoteConfigSource
import com.daltanor.cortex.sources.WalletSource
import com.daltanor.cortex.sources.getGoldPurchaseConfigs
import app.util.addTo
import com.daltanor.cortex.utils.now
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import kotlinx.coroutines.rx2.rxSingle
import java.io.InputStreamReader
import java.math.BigInteger
import java.security.MessageDigest
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import kotlin.math.min

class BillingManager(
    val app: CortexApplication,
    private val userManager: CortexUserManager,
    private val walletSource: WalletSource,
    private val cortexPref: CortexPreferences,
    private val contentfulSource: ContentfulSource,
    private val databaseHelper: DatabaseHelper,
    private val gson: Gson,
    private val analyticsManager: AnalyticsManager,
    private val networkManager: NetworkManager,
    private val remoteConfigSource: RemoteConfigSource
) : BillingClientStateListener, PurchasesUpdatedListener {

    /**
     * Emits one list per processed batch, with one PurchaseResult for each purchase, whether it
     * succeeded or failed. As a PublishSubject it reaches only subscribers already attached, and
     * after onError it is terminated, so later onNext calls are dropped.
     */
    private val processedPurchaseSubject = PublishSubject.create<List<PurchaseResult>>()

    /**
     * Carries a response code and a busy flag: true when purchase processing starts, false when it
     * ends or when a purchase update reports a non-OK result.
     */
    private val processingStateSubject = PublishSubject.create<ProcessingState>()

    /**
     * True from a successful launchBillingFlow until the next onPurchasesUpdated; resume() skips
     * its refresh while this is set.
     */
    @Volatile
    private var isBillingFlowInProcess: Boolean = false

    /**
     * Guards processPurchases so that only one batch chain runs at a time; reset in that chain's
     * doFinally.
     */
    @Volatile
    private var isProcessingPurchases: Boolean = false

    /**
     * Currency code to table rows read from the bundled asset; on a read or parse failure it stays
     * empty for the life of this object, because lazy caches the result.
     */
    private val currencyMetaMap: Map<String, List<CurrencyMeta>> by lazy { readCurrencyMetaMap() }

    /**
     * Union of every country code across all currencies; duplicates listed under several
     * currencies collapse into one set entry.
     */
    val countryCodes: Set<String> by lazy {
        mutableSetOf<String>().apply {
            currencyMetaMap.values.forEach { list ->
                addAll(list.map { it.countryCode })
            }
        }
    }

    private val disposable = CompositeDisposable()

    private val billingClient: BillingClient

    private var reconnectMilliseconds = RECONNECT_TIMER_START_MS

    /**
     * Snapshot of the wallet observable's current value; null when no wallet value or currency is
     * present.
     */
    val razerGoldCurrency: String?
        get() = walletSource.observeGoldWallet().value?.goldCurrency

    init {
        // Load the currency meta table in the background
        Completable.fromCallable { currencyMetaMap }
            .subscribeOn(Schedulers.io())
            .subscribe {}
            .addTo(disposable)

        val builder = BillingClient.newBuilder(app.applicationContext)
        // setListener(this) routes purchase results to onPurchasesUpdated, and
        // startConnection(this) leads to onBillingSetupFinished or onBillingServiceDisconnected.
        builder.enablePendingPurchases()
        builder.setListener(this)
        billingClient = builder.build()

        timber.log.Timber.d("connectToPlayBillingService")
        billingClient.startConnection(this)
    }

    fun clear() {
        // clear() disposes current subscriptions but leaves the CompositeDisposable usable, so
        // later subscriptions can still be added.
        disposable.clear()
    }

    /**
     * Order of checks: Play services synchronously, then client connection, then product ids from
     * remote config and the wallet currency, then the store query. Any failure ends the Single
     * with the matching exception.
     */
    fun fetchSkuDetails(): Single<List<SkuDetails>> {
        timber.log.Timber.v("fetchSkuDetails: Start")
        if (!isGooglePlayServiceAvailable()) {
            return Single.error(GooglePlayServiceNotAvailableException())
        }
        return hasAtLeastOneGoogleAccount()
            .onErrorResumeNext {
                // Replaces the timeout with a plain Exception that carries a readable message;
                // other errors pass through unchanged.
                if (it is TimeoutException) {
                    Single.error(Exception("Timeout when checking existed google account"))
                } else {
                    Single.error(it)
                }
            }
            .flatMap {
                if (!it) {
                    timber.log.Timber.w("fetchSkuDetails: Has Google account false")
                    Single.error(GoogleAccountNotAddedException())
                } else if (!billingClient.isReady) {
                    timber.log.Timber.w("fetchSkuDetails: Billing Client is not ready")
                    Single.error(BillingClientNotReadyException())
                } else {
                    timber.log.Timber.v("fetchSkuDetails: getInAppPurchaseProductIds")
                    getInAppPurchaseProductIds()
                }
            }
            .flatMap { productIds ->
                timber.log.Timber.v("fetchSkuDetails: querySkuDetailsAsync with productIds=$productIds")
                querySkuDetailsAsync(productIds) }
            .subscribeOn(Schedulers.io())
    }

    /**
     * Learns the store's currency by querying one fixed SKU and reading its priceCurrencyCode. If
     * the SKU is not returned, the Single fails with QuerySkuDetailsAsyncException.
     */
    private fun fetchSkuForCurrency(): Single<String> {
        if (!isGooglePlayServiceAvailable()) {
            return Single.error(GooglePlayServiceNotAvailableException())
        }
        return hasAtLeastOneGoogleAccount()
            .flatMap {
                if (!it) {
                    Single.error(GoogleAccountNotAddedException())
                } else if (!billingClient.isReady) {
                    timber.log.Timber.d("fetchSkuForCurrency: Billing Client is not ready")
                    Single.error(BillingClientNotReadyException())
                } else {
                    querySkuDetailsAsync(listOf(DEFAULT_EXISTED_SKU)).map { skuDetails ->
                        if (skuDetails.isEmpty()) throw QuerySkuDetailsAsyncException("SKU $DEFAULT_EXISTED_SKU not existed.")
                        skuDetails[0].priceCurrencyCode
                    }
                }
            }
    }

    /**
     * Wraps the callback-based consume in a Single. Analytics are recorded for every result, and
     * any non-OK code fails the Single with the store's debug message.
     */
    private fun consumePurchase(purchase: Purchase): Single<Purchase> {
        timber.log.Timber.d("Consuming $purchase")

        val params = ConsumeParams.newBuilder()
            .setPurchaseToken(purchase.purchaseToken)
            .build()

        return Single.create { emitter ->
            billingClient.consumeAsync(params) { billingResult, _ ->
                analyticsManager.eventActionGooglePlayBillingPurchaseConsumed(getResponseMessage(billingResult))
                if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
                    emitter.onError(ConsumePurchaseException(billingResult.debugMessage))
                } else {
                    emitter.onSuccess(purchase)
                }
            }
        }
    }

    /**
     * Stores the purchase under the current user's uuid on an io thread. This runs after
     * consumption so that a later disburse failure still leaves a record for
     * disburseCachedPurchases to retry.
     */
    private fun cacheConsumedPurchase(purchase: Purchase): Single<Purchase> {
        timber.log.Timber.d("Caching $purchase")

        return Single.just(purchase)
            .map {
                databaseHelper.putPurchases(getRazerUuid(), purchase)
                it
            }
            .subscribeOn(Schedulers.io())

    }

    /**
     * The server response is discarded; success only passes the same purchase on, and an error
     * stops the chain before consumption.
     */
    private fun verifyPurchase(purchase: Purchase): Single<Purchase> {
        timber.log.Timber.d("Verifying $purchase")

        val jsonString = purchase.originalJson
        val signature = purchase.signature

        return walletSource.verifyGooglePlayPurchase(jsonString, signature)
            .map {
                purchase
            }
    }

    /**
     * Credits the purchase through the wallet, using its first SKU as the entitlement id. It fails
     * early with DisburseException if the user email or the SKU list is empty.
     */
    private fun disburseEntitlement(purchase: Purchase): Single<DisburseGoldResponse> {
        timber.log.Timber.d("Disbursing $purchase")

        val email = userManager.cortexUser.email
        if (email.isNullOrEmpty()) {
            return Single.error(DisburseException("User email is empty"))
        } else {
            if (purchase.skus.isEmpty()) {
                return Single.error(DisburseException("Purchase sku list is empty"))
            }
            val publisherEntitlementId: String = purchase.skus[0]
            return walletSource.disburseGold(
                purchase.purchaseToken,
                publisherEntitlementId,
                if (cortexPref.shouldForceGoldPurchaseRefund) "testing-force-refund-from-cortex" else email
            )
                .map {
                    val disburseGoldCurrency = it.goldCurrency
                    val currentRazerGoldCurrency = razerGoldCurrency
                    // A currency mismatch is only logged unless the verbose UI preference is set.
                    // In that case it becomes a DisburseException, which also causes the cache
                    // entry to be deleted.
                    if (disburseGoldCurrency != currentRazerGoldCurrency) {
                        timber.log.Timber.e("Disbursed Gold Currency does not match with actual Razer Gold Currency. $disburseGoldCurrency != $currentRazerGoldCurrency")
                        if (cortexPref.isShowVerboseInformationOnUI) {
                            throw DisburseException("Disbursed Gold Currency does not match with actual Razer Gold Currency.")
                        }
                    }
                    it
                }
        }
    }

    /**
     * startTime is taken when this extension is called, which is while the chain is assembled
     * inside flatMap, just before subscription. The elapsed difference from now() is divided by
     * 1000 and cut to Int.
     */
    private fun Single<DisburseGoldResponse>.measureDisburseEntitlement(): Single<DisburseGoldResponse> {
        val startTime = now()
        return doOnSuccess {
            analyticsManager.eventActionGoldDisburseApiCompleted(((now() - startTime) / 1000).toInt(), true, null)
        }.doOnError {
            analyticsManager.eventActionGoldDisburseApiCompleted(
                ((now() - startTime) / 1000).toInt(),
                false,
                it.message ?: "unknown error:${it.javaClass.simpleName}"
            )
        }
    }

    /**
     * Same timing as measureDisburseEntitlement, but it spans the whole per-purchase chain;
     * failures caught by onErrorReturn upstream count as successes here.
     */
    private fun Single<PurchaseResult>.measureProcessPurchase(): Single<PurchaseResult> {
        val startTime = now()
        return doOnSuccess {
            analyticsManager.eventActionGoldPurchaseCompleted(((now() - startTime) / 1000).toInt(), true, null)
        }.doOnError {
            analyticsManager.eventActionGoldPurchaseCompleted(
                ((now() - startTime) / 1000).toInt(),
                false,
                it.message ?: "unknown error:${it.javaClass.simpleName}"
            )
        }
    }

    /**
     * Retries purchases that were consumed and cached but not disbursed. Verify and consume are
     * skipped because those steps already succeeded before caching. flatMap runs the purchases
     * concurrently, so the result order may differ from the cache order.
     */
    private fun disburseCachedPurchases() {
        databaseHelper
            .getCachedPurchases(getRazerUuid())
            .flattenAsObservable { it }
            .flatMap { purchase ->
                disburseEntitlement(purchase)
                    .measureDisburseEntitlement()
                    .flatMap { disburseResponse ->
                        deletePurchaseCache(purchase)
                            .map { disburseResponse }
                    }
                    .map { PurchaseResult(purchase, disburseGoldResponse = it) }
                    .onErrorReturn {
                        timber.log.Timber.e(it)
                        // A DisburseException means the server refused, so the entry is dropped
                        // and not retried. Other errors, such as network failures, keep the entry
                        // for the next billing setup.
                        if (it is DisburseException) {
                            // only delete purchase cache
                            // when disburse is failed
                            deletePurchaseCache(purchase)
                                .subscribe()
                                .addTo(disposable)
                        }
                        // Returning a result instead of an error lets toList still emit one entry
                        // for each purchase when some fail.
                        PurchaseResult(purchase, error = it)
                    }
                    .toObservable()
            }
            .toList()
            .subscribeOn(Schedulers.io())
            .subscribe({
                processedPurchaseSubject.onNext(it)
                timber.log.Timber.d("Finished disburseCachedPurchases ${it.map(PurchaseResult::purchase)}")
            }, {
                // Reached only if reading the cache itself fails, since per-purchase errors are
                // already turned into results.
                processedPurchaseSubject.onError(it)
                timber.log.Timber.e(it)
            })
            .addTo(disposable)
    }

    private fun deletePurchaseCache(purchase: Purchase): Single<Purchase> {
        timber.log.Timber.d("Deleting cached $purchase")

        return Single.just(purchase)
            .map {
                databaseHelper.removePurchases(purchase)
                it
            }
            .subscribeOn(Schedulers.io())
    }

    @Synchronized
    private fun processPurchases(purchases: Set<Purchase>) {
        if (isProcessingPurchases) {
            timber.log.Timber.d("processPurchases is in process")
            return
        }
        processingStateSubject.onNext(ProcessingState(BillingClient.BillingResponseCode.OK, true))

        timber.log.Timber.d("processPurchases called")

        // Only PURCHASED items are handled, so pending ones wait for a later update. The account
        // id must equal the hash sent in launchBillingFlow, so purchases made for another user are
        // left untouched.
        val filteredContent = purchases
            .filter { purchase ->
                purchase.purchaseState == Purchase.PurchaseState.PURCHASED
            }
            .filter {
                it.accountIdentifiers?.obfuscatedAccountId == getHashedRazerUuid()
            }

        timber.log.Timber.d("processPurchases filtered content $filteredContent")
        // Nothing to do: the busy state emitted above is closed right away, and the flag is never
        // set.
        if (filteredContent.isEmpty()) {
            processingStateSubject.onNext(ProcessingState(BillingClient.BillingResponseCode.OK, false))
            return
        }

        isProcessingPurchases = true

        // Steps per purchase: verify, consume, cache, disburse, delete cache. A failure at any
        // step skips the steps after it. A purchase that fails before caching is not stored, so it
        // can only come back through a later store query.
        Single.just(filteredContent)
            .flattenAsObservable { it }
            .flatMap { purchase ->
                verifyPurchase(purchase)
                    .flatMap { consumePurchase(it) }
                    .flatMap { cacheConsumedPurchase(it) }
                    .flatMap { disburseEntitlement(it).measureDisburseEntitlement() }
                    .flatMap { disburseResponse ->
                        deletePurchaseCache(purchase)
                            .map { disburseResponse }
                    }
                    .map { PurchaseResult(purchase, disburseGoldResponse = it) }
                    .onErrorReturn {
                        timber.log.Timber.e(it)
                        if (it is DisburseException) {
                            // only delete purchase cache
                            // when disburse is failed
                            deletePurchaseCache(purchase)
                                .subscribe()
                                .addTo(disposable)
                        }
                        PurchaseResult(purchase, error = it)
                    }
                    .measureProcessPurchase()
                    .toObservable()
            }
            .toList()
            .subscribeOn(Schedulers.io())
            .doFinally {
                processingStateSubject.onNext(ProcessingState(BillingClient.BillingResponseCode.OK, false))
                isProcessingPurchases = false
            }
            .subscribe({
                processedPurchaseSubject.onNext(it)
                timber.log.Timber.d("Finished processPurchases ${it.map { result -> result.purchase }}")
            }, {
                processedPurchaseSubject.onError(it)
                timber.log.Timber.e(it)
            })
            .addTo(disposable)
    }

    /**
     * Returns the subject itself, so subscribers only see batches finished after they subscribe.
     */
    fun getProcessedPurchaseList(): PublishSubject<List<PurchaseResult>> = processedPurchaseSubject

    fun getProcessingState(): PublishSubject<ProcessingState> = processingStateSubject

    fun launchBillingFlow(activity: Activity, skuDetails: SkuDetails) {
        // The hashed uuid attached here is what processPurchases later compares, to match the
        // purchase to this user.
        val flowParams = BillingFlowParams.newBuilder()
            .setSkuDetails(skuDetails)
            .setObfuscatedAccountId(getHashedRazerUuid())
            .build()

        val response = billingClient.launchBillingFlow(activity, flowParams)
        // The flag is set only on OK; on failure no purchase update is expected, so resume() is
        // not blocked.
        if (response.responseCode == BillingClient.BillingResponseCode.OK) {
            isBillingFlowInProcess = true
        } else {
            timber.log.Timber.e("launchBillingFlow failed: ${response.debugMessage}")
        }
    }

    override fun onBillingServiceDisconnected() {
        timber.log.Timber.d("onBillingServiceDisconnected")
        retryBillingServiceConnectionWithExponentialBackoff()
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        timber.log.Timber.d(
            "onBillingSetupFinished billingResult = ${billingResult.responseCode}"
        )
        // Schedules a retry with the current delay, then doubles it for the next attempt.
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            retryBillingServiceConnectionWithExponentialBackoff()
            timber.log.Timber.d(
                billingResult.debugMessage
            )
        } else {
            // Resets backoff, then handles both purchases still open in the store and purchases
            // cached locally from an earlier run.
            reconnectMilliseconds = RECONNECT_TIMER_START_MS
            timber.log.Timber.d(
                "onBillingSetupFinished successfully"
            )

            processActivePurchases()
            disburseCachedPurchases()
        }
    }

    /**
     * Delays double from 1000 ms up to a 900000 ms cap. Retries 1 to 10 wait 1000, 2000, ...
     * 512000 ms; retry 11 would need 1024000 ms, so it and all later ones wait 900000 ms. The
     * handler posts to the main looper.
     */
    private fun retryBillingServiceConnectionWithExponentialBackoff() {
        handler.postDelayed({ billingClient.startConnection(this@BillingManager) }, reconnectMilliseconds)
        reconnectMilliseconds = min(reconnectMilliseconds * 2, RECONNECT_TIMER_MAX_TIME_MS)
    }

    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: List<Purchase>?
    ) {
        timber.log.Timber.d(
            "onPurchasesUpdated billingResult=${billingResult.responseCode} debugMsg=${billingResult.debugMessage} purchases=${purchases?.map { it.purchaseToken } ?: emptyList()}"
        )

        analyticsManager.eventActionGooglePlayBillingPurchaseUpdated(getResponseMessage(billingResult), billingResult.debugMessage)

        when (billingResult.responseCode) {
            // An already-owned item is likely a purchase still waiting to be consumed, so active
            // purchases are queried again to finish it.
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                timber.log.Timber.d(billingResult.debugMessage)
                processActivePurchases()
                processingStateSubject.onNext(ProcessingState(billingResult.responseCode, false))
            }

            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> {
                processingStateSubject.onNext(ProcessingState(billingResult.responseCode, false))
            }

            // A null list is skipped; processPurchases emits its own busy and idle states, so none
            // is sent here.
            BillingClient.BillingResponseCode.OK -> {
                purchases?.also { processPurchases(it.toSet()) }
            }

            // Only logged; no state is emitted, so observers waiting for an idle state get none
            // for this code.
            BillingClient.BillingResponseCode.DEVELOPER_ERROR -> {
                timber.log.Timber.e(
                    "onPurchasesUpdated: Developer error means that Google Play " +
                            "does not recognize the configuration. If you are just getting started, " +
                            "make sure you have configured the application correctly in the " +
                            "Google Play Console. The SKU product ID must match and the APK you " +
                            "are using must be signed with release keys."
                )
            }

            else -> {
                timber.log.Timber.e(billingResult.debugMessage)
                processingStateSubject.onNext(ProcessingState(billingResult.responseCode, false))
            }
        }

        // Cleared for every response code, so resume() may refresh again after any outcome.
        isBillingFlowInProcess = false
    }

    /** Looks at the store's active purchases again (when the billing screen resumes). */
    fun refreshActivePurchases() = processActivePurchases()

    /**
     * Queries the store's open INAPP purchases in a coroutine wrapped as a Single and feeds them
     * to processPurchases, whose own guard drops the call if a batch is already running.
     */
    private fun processActivePurchases() {
        timber.log.Timber.d(
            "processActivePurchases called"
        )

        // The local name shadows the field, which is why the subscription is added to
        // this.disposable.
        val disposable = rxSingle {
            val inappResult = billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP)

            timber.log.Timber.d(
                "processActivePurchases INAPP results: ${inappResult.purchasesList.map { it.purchaseToken }}"
            )
            processPurchases(inappResult.purchasesList.toSet())
        }
            .subscribe()

        disposable.addTo(this.disposable)
    }

    /**
     * Adapts the callback query to a Single for INAPP products only. A null list on OK becomes an
     * empty list.
     */
    private fun querySkuDetailsAsync(productIds: List<String>): Single<List<SkuDetails>> {
        val params = SkuDetailsParams.newBuilder()
            .setSkusList(productIds)
            .setType(BillingClient.SkuType.INAPP)
            .build()

        timber.log.Timber.d("querySkuDetailsAsync for INAPP")

        return Single.create<List<SkuDetails>> { emitter ->
            billingClient.querySkuDetailsAsync(params) { billingResult, skuDetailsList ->
                timber.log.Timber.v("fetchSkuDetails: billingResult.responseCode=${billingResult.responseCode}")
                if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
                    timber.log.Timber.e(billingResult.debugMessage)
                    emitter.onError(QuerySkuDetailsAsyncException(billingResult.debugMessage))
                } else {
                    emitter.onSuccess(skuDetailsList ?: emptyList())
                }
            }
        }.timeout(FETCH_SKU_DETAILS_TIMEOUT_SEC, TimeUnit.SECONDS)
            .onErrorResumeNext {
                if (it is TimeoutException) {
                    Single.error(QuerySkuDetailsAsyncException("Timeout when fetching sku details"))
                } else {
                    Single.error(it)
                }
            }
    }

    /**
     * Reads the SKU catalogue from contentfulSource on an io thread; billing state is not
     * involved.
     */
    fun queryGooglePlaySKUItems(): Single<List<SKUItem>> {
        return contentfulSource
            .querySKUItems(SKUItemType.GooglePlayInAppPurchaseSKU)
            .subscribeOn(Schedulers.io())
    }

    fun resume() {
        // Skips the refresh while a purchase flow awaits its result or a batch is running, so the
        // same purchases are not started twice.
        if (!isBillingFlowInProcess && !isProcessingPurchases && billingClient.isReady) {
            processActivePurchases()
        }
    }

    /**
     * Pairs the store currency with that currency's country codes from the table. A currency
     * missing from the table gives an empty list.
     */
    fun getGoogleWalletMeta(): Single<GoogleWalletMeta> {
        return fetchSkuForCurrency().map {currency ->
            GoogleWalletMeta(currency, currencyMetaMap[currency]?.map { it.countryCode } ?: emptyList())
        }
            .subscribeOn(Schedulers.io())
    }

    fun isCurrencySupported(currencyCode: String): Single<Boolean> {
        return remoteConfigSource.getConfig(networkManager.isNetworkAvailable())
            .map { config ->
                val goldPurchaseConfigs = config.getGoldPurchaseConfigs(gson)
                // True only if the config has an entry for the currency with a non-empty skuList;
                // a missing config or entry gives false.
                goldPurchaseConfigs?.get(currencyCode)?.skuList?.isNotEmpty() ?: false
            }
    }

    /**
     * Returns the intersection of currencies in remote config and currencies in the bundled table.
     * For example, config {A, B, C} and table {B, C, D} give {B, C}. fromCallable defers the lazy
     * table read until subscription.
     */
    fun getSupportedGoldCurrencies(): Single<Set<String>> {
        return remoteConfigSource.getConfig(networkManager.isNetworkAvailable())
            .map { config ->
                val goldPurchaseConfigs = config.getGoldPurchaseConfigs(gson)
                val supportedGoldCurrencies = goldPurchaseConfigs?.keys ?: emptySet()
                supportedGoldCurrencies
            }
            .flatMap { supportedCurrencies ->
                Single.fromCallable {
                    val googlePlayAddedCurrencyMeta = this@BillingManager.currencyMetaMap.keys
                    supportedCurrencies.filter { googlePlayAddedCurrencyMeta.contains(it) }.toSet()
                }
            }
    }

    fun getMaxGoldBalanceAllowed(currencyCode: String): Single<Double> {
        return remoteConfigSource.getConfig(networkManager.isNetworkAvailable())
            .map { config ->
                val goldPurchaseConfigs = config.getGoldPurchaseConfigs(gson)
                // A missing config or currency entry gives Double.MAX_VALUE, so no balance limit
                // applies.
                goldPurchaseConfigs?.get(currencyCode)?.maxGoldBalance ?: Double.MAX_VALUE
            }

    }

    private fun getInAppPurchaseProductIds(): Single<List<String>> {
        return remoteConfigSource.getConfig(networkManager.isNetworkAvailable())
            .flatMap { config ->
                if (!userManager.cortexUser.isGoldWalletSupported) {
                    val throwable = GoldWalletNotSupportedForAccountException("Gold not supported")
                    walletSource.clearGoldWallet()
                    Single.error(throwable)
                } else {
                    walletSource.queryGoldWallet().map {
                        val currencyCode = it.goldCurrency
                            ?: throw GoldWalletNotCreatedException()
                        val goldPurchaseConfigs = config.getGoldPurchaseConfigs(gson)
                        // An entry with an empty skuList passes through here, whereas
                        // isCurrencySupported treats it as unsupported.
                        val skuList = goldPurchaseConfigs?.get(currencyCode)?.skuList
                            ?: throw GoldWalletCurrencyNotSupportedException("$currencyCode is not supported for gold purchase")

                        skuList
                    }
                }
            }
    }

    /**
     * The digest is read as an unsigned BigInteger and printed in hex. Padding to 32 characters
     * keeps leading zero bytes, for example a digest starting with byte 0x0A gives "0a…" rather
     * than "a…", so it matches the stored account id.
     */
    private fun getHashedRazerUuid(): String {
        val md5 = MessageDigest.getInstance("MD5")

        return BigInteger(1, md5.digest(getRazerUuid().toByteArray()))
            .toString(16).padStart(32, '0')
    }

    private fun getRazerUuid(): String {
        // A missing uuid falls back to one fixed string, so every user without a uuid shares the
        // same cache key and hash.
        return userManager.cortexUser.razerUserUUID ?: "UNKNOWN"
    }

    /**
     * Emits true unless Play services are available and the client is not CONNECTED, in which case
     * it fails with BillingClientNotReadyException. A 15 second timeout is rethrown with a
     * message.
     */
    private fun hasAtLeastOneGoogleAccount(): Single<Boolean> {
        return Single.fromCallable {
            if (isGooglePlayServiceAvailable() && billingClient.connectionState != BillingClient.ConnectionState.CONNECTED) {
                throw BillingClientNotReadyException()
            }
            true
        }
            .timeout(CHECK_GOOGLE_ACCOUNT_TIMEOUT_SEC, TimeUnit.SECONDS)
            .onErrorResumeNext {
                if (it is TimeoutException) {
                    Single.error(TimeoutException("Timeout when checking google account"))
                } else {
                    Single.error(it)
                }
            }
    }

    private fun isGooglePlayServiceAvailable(): Boolean {
        val googleApiAvailability = GoogleApiAvailability.getInstance()
        val status = googleApiAvailability.isGooglePlayServicesAvailable(app)

        // Any status other than SUCCESS, such as one needing an update, counts as unavailable.
        return status == ConnectionResult.SUCCESS
    }

    /**
     * Groups table rows by currency code, keeping file order within each group. Any error is
     * logged and whatever was grouped so far is returned, which is empty if parsing failed.
     */
    private fun readCurrencyMetaMap(): Map<String, List<CurrencyMeta>> {
        val map = mutableMapOf<String, MutableList<CurrencyMeta>>()
        var reader: InputStreamReader? = null
        try {
            reader = app.assets.open("currency-meta-table.json").reader()
            val result = gson.fromJson<List<CurrencyMeta>>(
                reader.readText(),
                TypeToken.get(CurrencyMetaList::class.java).type
            )
            result.forEach {
                val key = it.currencyCode
                if (!map.containsKey(key)) map[key] = mutableListOf()
                (map[key] as MutableList).add(it)
            }
        } catch (e: Throwable) {
            timber.log.Timber.w(e)
        } finally {
            // Closed in finally so the asset stream is released even when parsing throws.
            reader?.close()
        }

        return map
    }

    /**
     * Turns a response code into a readable name for analytics; codes not listed become "UNKNOWN".
     */
    private fun getResponseMessage(billingResult: BillingResult): String = when (billingResult.responseCode) {
        BillingClient.BillingResponseCode.OK -> "OK"
        BillingClient.BillingResponseCode.USER_CANCELED -> "USER_CANCELED"
        BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE -> "SERVICE_UNAVAILABLE"
        BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> "BILLING_UNAVAILABLE"
        BillingClient.BillingResponseCode.ITEM_UNAVAILABLE -> "ITEM_UNAVAILABLE"
        BillingClient.BillingResponseCode.DEVELOPER_ERROR -> "DEVELOPER_ERROR"
        BillingClient.BillingResponseCode.ERROR -> "ERROR"
        BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> "ITEM_ALREADY_OWNED"
        BillingClient.BillingResponseCode.ITEM_NOT_OWNED -> "ITEM_NOT_OWNED"
        BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> "SERVICE_DISCONNECTED"
        BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED -> "FEATURE_NOT_SUPPORTED"
        BillingClient.BillingResponseCode.SERVICE_TIMEOUT -> "SERVICE_TIMEOUT"
        else -> "UNKNOWN"
    }

    companion object {
        private const val CHECK_GOOGLE_ACCOUNT_TIMEOUT_SEC = 15L
        private const val DEFAULT_EXISTED_SKU = "default_sku_item"
        private const val FETCH_SKU_DETAILS_TIMEOUT_SEC = 15L
        /**
         * Reconnect values are in milliseconds; the two timeouts above are in seconds.
         */
        private const val RECONNECT_TIMER_MAX_TIME_MS = 900000L
        private const val RECONNECT_TIMER_START_MS = 1000L
        /**
         * Shared by all instances; retries run on the main thread.
         */
        private val handler = Handler(Looper.getMainLooper())
    }

}
