/*
 * Runs a tournament page named Goama inside a WebView: it loads the launch URL and remote settings
 * into launchData, and it answers the page's JavaScript bridge calls. A requestAsync call returns
 * a UUID at once and runs its handler from requestHandlers on an io thread. The handler later
 * delivers a success or an error under that UUID through asyncResponses. Wallet checks combine
 * walletRepository and billingManager results and turn each failure type into a navigation event
 * for the screen. Allow-lists read during launch loading decide how later achievement events are
 * routed, and every subscription goes into disposables, which clearDisposables and onCleared
 * empty.
 */
package com.daltanor.cortex.ui.goama

import android.os.Bundle
import android.webkit.JavascriptInterface
import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.daltanor.cortex.analytics.AnalyticsManager
import com.daltanor.cortex.analytics.AnalyticsValues as EventCategory
import app.analytics.value
import app.analytics.incrementGoama
import app.analytics.logFreeEntryTap
import app.analytics.logGoamaLaunchError
import app.analytics.logGoamaLaunchSuccess
import app.analytics.logGoldEntryTap
import app.analytics.logSilverEntryTap
import app.analytics.logTournamentEntered
import app.analytics.logEvent
import com.daltanor.cortex.sources.RemoteConfigSource
import com.daltanor.cortex.sources.UserSource
import com.daltanor.cortex.data.CortexPreferences
import app.dialog2.SingleLiveEvent
import com.daltanor.cortex.managers.FIAMManager
import com.daltanor.cortex.ui.goama.AccountInfoResponse
import app.rewards.GoamaJsBridge
import com.daltanor.cortex.ui.goama.RedeemGoldPromptResponse
import com.daltanor.cortex.ui.goama.RedeemSilverPromptResponse
import com.daltanor.cortex.ui.goama.RequestAsyncData
import app.rewards.UiEvent
import app.util.EventParams
import app.util.TimeUtils
import app.util.addTo
import app.util.toBundle
import com.google.gson.Gson
import com.daltanor.cortex.CortexApplication
import com.daltanor.cortex.R
import com.daltanor.cortex.exceptions.GoamaRequiresLoginException
import com.daltanor.cortex.exceptions.GoldBalanceInsufficientException
import com.daltanor.cortex.exceptions.GoldBalanceMaxReachedException
import com.daltanor.cortex.exceptions.GoldWalletCurrencyNotSupportedException
import com.daltanor.cortex.exceptions.GoldWalletGooglePlayCurrencyMismatchedException
import com.daltanor.cortex.exceptions.GoldWalletNotCreatedException
import com.daltanor.cortex.exceptions.GoldWalletNotSupportedForAccountException
import com.daltanor.cortex.exceptions.GoogleAccountNotAddedException
import com.daltanor.cortex.exceptions.GooglePlayServiceNotAvailableException
import com.daltanor.cortex.exceptions.SilverWalletNotSupportedForAccountException
import com.daltanor.cortex.models.CortexCurrency
import com.daltanor.cortex.models.Resource
import com.daltanor.cortex.models.api.wallet.GoldWallet
import com.daltanor.cortex.models.events.PurchaseGoldSuccess
import com.daltanor.cortex.models.events.RewardEvent
import com.daltanor.cortex.ui.base.BaseViewModel
import com.daltanor.cortex.managers.BillingManager
import com.daltanor.cortex.managers.CortexUserManager
import com.daltanor.cortex.managers.ErrorMessageManager
import com.daltanor.cortex.managers.RewardManager
import com.daltanor.cortex.managers.GoamaManager
import com.daltanor.cortex.managers.NetworkManager
import com.daltanor.cortex.repositories.WalletRepository
import io.reactivex.Completable
import io.reactivex.Single
import timber.log.Timber
import io.reactivex.schedulers.Schedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.UUID

class GoamaViewModel(
    private val app: CortexApplication,
    private val networkManager: NetworkManager,
    private val cortexUserManager: CortexUserManager,
    private val billingManager: BillingManager,
    private val walletRepository: WalletRepository,
    private val rewardManager: RewardManager,
    private val gson: Gson,
    private val fiamManager: FIAMManager,
    private val analyticsManager: AnalyticsManager,
    private val errorMessageManager: ErrorMessageManager,
    private val goamaManager: GoamaManager,
    private val cortexPref: CortexPreferences,
    private val userSource: UserSource,
    private val remoteConfigSource: RemoteConfigSource
) : BaseViewModel(), GoamaJsBridge {

    /**
     * Set by start. When true, loadLaunchViewData skips goamaManager.getLaunchUrl and uses
     * GoamaManager.sampleApiUrl instead.
     */
    private var useSampleUrl: Boolean = false
    /**
     * Holds the launch parameters for refresh. start stores them, a successful load resets them to
     * null, and a failed load leaves them in place so refresh retries with the same map.
     */
    private var pendingParams: Map<String, Any?>? = null

    /**
     * Filled from the remote Goama config on each successful config load. It stays empty until
     * then, and also when the config has no domain list.
     */
    var allowedDomains: Array<String> = emptyArray()
        private set

    /**
     * When empty, sendAchievementEvent accepts any event name. Otherwise, names outside this list
     * are rejected before anything is sent.
     */
    private var allowedAchievementEvents: Array<String> = emptyArray()

    /**
     * When non-empty, sendAchievementEvent routes names outside this list to the server path
     * instead of analyticsManager.logEvent.
     */
    private var allowedAnalyticsEvents: Array<String> = emptyArray()

    /**
     * Owns every subscription made in this class. clear keeps it usable, so start can subscribe
     * again after clearDisposables.
     */
    private val disposables = CompositeDisposable()

    /**
     * Holds what the screen needs to open the page. The three defaulted fields are replaced only
     * by non-null values from the remote config.
     */
    data class GoamaLaunchViewData(
        val url: String,
        val isGoamaDebugMode: Boolean,
        val homeTabPaths: Set<String> = emptySet(),
        val hasDismissConfirmation: Boolean = false,
        val hasBackNavigation: Boolean = true
    )

    /**
     * Starts as Resource.empty(). loadLaunchViewData moves it through loading to either success or
     * error.
     */
    private val viewDataLiveData = MutableLiveData<Resource<GoamaLaunchViewData>>(Resource.empty())

    /**
     * Carries the reply for each bridge request, keyed by the request's uuid. postValue is used
     * because handlers and bridge calls run off the main thread.
     */
    private val responseLiveData = SingleLiveEvent<ResponseAsyncData>()
    /**
     * Receives the trace lines written by sendAchievementEvent.
     */
    private val logLiveData = SingleLiveEvent<String>()

    val launchData: LiveData<Resource<GoamaLaunchViewData>>
        get() = viewDataLiveData

    val asyncResponses: LiveData<ResponseAsyncData>
        get() = responseLiveData

    val logMessages: LiveData<String>
        get() = logLiveData

    /**
     * Maps each supported request type to its handler. requestAsync dispatches through this map
     * and getRequestNameList reports its keys, so adding an entry makes a request both callable
     * and advertised.
     */
    private val requestHandlers = mapOf(
        GoamaRequestType.CortexUserAuth to ::cortexUserAuth,
        GoamaRequestType.AccountInfo to ::accountInfo,
        GoamaRequestType.RedeemSilverPrompt to ::redeemSilverPrompt,
        GoamaRequestType.RedeemGoldPrompt to ::redeemGoldPrompt
    )

    /**
     * Reply to [request] with the Cortex user auth as JSON.
     */
    private fun cortexUserAuth(request: RequestAsyncData) {
        // blockingGet runs on the io thread chosen by requestAsync. If the lookup fails, the
        // exception escapes this handler and requestAsync's error callback posts it for the same
        // request.
        val cortexUserJson = cortexUserManager.getCortexUserAuth("cortex")
            .map { gson.toJson(it) }
            .blockingGet()

        postResponse(request, cortexUserJson)
    }

    /**
     * Fetch the URL for the given [params] to launch the Goama WebView.
     */
    private fun loadLaunchViewData(
        params: Map<String, Any?>?
    ) {
        // Captured before any work so the launch error log can report how long the attempt took.
        val startTime = TimeUtils.now()

        // Keeps showing the last loaded data during a reload. On the first load, a blank page
        // placeholder with the current debug flag stands in.
        val viewData = viewDataLiveData.value?.data ?: GoamaLaunchViewData("about:blank", cortexPref.isGoamaDebugMode)
        viewDataLiveData.postValue(Resource.loading(viewData))
        cortexUserManager.getVerifiedCortexUser()
            .map {
                // A user without Goama support ends the chain with GoamaRequiresLoginException,
                // which the error branch turns into the login reminder.
                if (it.isGoamaSupported.not()) {
                    throw GoamaRequiresLoginException("Goama not supported")
                }
                it
            }
            .flatMap {
                if (useSampleUrl) {
                    Single.just(GoamaManager.sampleApiUrl)
                } else {
                    // The map with nullable values is cast to non-null values, as getLaunchUrl
                    // expects. This generic cast is not checked at runtime.
                    goamaManager.getLaunchUrl(it, params as Map<String, Any>?)
                }
            }
            .doOnError {
                // Only failures from the user lookup, support check or URL fetch reach this point.
                // The login case is excluded because it reflects the user's state, not a failed
                // launch.
                if (it !is GoamaRequiresLoginException) {
                    analyticsManager.logGoamaLaunchError(TimeUtils.now() - startTime, cortexUserManager.loginState, it)
                }
            }
            .map { url -> GoamaLaunchViewData(url, cortexPref.isGoamaDebugMode) }
            .flatMap { launchViewData ->
                Timber.i("fetchGoamaLaunchViewData: viewData $launchViewData")
                // A config failure never fails the launch. onErrorReturnItem below keeps the URL
                // with default view settings, and the allow-lists keep whatever they held before.
                remoteConfigSource.getConfig(networkManager.isNetworkAvailable())
                    .map { goamaManager.getGoamaConfig(it) }
                    .map { configData ->
                        allowedDomains = configData.allowedDomains?.toTypedArray() ?: emptyArray()
                        // Null lists from the config become empty arrays, which
                        // sendAchievementEvent treats as no restriction.
                        allowedAchievementEvents = configData.allowedAchievementEvents?.toTypedArray() ?: emptyArray()
                        allowedAnalyticsEvents = configData.allowedAnalyticsEvents?.toTypedArray() ?: emptyArray()
                        // Each null config field keeps its default. For example, a config with
                        // only hasBackNavigation = false yields empty homeTabPaths, no dismiss
                        // confirmation and no back navigation.
                        launchViewData.copy(
                            homeTabPaths = configData.homeTabPaths ?: launchViewData.homeTabPaths,
                            hasDismissConfirmation = configData.hasDismissConfirmation ?: launchViewData.hasDismissConfirmation,
                            hasBackNavigation = configData.hasBackNavigation ?: launchViewData.hasBackNavigation
                        )
                    }
                    .onErrorReturnItem(launchViewData)
            }
            .subscribe({
                Timber.i("fetchGoamaLaunchViewData: Success $it")
                // Clearing this means a later refresh loads without the parameters given to start.
                pendingParams = null
                viewDataLiveData.postValue(Resource.success(it))
            }, {
                Timber.i("fetchGoamaLaunchViewData: error $it")
                Timber.w(it)
                // Errors after the URL fetch are absorbed by onErrorReturnItem, so this branch
                // only sees user lookup, support check and URL failures.
                viewDataLiveData.postValue(Resource.error(errorMessageManager.get(it), it))
                if (it is GoamaRequiresLoginException) {
                    navigateTo(GoamaNavigation.ShowLoginReminderForGoamaTournamentDialog(true))
                }
            })
            .addTo(disposables)
    }

    /**
     * Reloads with pendingParams, which are the start parameters only while no load has succeeded
     * yet.
     */
    fun refresh() {
        loadLaunchViewData(pendingParams)
    }

    /**
     * Load the launch view data and push account info updates after gold purchases
     * and claimed silver rewards.
     */
    fun start(
        useSampleUrl: Boolean,
        params: Map<String, Any?>?
    ) {
        // Must be set before loadLaunchViewData, because the load reads this field when its chain
        // reaches the URL step.
        this.useSampleUrl = useSampleUrl
        pendingParams = params

        loadLaunchViewData(params)

        // Each gold purchase success builds a fresh wallet summary and pushes it to the page as an
        // unrequested AccountInfo reply. concatMapSingle builds the summaries one at a time, in
        // event order.
        rewardManager.purchaseEvent
            .filter { it is PurchaseGoldSuccess }
            .concatMapSingle { createWalletSummary() }
            .subscribe { response ->
                sendAccountInfo(response = response)
            }
            .addTo(disposables)

        // Does the same push for claimed rewards, but only when the reward currency resolves to
        // ZSILVER. An error is logged here and ends this stream.
        rewardManager.rewardEvent
            .filter { it is RewardEvent.RewardClaimed && CortexCurrency.find(it.currency) == CortexCurrency.ZSILVER }
            .concatMapSingle { createWalletSummary() }
            .subscribe({ accountInfo ->
                sendAccountInfo(response = accountInfo)
            }, Timber::w)
            .addTo(disposables)

        // Turns off fiamManager while the Goama page is running.
        fiamManager.setEnabled(false)
    }

    /**
     * Drops all running loads and requests without ending the ViewModel, unlike onCleared.
     */
    fun clearDisposables() {
        disposables.clear()
    }

    /**
     * Passes startTime to analytics unchanged, so the caller must supply whatever value the
     * analytics call expects. A null error logs success; anything else logs a failure.
     */
    fun logElapsedTime(startTime: Long, error: Throwable?) {
        val loginState = cortexUserManager.loginState
        if (error == null) {
            analyticsManager.logGoamaLaunchSuccess(startTime, loginState)
        } else {
            analyticsManager.logGoamaLaunchError(startTime, loginState, error)
        }
    }

    private fun createWalletSummary(): Single<AccountInfoResponse> {
        // Runs both fetches together. A failed gold fetch becomes GoldWallet.EMPTY so the page
        // still gets the silver balance, while a failed silver fetch fails the whole summary.
        return Single.zip(
            walletRepository.fetchGoldWallet().onErrorReturnItem(GoldWallet.EMPTY),
            walletRepository.fetchSilverWallet(),
            { goldWallet, silverWallet ->
                AccountInfoResponse(
                    goldBalance = goldWallet.goldBalance,
                    goldCurrency = goldWallet.goldCurrency,
                    silverBalance = silverWallet.silverBalance.toLong()
                )
            }
        )
    }

    /**
     * Formats a string resource through the application, for dialog texts built in this class.
     */
    private fun getStringResource(@StringRes stringRes: Int, vararg formatArgs: String): String =
        app.getString(stringRes, *formatArgs)

    /**
     * Resolves to true when the gold wallet currency matches the Google wallet currency and false
     * when they differ. It errors when the wallet is missing, its currency is unsupported, or its
     * balance is at the cap.
     */
    private fun isGoldPurchaseSupported(): Single<Boolean> {
        return Single.zip(
            walletRepository.observeGoldWallet()
                .firstOrError()
                .flatMap { wallet ->
                    val goldCurrency = wallet.goldCurrency
                    // A wallet without a currency is passed on unchanged. The zip combiner below
                    // rejects it with GoldWalletNotCreatedException.
                    if (goldCurrency == null) {
                        // Gold wallet does not exist yet
                        Single.just(wallet)
                    } else {
                        // if there is an existing gold wallet. Make sure currency supported and max
                        // gold balance is not reached.
                        billingManager.isCurrencySupported(goldCurrency)
                            .map { isSupported ->
                                if (!isSupported) {
                                    // Fails the whole zip, so the currency comparison never runs.
                                    throw GoldWalletCurrencyNotSupportedException("${wallet.goldCurrency} is " +
                                            "not supported for gold purchase")
                                }
                                wallet
                            }
                            .flatMap { walletResult ->
                                // check if max gold balance has been reached
                                billingManager.getMaxGoldBalanceAllowed(goldCurrency).map { goldMaxBalance ->
                                    // returns error if balance exceeded else the goldWallet is returned
                                    if ((walletResult.goldBalance ?: 0.0) < goldMaxBalance) {
                                        // Uses a strict comparison: with a cap of 500.0, a balance
                                        // of 499.0 passes and 500.0 fails. A null balance counts
                                        // as 0.0.
                                        walletResult
                                    } else {
                                        throw GoldBalanceMaxReachedException("Balance exceeded")
                                    }
                                }
                            }
                    }
                },
            billingManager.getGoogleWalletMeta(),
            { goldWallet, walletMeta ->
                /*
                 * Gold wallet and Google play currency must be matched. For example, when
                 * Google play currency is EUR, Gold Wallet currency must be EUR
                 */
                Timber.i("showPurchaseCurrencyDialog: goldWallet.goldCurrency(razer)=${goldWallet.goldCurrency} " +
                        "walletMeta.currencyCode(google)=${walletMeta.currencyCode}")

                // Compares ignoring case, so "eur" and "EUR" match. The wallet meta's currency
                // code is also what the not-created error carries to the creation dialog.
                val currencyRazer = goldWallet.goldCurrency
                if (currencyRazer != null) {
                    currencyRazer.equals(walletMeta.currencyCode, true)
                } else {
                    // gold wallet not created
                    throw GoldWalletNotCreatedException(walletMeta.currencyCode)
                }
            }
        )
    }

    /**
     * JavaScript interface methods are invoked on a WebView background thread, not on the main
     * thread.
     */
    @JavascriptInterface
    override fun dismissWebView() {
        Timber.i("GoamaJsInterface: dismissWebView")
        navigateTo(GoamaNavigation.DismissImmediately())
    }

    @JavascriptInterface
    override fun eventActionFreeEntryTap() {
        Timber.i("GoamaJsInterface: eventActionFreeEntryTap")
        analyticsManager.logFreeEntryTap()
    }

    @JavascriptInterface
    override fun eventActionGoldEntryTap() {
        Timber.i("GoamaJsInterface: eventActionGoldEntryTap")
        analyticsManager.logGoldEntryTap()
    }

    @JavascriptInterface
    override fun eventActionSilverEntryTap() {
        Timber.i("GoamaJsInterface: eventActionSilverEntryTap")
        analyticsManager.logSilverEntryTap()
    }

    /**
     * Increments the Goama counter before logging the entry event.
     */
    @JavascriptInterface
    override fun eventActionTournamentEntered() {
        Timber.i("GoamaJsInterface: eventActionTournamentEntered")
        analyticsManager.incrementGoama()
        analyticsManager.logTournamentEntered()
    }

    @JavascriptInterface
    override fun getRequestNameList(): String {
        Timber.i("GoamaJsInterface: getRequestNameList")
        // Names follow the insertion order of requestHandlers and are sent as a JSON array of
        // strings.
        val names = requestHandlers.keys.map { it.name }
        return gson.toJson(names.toTypedArray())
    }

    @JavascriptInterface
    override fun getVersionCode(): Int {
        Timber.i("GoamaJsInterface: getVersionCode")
        // Returns a constant; it does not read the installed app's version.
        return 70083684
    }

    /**
     * Ends all subscriptions before the base class cleanup.
     */
    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }

    /**
     * Post the [response] as JSON for an AccountInfo request with [requestUuid].
     */
    private fun sendAccountInfo(requestUuid: String = UUID.randomUUID().toString(), response: AccountInfoResponse) {
        // Builds a synthetic request with a fresh UUID by default. The page therefore receives an
        // AccountInfo reply whose uuid matches none of its own calls.
        val request = RequestAsyncData(
            requestName = GoamaRequestType.AccountInfo.name,
            uuid = requestUuid,
            args = emptyArray()
        )
        val responseJson = gson.toJson(response)

        postResponse(request, responseJson)
    }

    /**
     * Reply to [request] with the user account information.
     */
    private fun accountInfo(request: RequestAsyncData) {
        // Subscribes inside the handler, so requestAsync's Completable finishes at once. The reply
        // or error arrives later through postResponse or postError.
        createWalletSummary()
            .map { gson.toJson(it) }
            .subscribe({ responseJson ->
                postResponse(request, responseJson)
            }, {
                postError(request, it)
            })
            .addTo(disposables)
    }

    private fun redeemGoldPrompt(request: RequestAsyncData) {
        // The first argument must parse as a Double. A missing or non-numeric value such as "abc"
        // gets an error reply and no dialog.
        val amount = request.args.getOrNull(0)?.toDoubleOrNull()
        if (amount == null) {
            postError(request, IllegalArgumentException("Parameter amount is not valid"))
            return
        }

        // Any failure from checkGoldWalletPurchase becomes false here, after its doOnError has
        // already shown the matching dialog. For example, too little gold shows the purchase
        // dialog and the page gets isConfirmed = false.
        checkGoldWalletPurchase(amount)
            .onErrorReturnItem(false)
            .subscribe({ hasEnoughGold ->
                if (hasEnoughGold) {
                    // The request travels with the dialog, so the reply for the positive case is
                    // left to the dialog flow.
                    navigateTo(GoamaNavigation.ShowRedeemGoldPromptDialog(amount, request))
                } else {
                    val response = RedeemGoldPromptResponse(amount = amount, isConfirmed = false)
                    val responseJson = gson.toJson(response)
                    postResponse(request, responseJson)
                }
            }, {
                postError(request, it)
            })
            .addTo(disposables)
    }

    private fun redeemSilverPrompt(request: RequestAsyncData) {
        // Accepts integers only: "12.5", or an empty args array, gets an error reply.
        val amount = request.args.getOrNull(0)?.toIntOrNull()
        if (amount == null) {
            postError(request, IllegalArgumentException("Parameter amount is not valid"))
            return
        }

        hasSilverBalance(amount)
            .doOnSubscribe {
                // Shows the loading state before the silver fetch starts.
                navigateTo(GoamaNavigation.ShowLoading())
            }
            .subscribe({ hasEnoughSilver ->
                Timber.i("redeemSilverPrompt: required=$amount" +
                        ", balance=${walletRepository.observeSilverWallet().value?.silverBalance}" +
                        " hasSufficientSilverBalance = $hasEnoughSilver")

                // A balance equal to the amount counts as enough, following hasSilverBalance.
                if (hasEnoughSilver) {
                    navigateTo(GoamaNavigation.ShowRedeemSilverPromptDialog(amount, request))
                } else {
                    // return negative response back to GOAMA
                    val response = RedeemSilverPromptResponse(amount, false)
                    val responseJson = gson.toJson(response)
                    postResponse(request, responseJson)

                    // The refusal is sent to the page first, then the earn-more dialog is shown.
                    navigateTo(GoamaNavigation.ShowEarnMoreSilverDialog())
                }
            }, {
                // Both branches send the error reply. They differ only in showing the login
                // reminder versus a generic error message.
                if (it is SilverWalletNotSupportedForAccountException) {
                    navigateTo(GoamaNavigation.ShowLoginReminderForGoamaTournamentDialog(true))
                    postError(request, it)
                } else {
                    val msg = errorMessageManager.get(it)
                    navigateTo(GoamaNavigation.ShowError(msg))
                    postError(request, it)
                }
            })
            .addTo(disposables)
    }

    /**
     * Logs the error and posts the request's error reply, which carries the same uuid that was
     * returned to the page.
     */
    private fun postError(request: RequestAsyncData, error: Throwable) {
        Timber.w(error)
        responseLiveData.postValue(request.getResponseAsyncError(error))
    }

    private fun postResponse(request: RequestAsyncData, response: String) {
        responseLiveData.postValue(request.getResponseAsyncSuccess(response))
    }

    private fun postLog(log: String) {
        logLiveData.postValue(log)
    }

    @JavascriptInterface
    override fun requestAsync(requestName: String): String {
        // Delegates to the vararg overload with no parameters.
        return requestAsync(requestName, *emptyArray())
    }

    @JavascriptInterface
    override fun requestAsync(requestName: String, vararg params: String): String {
        // A fresh uuid per call is the only link between this call and its later reply.
        val uuid = UUID.randomUUID().toString()
        val request = RequestAsyncData(requestName, uuid, args = arrayOf(*params))

        Timber.i("requestAsync:${request.requestName}" +
                ", params=" + request.args.joinToString() +
                " return=${request.uuid}")

        val type = GoamaRequestType.fromName(request.requestName)
        val handler = type?.let { requestHandlers[it] }

        if (handler != null) {
            // Runs the handler on an io thread. An exception thrown directly by the handler, such
            // as from cortexUserAuth, becomes an error reply here.
            Completable.fromCallable { handler(request) }
                .subscribeOn(Schedulers.io())
                .subscribe({
                    // do nothing here as success work is done in handler
                }, {
                    postError(request, it)
                })
                .addTo(disposables)
        } else {
            // An unknown name gets an error reply right away, still under the returned uuid.
            val message = "Unknown request: ${request.requestName}"
            postError(request, Exception(message))
        }

        // Returned before the handler finishes, so the result always arrives later under this
        // uuid.
        return request.uuid
    }

    /**
     * Log the achievement event [eventName] with its JSON [params] to analytics,
     * or send it to the server when it is not an allowed analytics event.
     */
    @JavascriptInterface
    override fun sendAchievementEvent(eventName: String, params: String?) {
        postLog("sendAchievementEvent: eventName=$eventName params=$params")

        // Invalid JSON is logged and treated as having no parameters, and the event is still
        // processed.
        val map = if (params != null) {
            try {
                EventParams.parse(params)?.also {
                    postLog("sendAchievementEvent: params is parsed to $it")
                }
            } catch (e: Throwable) {
                postLog("sendAchievementEvent: params is invalid. $e")
                null
            }
        } else {
            null
        }

        val eventDetail = "name=$eventName: params=$map"
        // An empty list means no restriction. For example, with an achievement list [a, b] and an
        // analytics list [a], "c" stops here, "b" goes to the server path and "a" goes to
        // analytics.
        if (allowedAchievementEvents.isNotEmpty() && !allowedAchievementEvents.contains(eventName)) {
            postLog("sendAchievementEvent:Error: Event $eventDetail is not allowed to send to server")
            return
        }

        if (allowedAnalyticsEvents.isNotEmpty() && !allowedAnalyticsEvents.contains(eventName)) {
            // Events that the analytics manager rejects for the server are dropped without a log
            // line.
            if (analyticsManager.isValidEventForServer(eventName)) {
                userSource.sendEvent(eventName, map)
                    .subscribe({
                        postLog("sendAchievementEvent:Success: Event $eventDetail is sent to server")
                    }, {
                        postLog("sendAchievementEvent:Error: Event $eventDetail is failed to send to server. $it")
                    })
                    .addTo(disposables)
            }
        } else {
            // A null map, from missing or invalid params, is logged as an empty Bundle.
            analyticsManager.logEvent(
                EventCategory.CATEGORY_GOAMA_TOURNAMENT.value,
                eventName,
                map?.toBundle() ?: Bundle(),
                true
            )
            postLog("sendAchievementEvent:Success: Event $eventDetail is sent to firebase and maybe server")
        }
    }

    @JavascriptInterface
    override fun shareMessage(text: String) {
        navigateTo(GoamaNavigation.ShowShareMessageDialog(text))
    }

    /**
     * Show currency purchase dialog, or the login reminder if the current user
     * does not support a gold wallet.
     */
    @JavascriptInterface
    override fun showPurchaseCurrencyDialog() {
        Timber.i("GoamaJsInterface: showPurchaseCurrencyDialog:")

        // Checked synchronously before any network work, so unsupported users see the login
        // reminder instead of the loading state.
        if (!cortexUserManager.cortexUser.isGoldWalletSupported) {
            navigateTo(GoamaNavigation.ShowLoginReminderForGoamaTournamentDialog())
            return
        }

        // observeOn moves the result callbacks to an io thread, so the navigateTo calls below are
        // made from there.
        isGoldPurchaseSupported()
            .doOnSubscribe { navigateTo(GoamaNavigation.ShowLoading()) }
            .observeOn(Schedulers.io())
            .subscribe({
                // "Gold wallet & Google play currency must be matched. For example,
                // when Google play currency is Euro, Gold wallet currency must be Euro."
                if (it) {
                    navigateTo(GoamaNavigation.ShowPurchaseSKUDialog())
                } else {
                    navigateTo(GoamaNavigation.ShowGoldWalletCurrencyMismatchDialog())
                }
            }, {
                Timber.e(it)
                // Each known wallet or billing failure maps to its own dialog. Anything else
                // becomes a generic alert, whose resolution text falls back to a default message.
                when (it) {
                    is GoldWalletNotCreatedException -> navigateTo(GoamaNavigation.ShowConfirmGoldWalletCreationDialog(it.currencyCode.orEmpty()))
                    is GoogleAccountNotAddedException -> navigateTo(GoamaNavigation.ShowGooglePlaySignInDialog())
                    is GoldWalletCurrencyNotSupportedException -> navigateTo(GoamaNavigation.ShowGoldCurrencyNotSupportedDialog())
                    is GooglePlayServiceNotAvailableException -> navigateTo(GoamaNavigation.ShowPlayServiceNotAvailableDialog())
                    is GoldBalanceMaxReachedException -> navigateTo(GoamaNavigation.ShowMaxGoldBalanceReachedDialog())
                    else -> {
                        val errorMessage = errorMessageManager.getMessage(it)
                        navigateTo(
                            GoamaNavigation.ShowAlertDialog(
                                getStringResource(R.string.error_dialog_title),
                                errorMessage.descriptionText,
                                errorMessage.resolutionText ?: getStringResource(
                                    R.string.error_dialog_msg
                                )
                            )
                        )
                    }
                }
            })
            .addTo(disposables)
    }

    @JavascriptInterface
    override fun showTournamentResultDialog(
        isPremium: Boolean,
        place: Int,
        silverWon: Int,
        customPrizeName: String
    ) {
        Timber.i(
            "GoamaJsInterface: showTournamentResultDialog: " +
                " isPremium=$isPremium" +
                " placeWon=$place" +
                " silverAmount=$silverWon" +
                " customPrizeName=$customPrizeName"
        )

        // Forwards the page's values to the dialog unchanged.
        navigateTo(
            GoamaNavigation.ShowTournamentResultDialog(
                isPremium, place, silverWon, customPrizeName
            )
        )
    }

    @JavascriptInterface
    override fun showEarnMoreSilverDialog() {
        Timber.i("GoamaJsInterface: showEarnMoreSilverDialog")
        navigateTo(GoamaNavigation.ShowEarnMoreSilverDialog())
    }

    /**
     * Check if user has [silverAmount] to redeem for the play prompt.
     *
     * @return true if the user has enough to redeem, false otherwise
     */
    fun hasSilverBalance(silverAmount: Int): Single<Boolean> {
        // Resolves true when the balance is at least silverAmount: a balance of 100 with an amount
        // of 100 is true, and 99 is false. Fetch failures propagate as errors.
        return walletRepository.fetchSilverWallet()
            .map { silverWallet ->
                silverWallet.silverBalance >= silverAmount
            }
    }

    @JavascriptInterface
    override fun showGenericDialog(title: String, subtitle: String, body: String) {
        Timber.i("GoamaJsInterface: showGenericDialog:title=$title, subtitle=$subtitle, body=$body")
        // The page's title, subtitle and body fill the alert's three text slots in that order.
        navigateTo(GoamaNavigation.ShowAlertDialog(title, subtitle, body))
    }

    @JavascriptInterface
    override fun showLoginReminderDialog() {
        Timber.i("GoamaJsInterface: showLoginReminderDialog")
        navigateTo(GoamaNavigation.ShowLoginReminderForGoamaTournamentDialog())
    }

    /**
     * Check if user has [amount] gold to redeem for the play.
     * @return true if the user has enough to redeem, an error otherwise
     */
    fun checkGoldWalletPurchase(amount: Double): Single<Boolean> {
        // Resolves true or errors; it never emits false.
        return walletRepository.fetchGoldWallet()
            .flatMap { wallet ->
                val goldCurrency = wallet.goldCurrency
                if (goldCurrency != null) {
                    billingManager.isCurrencySupported(goldCurrency)
                        .map { isGoldSupported ->
                            if (isGoldSupported) {
                                // A null balance skips the check and passes, while a balance of
                                // 5.0 against an amount of 10.0 throws.
                                if (wallet.goldBalance?.let { it < amount } == true) {
                                    throw GoldBalanceInsufficientException("Gold balance of ${wallet.goldBalance} is not enough to spend for $amount gold")
                                } else {
                                    return@map true
                                }
                            } else {
                                throw GoldWalletCurrencyNotSupportedException("$goldCurrency not supported")
                            }
                        }
                } else {
                    // A wallet without a currency is treated as not created, and the error carries
                    // the Google wallet currency for the creation dialog.
                    billingManager.getGoogleWalletMeta()
                        .flatMap {
                            Single.error<Boolean>(GoldWalletNotCreatedException(it.currencyCode))
                        }
                }
            }
            .onErrorResumeNext {
                // Too little gold is rechecked against isGoldPurchaseSupported. Matching
                // currencies keep the insufficient-gold error, mismatched ones turn it into the
                // mismatch error, and any error from that check replaces both.
                if (it is GoldBalanceInsufficientException) {
                    isGoldPurchaseSupported().flatMap { isGoldPurchaseSupported ->
                        if (isGoldPurchaseSupported) {
                            Single.error<Boolean>(it)
                        } else {
                            Single.error<Boolean>(GoldWalletGooglePlayCurrencyMismatchedException("Google play and Razer gold wallet currency mis-matched"))
                        }
                    }
                } else {
                    Single.error<Boolean>(it)
                }
            }
            .doOnSubscribe {
                // These navigation side effects fire for every subscriber, including
                // redeemGoldPrompt.
                navigateTo(GoamaNavigation.ShowLoading())
            }
            .doOnSuccess {
                navigateTo(GoamaNavigation.ShowDefault())
            }
            .doOnError {
                // Runs before any caller-level error handling, so the dialog is shown even when
                // the caller maps the error to a value.
                when (it) {
                    is GoldWalletCurrencyNotSupportedException -> {
                        navigateTo(GoamaNavigation.ShowGoldCurrencyNotSupportedDialog())
                    }
                    is GoldWalletNotSupportedForAccountException -> {
                        navigateTo(GoamaNavigation.ShowLoginReminderForGoamaTournamentDialog())
                    }
                    is GoldWalletNotCreatedException -> {
                        navigateTo(GoamaNavigation.ShowConfirmGoldWalletCreationDialog(it.currencyCode.orEmpty()))
                    }
                    is GoldBalanceInsufficientException -> {
                        navigateTo(GoamaNavigation.ShowPurchaseSKUDialog())
                    }
                    is GoldWalletGooglePlayCurrencyMismatchedException -> {
                        navigateTo(GoamaNavigation.ShowGoldWalletCurrencyMismatchDialog())
                    }
                    else -> {
                        val errorMessage = errorMessageManager.getMessage(it)
                        navigateTo(
                            GoamaNavigation.ShowAlertDialog(
                                getStringResource(R.string.error_dialog_title),
                                errorMessage.descriptionText,
                                errorMessage.resolutionText ?: getStringResource(
                                    R.string.error_dialog_msg
                                )
                            )
                        )
                    }
                }
            }
    }
}
