/*
 * Backs the discover screen: it exposes featured content, download progress and a loading flag as
 * LiveData, and turns taps on app tiles, stream tiles, onboarding cards and Tapjoy cards into
 * analytics calls and navigation actions. An app tap goes from openSection, which records it and
 * applies a P2P gate, to startAppDownload, which asks the repository for an internal action,
 * starts the download or view, and maps that action to a DiscoverAction. Every Rx subscription
 * made here goes into one CompositeDisposable that onCleared clears. The init block subscribes to
 * reward events and Tapjoy metadata. Lifecycle hooks re-fetch content when the device locale no
 * longer matches the content, or when the screen resumes more than 16 seconds after it stopped.
 */
package com.daltanor.cortex.ui.discover

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import com.daltanor.cortex.analytics.AnalyticsManager
import app.analytics.ScreenKind
import app.analytics.SourceType
import app.analytics.onCardTapped
import app.analytics.trackFeatureButtonPressed
import app.analytics.trackFeatureDtButtonPressed
import app.analytics.trackHeroPressed
import app.analytics.trackNexplayHeroPressed
import app.analytics.trackNexplayTilePressed
import app.config3.RemoteConfigParser
import com.daltanor.cortex.sources.RemoteConfigSource
import ads.CortexUserManager
import ads.ErrorMessageMapper
import ads.EventBus
import app.di.factory.UserPreferences
import achievement.DiscoverRepository
import achievement.GameAppSyncManager
import achievement.InstallSecurityChecker
import achievement.MonthlyLootManager
import achievement.SilverWalletManager
import app.util.addTo
import app.util.now as currentTimeMillis
import com.daltanor.cortex.utils.errMsg
import app.util.isPackageInstalled
import app.util.toLiveData
import com.google.gson.Gson
import com.daltanor.cortex.exceptions.WalletDisabledException
import com.daltanor.cortex.models.Resource
import com.daltanor.cortex.models.events.RewardEvent
import com.daltanor.cortex.models.ui.AppProvider
import com.daltanor.cortex.models.ui.DiscoverApp
import com.daltanor.cortex.models.ui.DiscoverContent
import com.daltanor.cortex.models.ui.DiscoverErrorMessage
import com.daltanor.cortex.models.ui.DiscoverSection
import com.daltanor.cortex.models.ui.DiscoverTile
import com.daltanor.cortex.models.ui.GameLaunchMeta
import com.daltanor.cortex.models.ui.InternalActionType
import com.daltanor.cortex.models.ui.OOBECard
import com.daltanor.cortex.models.ui.OOBEPage
import com.daltanor.cortex.models.ui.SectionType
import com.daltanor.cortex.models.ui.StreamTile
import com.daltanor.cortex.models.ui.TapjoyCard
import com.daltanor.cortex.models.ui.getDynamicAction
import com.daltanor.cortex.network.GraphQLException
import com.daltanor.cortex.ui.base.BaseViewModel
import io.reactivex.Completable
import io.reactivex.Observable
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * mainRepository is used in one place, to run verifyEnvironment before a Tapjoy placement is
 * fetched; discoverRepository owns the content subject that contentLiveData and checkLocaleChanged
 * read.
 */
class DiscoverViewModel(
    private val userManager: CortexUserManager,
    private val mainRepository: InstallSecurityChecker,
    private val discoverRepository: DiscoverRepository,
    private val packageAppRepository: GameAppSyncManager,
    private val walletRepository: SilverWalletManager,
    private val rewardManager: EventBus,
    private val rewardsRepository: MonthlyLootManager,
    private val remoteConfigSource: RemoteConfigSource,
    private val gson: Gson,
    private val analyticsManager: AnalyticsManager,
    private val cortexPref: UserPreferences,
    private val errorMessageManager: ErrorMessageMapper
) : BaseViewModel() {

    /**
     * Built on first access. openAppInSection and onTapjoyClicked read its current value through
     * null-safe chains, so while it holds no data they find no section and act as if the section
     * or app were absent.
     */
    val contentLiveData: LiveData<Resource<DiscoverContent>> by lazy { discoverRepository.getContentSubject().toLiveData() }
    /**
     * A map from package name to progress. startAppDownload reads the current value of the
     * repository's subject directly and does not go through this LiveData.
     */
    val progressLiveData by lazy { packageAppRepository.downloadProgress.toLiveData() }
    /**
     * Set to true when an internal action or a Tapjoy placement starts resolving, and back to
     * false on success or error. It uses postValue, so callbacks on background threads can set it.
     */
    private val loading = MutableLiveData(false)
    val loadingLiveData: LiveData<Boolean>
        get() = loading

    private val disposables = io.reactivex.disposables.CompositeDisposable()
    /**
     * Time of the last ON_STOP. It is null before any stop, after an idle reload and after
     * onCleared, and onResume then does nothing.
     */
    private var lastStopTime: Long? = null

    init {
        // Runs at construction, so reward and Tapjoy events are handled for the whole life of the
        // model.
        observeEvents()
    }

    private fun startAppDownload(
        app: DiscoverApp,
        section: DiscoverSection,
        screenKind: ScreenKind?,
        shouldAlwaysFetchDynamicAction: Boolean
    ) {
        // An explicit screenKind wins. Otherwise hero sections count as HeroBanner and every other
        // section counts as FeatureTile.
        val downloadSource =
            screenKind
                ?: if (section.sectionType == SectionType.HERO) ScreenKind.HeroBanner else ScreenKind.FeatureTile

        // The same meta goes into whichever navigation action is chosen, so analytics keep the
        // package, the screen location and the section key.
        val meta = GameLaunchMeta(
            packageName = app.packageName,
            null,
            screenLocation = SourceType.Feature,
            viewLocation = downloadSource,
            discoverSectionAnalyticsKey = section.analyticsKey
        )

        // Set before the async call. Both subscribe callbacks reset it, so it does not stay on
        // after an error.
        loading.postValue(true)
        // doOnSuccess runs before the success callback, so tutorial progress is written and the
        // download or view is started before any navigation happens.
        discoverRepository.resolveInternalAction(app, shouldAlwaysFetchDynamicAction)
            .doOnSuccess {
                if (it is InternalActionType.LaunchApp) {
                    // Only a LaunchApp result for an app claimable by a gaming session moves the
                    // tutorial to these steps. The rest of tutorialProgress is kept through copy.
                    if (app.isClaimableByGamingSession) {
                        cortexPref.tutorialProgress = (
                            cortexPref.tutorialProgress.copy(
                                lastP2PGameTutorialStepClicked = "TapP2PToInstall",
                                lastInstallGameTutorialStepShown = "WaitTilGameInstalled"
                            )
                        )
                    }
                }

                // A separate fire-and-forget subscription with no handlers. Adding it to
                // disposables cancels it together with the model.
                discoverRepository.downloadOrViewAsync(app, section.analyticsKey, it)
                    .subscribe()
                    .addTo(disposables)
            }
            .subscribe(
                { internalAction ->
                    loading.postValue(false)
                    timber.log.Timber.e("_onDiscoverAppClicked, $internalAction")
                    // Check if we need to show our tutorial
                    val remoteConfig = remoteConfigSource.getRemoteConfig()
                    // A missing remote config, or a missing app config, counts as not shortening
                    // the tutorial.
                    val appConfig = remoteConfig?.let { RemoteConfigParser.getAppConfig(it, gson) }
                    val shortenSilverTutorial = appConfig?.shouldShortenSilverTutorial ?: false

                    // All three conditions must hold. For example, a claimable campaign with an
                    // unfinished tutorial still gives false when shortening is switched on.
                    val canShowInstallGameTutorial =
                        !shortenSilverTutorial &&
                                app.isCampaignClaimable &&
                                !cortexPref.tutorialProgress.isInstallGameTutorialCompleted()
                    // Each known action type maps to exactly one navigation. Any other type is
                    // only logged, and by then loading is already false.
                    when (internalAction) {
                        is InternalActionType.RequestP2PPermission ->
                            navigateTo(
                                DiscoverAction.RequestP2PPermission(
                                    internalAction.requestMode,
                                    meta
                                )
                            )
                        is InternalActionType.LaunchApp -> navigateTo(
                            DiscoverAction.LaunchInstalledGame(
                                meta
                            )
                        )
                        is InternalActionType.ViewWebPage -> navigateTo(
                            DiscoverAction.WebBrowser(
                                internalAction.url
                            )
                        )
                        is InternalActionType.ViewPageToDownload -> {
                            // An entry of 0f or more counts as downloading, so 0f gives true and
                            // -1f gives false. A missing map or a missing entry for the package
                            // also gives false.
                            val isDownloading =
                                packageAppRepository.downloadProgress.getValue()?.get(app.packageName)?.let { it >= 0f }
                                    ?: false
                            navigateTo(
                                DiscoverAction.WebBrowserRedirectToPlayStore(
                                    internalAction.url,
                                    app,
                                    section,
                                    meta,
                                    canShowInstallGameTutorial,
                                    isDownloading
                                )
                            )
                        }
                        is InternalActionType.Deeplink -> navigateTo(
                            DiscoverAction.DeeplinkNavigation(
                                internalAction.deeplink
                            )
                        )
                        is InternalActionType.GooglePlayStore -> {
                            // Same progress test as in the ViewPageToDownload branch, passed to
                            // the Play Store action.
                            val isDownloading =
                                packageAppRepository.downloadProgress.getValue()?.get(app.packageName)?.let { it >= 0f }
                                    ?: false
                            navigateTo(
                                DiscoverAction.GooglePlayStore(
                                    app,
                                    section,
                                    meta,
                                    canShowInstallGameTutorial,
                                    isDownloading
                                )
                            )
                        }
                        else -> timber.log.Timber.w("Don't know how to download $app")
                    }
                },
                {
                    // A failed resolution is only logged. Nothing is navigated to, so the tap
                    // simply ends.
                    loading.postValue(false)
                    timber.log.Timber.w(it)
                }
            )
            .addTo(disposables)
    }

    /**
     * Only apps are considered here. Other tile types in visibleTiles are dropped by
     * filterIsInstance before the impression-url and install checks.
     */
    fun onDiscoverTilesImpression(context: Context, visibleTiles: List<DiscoverTile>) {
        // only apps with an impression url that are not installed yet are tracked
        val impressionTilesWithAppNotInstalled = visibleTiles
            .filterIsInstance<DiscoverApp>()
            .filter { it.impressionUrl != null && !context.isPackageInstalled(it.packageName) }
        // Returns early so that no tracking request is made for an empty list.
        if (impressionTilesWithAppNotInstalled.isEmpty()) {
            timber.log.Timber.i("onDiscoverTilesImpression: impressionTilesWithAppNotInstalled is empty")
            return
        }
        timber.log.Timber.i("onDiscoverTilesImpression: trackAppImpression: ${impressionTilesWithAppNotInstalled.size}")
        // The result is ignored and errors are only logged, so a failed impression call does not
        // reach the UI.
        discoverRepository.trackAppImpressions(impressionTilesWithAppNotInstalled)
            .subscribe(::noOpAfterImpression, timber.log.Timber::w)
            .addTo(disposables)
    }

    fun openSection(
        section: DiscoverSection,
        app: DiscoverApp,
        context: Context,
        screenKind: ScreenKind? = null,
        shouldAlwaysFetchDynamicAction: Boolean = false
    ) {
        // The tap is recorded before analytics and before the P2P gate, so a tap that ends in
        // Dismiss or Refresh is still counted.
        discoverRepository.recordAppTap(app, section.sectionType)

        // A dynamic action derived from the context wins; otherwise the action type stored on the
        // resource is used.
        val actionType = app.getDynamicAction(context)
            ?: app.resourceAction.actionType
        // Hero is checked first, so a DigitalTurbine app shown in a hero section is tracked as a
        // hero press, not as a DT feature press.
        if (section.sectionType == SectionType.HERO) {
            analyticsManager.trackHeroPressed(app.packageName, actionType, section.analyticsKey)
        } else if (app.provider == AppProvider.DigitalTurbine) {
            analyticsManager.trackFeatureDtButtonPressed(
                app.packageName,
                actionType,
                section.analyticsKey
            )
        } else {
            analyticsManager.trackFeatureButtonPressed(
                app.packageName,
                actionType,
                section.analyticsKey
            )
        }
        if (section.sectionType == SectionType.P2P) {
            // The restriction check comes first. A restricted app for a user who supports leveling
            // gets DismissAction even if P2P is also unsupported. Otherwise, missing P2P support
            // gives RefreshAction.
            val action = when {
                app.isRestricted && userManager.currentCortexUser.isLevelingSupported ->
                    DiscoverAction.DismissAction
                !userManager.currentCortexUser.isP2PSupported -> DiscoverAction.RefreshAction
                else -> null
            }
            // The return leaves openSection, so a gated tap never reaches startAppDownload.
            action?.let { navigateTo(it); return }
        }
        startAppDownload(app, section, screenKind, shouldAlwaysFetchDynamicAction)
    }

    /**
     * Opens an app found by section analytics key and package name. It does nothing if the
     * content, the section or the app is missing.
     */
    fun openAppInSection(
        sectionAnalyticsKey: String,
        packageName: String,
        context: Context
    ) {

        val targetApp = contentLiveData.value?.data?.sectionList
            ?.firstOrNull { it.analyticsKey == sectionAnalyticsKey }
            ?.tiles?.filterIsInstance<DiscoverApp>()
            ?.firstOrNull { it.packageName == packageName }

        // The section is looked up again from the current value. The call forces a fresh dynamic
        // action and tags the tap as a FeatureTile.
        targetApp?.also { app ->
            contentLiveData.value?.data?.sectionList
                ?.firstOrNull { it.analyticsKey == sectionAnalyticsKey }
                ?.also { section ->
                    openSection(
                        section = section,
                        app = app,
                        context = context,
                        screenKind = ScreenKind.FeatureTile,
                        shouldAlwaysFetchDynamicAction = true
                    )
                }
        }
    }

    /**
     * The card is dismissed and its tap is tracked before the onboarding page opens.
     */
    fun onOobeCardClicked(card: OOBECard) {
        discoverRepository.dismissOobeCard(card)
        analyticsManager.onCardTapped(card.id)
        navigateTo(OOBEPage(card.id))
    }

    /**
     * Content is fetched with the cache invalidated. The wallet and reward fetches run together on
     * the io scheduler, and mergeArrayDelayError waits for all four before it reports an error to
     * errMsg.
     */
    fun onRefresh() {
        discoverRepository.fetchFeaturedContent(invalidateCache = true)
        Completable
            .mergeArrayDelayError(
                walletRepository.fetchSilverWallet(true).ignoreElement(),
                walletRepository.fetchGoldWallet().ignoreElement(),
                rewardsRepository.fetchMonthlyLootCycle().ignoreElement(),
                rewardsRepository.fetchFailedRewards().ignoreElement()
            )
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .subscribe(::noOpAfterRefresh, ::errMsg)
            .addTo(disposables)
    }

    private fun noOpAfterRefresh() {
    }

    /**
     * Both branches open the same confirm dialog for the stream tile id; only the analytics event
     * differs between a hero tile and an ordinary tile.
     */
    fun onStreamTileClicked(section: DiscoverSection, streamTile: StreamTile) {
        if (section.sectionType == SectionType.NEXPLAY_HERO) {
            analyticsManager.trackNexplayHeroPressed()
        } else {
            analyticsManager.trackNexplayTilePressed()
        }
        navigateTo(DiscoverAction.NexplayLaunchConfirmDialog(streamTile.id))
    }

    fun onTapjoyClicked(offerwallId: String?, card: TapjoyCard?) {
        val status = discoverRepository.getTapjoySetupStatus()
        val isTapjoyUserSupported = userManager.currentCortexUser.isAdRewardSupported
        timber.log.Timber.i("isDeviceOptIn = ${status.isOptIn},canOpenOfferwall = $isTapjoyUserSupported, status=$status")

        val section = contentLiveData.value?.data?.sectionList?.firstOrNull {
            it.sectionType == SectionType.TAPJOY
        }
        // singleOrNull gives null for zero tiles or for more than one, so this returns only when
        // the error message is the section's sole tile. The tap is then not recorded.
        if (section?.tiles?.singleOrNull() is DiscoverErrorMessage) {
            timber.log.Timber.i("Tapjoy section just has DiscoverErrorMessage tile, can't load offerwall")
            return
        } else {
            // An expired campaign shows a non-important error and returns before the tap is
            // recorded.
            if (card?.isTapjoyCampaignExpired == true) {
                navigateTo(DiscoverAction.TapjoyOfferwallError("Offerwall is expired", false))
                return
            }

            when {
                // The environment is verified first, and the placement is fetched only if that
                // check completes. doFinally clears loading on success and on error alike.
                status.isOptIn && isTapjoyUserSupported -> {
                    loading.postValue(true)
                    mainRepository
                        .verifyEnvironment()
                        .toSingleDefault(true)
                        .flatMap {
                            // fall back to the featured offerwall when no offerwall id is given
                            discoverRepository.fetchPlacement(offerwallId ?: "featured-tab-hero-section")
                        }.doFinally { loading.postValue(false) }
                        .subscribe(
                            { navigateTo(DiscoverAction.TapjoyOfferwallContent(it)) },
                            {
                                // GraphQL and wallet-disabled failures are flagged as important;
                                // any other failure is shown with the flag off.
                                val isImportant = it is GraphQLException || it is WalletDisabledException
                                navigateTo(
                                    DiscoverAction.TapjoyOfferwallError(
                                        errorMessageManager.getErrorDescription(it),
                                        isImportant
                                    )
                                )
                            }
                        )
                        .addTo(this.disposables)
                }
                // When the user has not opted in, no branch matches and nothing is navigated to,
                // but the tap below is still recorded.
                status.isOptIn && !isTapjoyUserSupported -> {
                    navigateTo(DiscoverAction.RetryAction)
                }
            }
        }

        // Reached after any placement fetch has been started, whatever its outcome. The early
        // returns above skip it.
        discoverRepository.recordTapjoyTap(card)
    }

    fun forceRefresh() {
        // Unlike onRefresh, this does not invalidate the cache and does not refresh wallets or
        // rewards.
        discoverRepository.fetchFeaturedContent()
    }

    fun observeEvents() {
        // Refresh discover page when a reward from guest conversion or P2P is claimed.
        rewardManager.rewardEvents
            .subscribe {
                // Only claims whose source is guest_conversion or p2p trigger a refresh, 3 seconds
                // later; every other event is ignored.
                if (it is RewardEvent.RewardClaimed &&
                    (it.source == "guest_conversion" || it.source == "p2p")
                ) {
                    timber.log.Timber.w("refresh delayed due to server guest conversion")
                    // fetch data after a 3 seconds delay
                    Observable.just(it)
                        .delay(3, TimeUnit.SECONDS)
                        .subscribe { onRefresh() }
                        .addTo(disposables)
                }
            }
            .addTo(disposables)

        discoverRepository.getTapjoyMetaSubject()
            .subscribe {
                // Registration is attempted only when the campaign is not yet registered and a
                // uuid is present. A successful registration re-fetches the featured content.
                if (!it.isTimeLimitedTapjoyCampaignRegistered) {
                    // register the time limited tapjoy campaign if it is not registered yet
                    it.uuid?.let {
                        discoverRepository.fetchWithoutBadges(it, Date(currentTimeMillis()))
                            .subscribe({ result -> onTapjoyRegistered(result) }, { error -> logError(error) })
                            .addTo(disposables)
                    }
                }

                // The popup is shown for any uuid that differs from the stored one; the main screen
                // stores it once the sale is shown (MainViewModel.onCurrencySaleShown). A missing banner
                // URL or placement becomes an empty string, and a missing expiry becomes the current time.
                if (it.uuid != null && cortexPref.watchedTimeLimitedTapjoyOfferwallId != it.uuid) {
                    val action = DiscoverAction.TapjoyCurrencySale(
                        it.popupBannerUrl ?: "",
                        it.getCampaignExpireTime() ?: currentTimeMillis(),
                        it.placementName ?: "",
                        it.uuid
                    )
                    navigateTo(action)
                }
            }.addTo(disposables)
    }

    private fun logError(it: Throwable) {
        timber.log.Timber.e(it)
    }

    /**
     * first is the success flag and second is an optional error message, which is logged only on
     * failure.
     */
    private fun onTapjoyRegistered(it: Pair<Boolean, String?>) {
        val success = it.first
        val message = it.second
        if (success) {
            timber.log.Timber.d("registerPersonalizedTapjoyCampaign success")
            discoverRepository.fetchFeaturedContent()
        } else {
            timber.log.Timber.e("registerPersonalizedTapjoyCampaign failed with error: $message")
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun checkLocaleChanged() {
        // When the subject holds no data, the locale is null and never equals the default, so
        // content is fetched.
        val localeInData = discoverRepository.getContentSubject().getValue()?.data?.locale
        if (localeInData != Locale.getDefault()) {
            discoverRepository.fetchFeaturedContent()
        }
    }

    private fun noOpAfterImpression() {
    }

    override fun onCleared() {
        // Cleared so that no stale stop time remains once the model is finished.
        lastStopTime = null
        disposables.clear()
        super.onCleared()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        lastStopTime?.let { stopTime ->
            val now = currentTimeMillis()
            // 16 seconds is 16000 ms. A stop at 100000 and a resume at 120000 give 20000, so
            // content reloads and the stop time is reset. A resume at 110000 gives 10000, and the
            // stop time is kept.
            if (org.threeten.bp.Duration.ofSeconds(16L).toMillis() < now - stopTime) {
                // force reload when resumed after being idle longer than the threshold
                timber.log.Timber.i("onResume: force reload on idle")
                discoverRepository.fetchFeaturedContent()
                lastStopTime = null
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        // Overwritten on every stop, so onResume measures from the most recent stop only.
        lastStopTime = currentTimeMillis()
    }

}
