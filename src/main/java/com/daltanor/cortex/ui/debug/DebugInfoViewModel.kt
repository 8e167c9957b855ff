/*
 * Gathers debug information into one DebugInfoViewData and publishes it through LiveData as a
 * loading, success or error Resource. refresh seeds the data with the current user, then runs two
 * Single.zip stages in sequence, each copying its results into the data from the stage before.
 * Most sources carry a fallback value so one failed lookup still leaves a usable result; a source
 * without one fails its zip and the whole chain posts an error. Subscriptions go into a
 * CompositeDisposable that is disposed when the view model is cleared.
 */
package com.daltanor.cortex.ui.debug

import com.daltanor.cortex.managers.AdsIdentifierManager as AdvertisingIdProvider
import com.daltanor.cortex.managers.BillingManager
import com.daltanor.cortex.managers.CortexUserManager
import com.daltanor.cortex.managers.NetworkManager as NetworkMonitor
import com.daltanor.cortex.managers.SimManager as SimMetaRepository
import com.daltanor.cortex.managers.UsageSessionManager
import ads.getProviderName
import achievement.MonthlyLootManager
import androidx.lifecycle.MutableLiveData
import app.analytics.visitTimestampKey
import app.analytics.visitDateKey
import com.daltanor.cortex.configuration.AppEnvironment as AppConfig2
import com.daltanor.cortex.sources.RemoteConfigSource
import com.daltanor.cortex.sources.UserSource as UserRepository
import com.daltanor.cortex.sources.WalletSource as WalletRepository
import app.debug.DebugInfoViewData
import app.debug.withDefaultTimeout
import com.daltanor.cortex.data.CortexPreferences as UserPreferences
import logging.Logger2
import app.util.addTo
import app.util.fcmToken
import app.util.getConfigLong
import app.util.getRegion
import app.util.getVersion
import app.util.instanceIdToken
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.daltanor.cortex.db.models.UsageSession
import com.daltanor.cortex.models.Resource
import com.daltanor.cortex.models.SimMeta
import com.daltanor.cortex.models.api.profile.LevelInfo
import com.daltanor.cortex.models.api.reward.UserFailedReward
import com.daltanor.cortex.models.api.wallet.GoldWallet
import com.daltanor.cortex.models.api.wallet.SilverWallet
import com.daltanor.cortex.models.user.CortexUser
import com.daltanor.cortex.models.user.CortexUserAuth
import com.daltanor.cortex.ui.base.BaseViewModel
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import java.util.Optional

class DebugInfoViewModel(
    private val appEnv: AppConfig2,
    private val userManager: CortexUserManager,
    private val userSource: UserRepository,
    private val walletSource: WalletRepository,
    private val rewardsRepository: MonthlyLootManager,
    private val cortexPreferences: UserPreferences,
    private val billingManager: BillingManager,
    private val usageSessionManager: UsageSessionManager,
    private val simManager: SimMetaRepository,
    private val GAIDManager: AdvertisingIdProvider,
    private val networkManager: NetworkMonitor,
    private val remoteConfigSource: RemoteConfigSource
) : BaseViewModel() {

    /**
     * Holds each refresh subscription; disposing it in onCleared stops pending lookups from
     * posting after the screen is gone.
     */
    private val disposables = CompositeDisposable()
    val viewDataLiveData = MutableLiveData<Resource<DebugInfoViewData>>()
    /** The name DebugInfoDialog observes. */
    val debugInfoLiveData get() = viewDataLiveData

    /** The name DebugInfoDialog calls on resume and on retry. */
    fun fetchInformation() = refresh()

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

    fun refresh() {
        // postValue is used for every state so results can be posted from whichever thread the
        // sources emit on.
        viewDataLiveData.postValue(Resource.loading())
        // The user is read once and passed to both stages, keeping the first-visit keys and level
        // query on the same user.
        val cortexUser = userManager.getCortexUser()
        // The second stage starts only after the first succeeds; an error in either skips the rest
        // and reaches postError.
        val disposable = Single.just(DebugInfoViewData(cortexUser))
            .flatMap { loadDebugInfo(cortexUser, it) }
            .flatMap { loadWalletsAndConfig(cortexUser, it) }
            .subscribe({ postSuccess(it) }, { postError(it) })
        disposable.addTo(disposables)
    }

    private fun postSuccess(data: DebugInfoViewData) {
        viewDataLiveData.postValue(Resource.success(data))
    }

    private fun postError(e: Throwable) {
        viewDataLiveData.postValue(Resource.error(e))
    }

    private fun loadDebugInfo(cortexUser: CortexUser, viewData: DebugInfoViewData): Single<DebugInfoViewData> {
        // Zips eight Singles; the result is built only once all have emitted, and the first error
        // from one without a fallback fails the zip.
        return Single.zip(
            // The graph gives this view model no external API source, so the public IP reads as a
            // failed lookup does.
            Single.just("?"),
            userManager.getCortexUserAuth("cortex"),
            usageSessionManager.getCurrentSession("postDebugInfoViewData"),
            GAIDManager.getGAID().withDefaultTimeout(""),
            querySimMeta(),
            billingManager.getGoogleWalletMeta()
                .map { it.currencyCode }
                .onErrorReturn { it.message ?: it.toString() },
            userManager.queryIsoCountryCode(),
            Single.just(networkManager.isVPNDetected())
        ) { ipAddress, auth, session, googleAdvertisingId, simMeta, googleSKUItemCurrency, isoCountryCode, isVPNDetected ->
            buildFinalViewData(
                cortexUser,
                viewData,
                ipAddress,
                auth,
                session,
                googleAdvertisingId,
                simMeta,
                googleSKUItemCurrency,
                isoCountryCode,
                isVPNDetected
            )
        }
    }

    private fun buildFinalViewData(
        cortexUser: CortexUser,
        viewData: DebugInfoViewData,
        ipAddress: String,
        auth: CortexUserAuth,
        session: UsageSession,
        googleAdvertisingId: String,
        simMeta: Optional<SimMeta>,
        googleSKUItemCurrency: String,
        isoCountryCode: String,
        isVPNDetected: Boolean
    ): DebugInfoViewData {
        // Both preference keys are derived from the user's UUID, so each user has separate
        // first-visit values.
        val firstVisitDatePrefKey = cortexPreferences.visitDateKey(cortexUser.razerUserUUID)
        val firstVisitTimestampKey = cortexPreferences.visitTimestampKey(cortexUser.razerUserUUID)
        val firstVisitDate = cortexPreferences.getString(firstVisitDatePrefKey)
        // Reads 0 when no timestamp has been stored for this user.
        val firstVisitTimestamp =
            cortexPreferences.getLong(firstVisitTimestampKey, 0)

        return viewData.copy(
            firstVisitDate = firstVisitDate,
            firstVisitTimestamp = firstVisitTimestamp,
            ipAddress = ipAddress,
            mkitLoginState = userManager.getMKitLoginState(),
            appEnv = appEnv,
            displayAdProvider = cortexPreferences.displayAdProvider ?: "fyber_fairbid",
            rewardedVideoProvider = cortexPreferences.rewardedVideoProvider ?: getProviderName(),
            currentUsageSession = session,
            isVPNDetected = isVPNDetected,
            jwt = auth.JWT,
            deviceId = auth.deviceId ?: CortexUserManager.getDeviceId(),
            googleSKUItemCurrency = googleSKUItemCurrency,
            simMeta = simMeta.orElse(null),
            lastUserFailedRewardAlerted = cortexPreferences.lastUserFailedRewardAlerted,
            googleAdvertisingId = googleAdvertisingId,
            userIsoCountry = isoCountryCode,
            goamaCountryOverride = cortexPreferences.goamaCountryOverride
        )
    }

    /**
     * Wraps the SIM data in Optional because an RxJava 2 Single cannot emit null; an error is
     * logged and becomes empty, which shows as null SIM data.
     */
    private fun querySimMeta(): Single<Optional<SimMeta>> {
        return simManager.querySimMeta()
            .map { Optional.of(it) }
            .onErrorReturn {
                Logger2.log(it)
                Optional.empty()
            }
    }

    private fun loadWalletsAndConfig(cortexUser: CortexUser, viewData: DebugInfoViewData): Single<DebugInfoViewData> {
        // Level, wallets and failed rewards fall back to empty values on error, so only the remote
        // config lookup can fail this stage.
        return Single.zip(
            userSource.queryLevelInfo(cortexUser.userRegisteredDate)
                .onErrorReturnItem(LevelInfo.EMPTY_LEVEL_INFO),
            if (userManager.getCortexUser().isGoldWalletSupported) {
                walletSource.queryGoldWallet()
                    .onErrorReturnItem(GoldWallet.EMPTY)
            } else {
                Single.just(GoldWallet.EMPTY)
            },
            walletSource.querySilverWallet(false)
                .onErrorReturnItem(SilverWallet.EMPTY_OBJECT),
            rewardsRepository.fetchAllFailedRewards()
                .onErrorReturnItem(emptyList()),
            fcmToken().withDefaultTimeout(""),
            instanceIdToken().withDefaultTimeout(""),
            remoteConfigSource.getConfig(networkManager.isNetworkAvailable())
        ) { levelInfo, goldWallet, silverWallet, userFailedRewards, fcmTokenCurrent, instanceId, config ->
            buildViewData(
                viewData,
                levelInfo,
                goldWallet,
                silverWallet,
                userFailedRewards,
                fcmTokenCurrent,
                instanceId,
                config
            )
        }
    }

    private fun buildViewData(
        viewData: DebugInfoViewData,
        levelInfo: LevelInfo,
        goldWallet: GoldWallet,
        silverWallet: SilverWallet,
        userFailedRewards: List<UserFailedReward>,
        fcmTokenCurrent: String,
        instanceId: String,
        config: FirebaseRemoteConfig
    ): DebugInfoViewData {
        // The silver wallet is flattened into its balance and disabled flag, and the sent FCM
        // token is read from preferences next to the current one.
        return viewData.copy(
            levelInfo = levelInfo,
            goldWallet = goldWallet,
            silverBalance = silverWallet.silverBalance,
            silverWalletDisabled = silverWallet.isDisabled,
            userFailedRewards = userFailedRewards,
            appEnv = appEnv,
            firebaseRegion = config.getRegion(),
            firebaseRemoteConfigVersion = config.getVersion(),
            lastFirebaseConfigFetchTime = config.getConfigLong(),
            fcmTokenCurrent = fcmTokenCurrent,
            fcmTokenSent = cortexPreferences.firebaseTokenSent,
            fcmTokenSentTime = cortexPreferences.firebaseTokenSentTime,
            inAppMessagingId = instanceId
        )
    }
}
