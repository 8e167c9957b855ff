package com.daltanor.cortex.ui.main

import android.app.Activity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import app.zenledor.AppUpdateDialog
import app.zenledor.BackEvent
import app.zenledor.CancelEvent
import app.zenledor.CloseEvent
import app.zenledor.ContinueEvent
import app.zenledor.CortexTab
import app.zenledor.FailureEvent
import app.zenledor.GoamaLaunch
import app.zenledor.MainViewData
import app.zenledor.ConfirmEvent
import app.zenledor.PauseEvent
import app.zenledor.ResumeEvent
import app.zenledor.ShowAnalyzerTutorial
import app.zenledor.ShowClaimWelcomeGift
import app.zenledor.ShowSilverTutorial
import app.config3.getPersistentBannerConfigs
import app.util.runOnMainThread
import app.zenledor.ShowDailyLootTutorial
import app.zenledor.SkipEvent
import app.zenledor.ShareEvent
import app.zenledor.ErrorMessageEvent
import ads.Message
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.daltanor.cortex.CortexApplication
import com.daltanor.cortex.R
import com.daltanor.cortex.analytics.AnalyticsManager
import com.daltanor.cortex.data.CortexPreferences
import com.daltanor.cortex.managers.AnalyzerManager
import com.daltanor.cortex.managers.AppManager
import com.daltanor.cortex.managers.BillingManager
import com.daltanor.cortex.managers.CortexUserManager
import com.daltanor.cortex.managers.DisplayAdSource
import com.daltanor.cortex.managers.ErrorMessageManager
import com.daltanor.cortex.managers.InAppReviewCondition
import com.daltanor.cortex.managers.LoginState
import com.daltanor.cortex.managers.NetworkManager
import com.daltanor.cortex.managers.RewardManager
import com.daltanor.cortex.managers.RewardedVideoSource
import com.daltanor.cortex.managers.TapjoyManager
import com.daltanor.cortex.managers.UsageAccessManager
import com.daltanor.cortex.managers.UsageSessionManager
import com.daltanor.cortex.managers.ValmeVoManager
import com.daltanor.cortex.managers.badge.InstantGamesBadgeManager
import com.daltanor.cortex.managers.badge.TabBadgeManager
import com.daltanor.cortex.models.AndroidPermission
import com.daltanor.cortex.models.CortexCurrency
import com.daltanor.cortex.models.LibraryViewMode
import com.daltanor.cortex.models.Permission
import com.daltanor.cortex.models.MultiPermissionRequest
import com.daltanor.cortex.models.api.achievement.Achievement
import com.daltanor.cortex.models.api.cosmetic.SelectedCosmetic
import com.daltanor.cortex.models.api.reward.UserFailedReward
import com.daltanor.cortex.models.api.rewardedplay.SessionStatus
import com.daltanor.cortex.models.api.wallet.SilverWallet
import com.daltanor.cortex.models.events.AppUpdate
import com.daltanor.cortex.models.events.AppUpdateRequired
import com.daltanor.cortex.models.events.ServiceUnavailable
import com.daltanor.cortex.models.events.RedeemSilverSuccess
import com.daltanor.cortex.models.events.RequestReauthenticate
import com.daltanor.cortex.models.events.RewardEvent
import com.daltanor.cortex.ui.silvercatalogs.SilverRedeemSuccessEvent
import fiam.ShowServerStatus
import com.daltanor.cortex.models.Resource
import com.daltanor.cortex.models.ui.DailyBanner
import com.daltanor.cortex.models.ui.OOBEPage
import com.daltanor.cortex.models.ui.TabBadge
import com.daltanor.cortex.models.user.CortexUser
import com.daltanor.cortex.repositories.AchievementRepository
import com.daltanor.cortex.repositories.CosmeticRepository
import com.daltanor.cortex.repositories.LevelInfoRepository
import com.daltanor.cortex.repositories.LibraryRepository
import com.daltanor.cortex.repositories.MainRepository
import com.daltanor.cortex.repositories.PackageAppRepository
import com.daltanor.cortex.repositories.PushMessageRepository
import com.daltanor.cortex.repositories.RewardsRepository
import com.daltanor.cortex.repositories.WalletRepository
import com.daltanor.cortex.sources.RemoteConfigSource
import com.daltanor.cortex.ui.base.BaseViewModel
import com.daltanor.cortex.ui.fullscreendialogs.BalanceTransferOption
import com.daltanor.cortex.ui.fullscreendialogs.SilverBalanceChangeNavigation
import com.daltanor.cortex.utils.singleOrTimeout
import home.HidePersistentBanner
import home.PersistentBannerNavigation
import home.ShowPersistentBanner
import home.ShowSessionStatus
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.functions.Consumer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.PublishSubject
import java.util.Optional
import java.util.concurrent.TimeoutException
import kotlin.jvm.internal.Ref.ObjectRef
import timber.log.Timber

/**
 * The main screen's state: the HUD data (user, Silver wallet, level), the tab badges, the
 * persistent banner, achievement toasts and failed rewards to tell about, and the navigation
 * events MainActivity turns into dialogs and screens (update prompt, welcome and terms on the
 * first run, rating prompt, OOBE pages, Gold purchase, tutorials).
 */
class MainViewModel(
    val app: CortexApplication,
    private val mainRepository: MainRepository,
    private val userManager: CortexUserManager,
    private val appManager: AppManager,
    private val pushMessageRepository: PushMessageRepository,
    private val rewardManager: RewardManager,
    private val rewardsRepository: RewardsRepository,
    private val analyzerManager: AnalyzerManager,
    private val levelInfoRepository: LevelInfoRepository,
    private val cosmeticRepository: CosmeticRepository,
    private val networkManager: NetworkManager,
    val cortexPref: CortexPreferences,
    private val analyticsManager: AnalyticsManager,
    private val usageAccessManager: UsageAccessManager,
    private val achievementRepository: AchievementRepository,
    private val walletRepository: WalletRepository,
    private val errorMessageManager: ErrorMessageManager,
    private val tapjoyManager: TapjoyManager,
    private val rewardedVideoSource: RewardedVideoSource,
    private val packageAppRepository: PackageAppRepository,
    private val usageSessionManager: UsageSessionManager,
    private val tabBadgeManager: TabBadgeManager,
    private val instantGamesBadgeManager: InstantGamesBadgeManager,
    private val valmeVoManager: ValmeVoManager,
    private val displayAdSource: DisplayAdSource,
    private val billingManager: BillingManager,
    private val gson: Gson,
    private val libraryRepository: LibraryRepository,
    private val remoteConfigSource: RemoteConfigSource
) : BaseViewModel() {

    private val disposables = CompositeDisposable()

    /** The HUD data: emits whenever the user, the Silver wallet or the level changes. */
    val mainViewData: Observable<MainViewData> = Observable.combineLatest(
        userManager.cortexUserSubject,
        walletRepository.observeSilverWallet().map { Optional.of(it) }.startWith(Optional.empty<SilverWallet>()),
        levelInfoRepository.getLevelInfo()
    ) { user, wallet, levelInfo -> MainViewData(user, wallet.orElse(null), levelInfo) }

    private val viewData = MutableLiveData<MainViewData>()

    /** Whether the HUD may show at all; it does once there is HUD data. */
    val canHudBeVisible = MutableLiveData<Boolean>(false)

    val selectedCosmetic = MutableLiveData<SelectedCosmetic>()

    /** Push messages, for the activity to keep their payload and show in-app ones. */
    val remoteMessage = MutableLiveData<RemoteMessage>()

    // Badges of the bottom tabs: Discover, Play (library), Achieve, and the fourth tab.
    @get:JvmName("discoverTabBadgeLiveData")
    val discoverTabBadge = MutableLiveData<TabBadge>()
    val settingsTabBadge = MutableLiveData<TabBadge>()
    val libraryTabBadge = MutableLiveData<TabBadge>()
    val profileTabBadge = MutableLiveData<TabBadge>()

    private val achievementToasts = MutableLiveData<List<AchievementToastData>>()
    private val persistentBanner = MutableLiveData<PersistentBannerNavigation>()

    /**
     * The banner a link asked for: the main screen's own banner does not replace it until it is
     * dismissed or acted on, or a tab is selected again.
     */
    @Volatile private var linkBannerId: String? = null
    private val tapjoyUserFailedRewardSubject = PublishSubject.create<UserFailedReward>()

    /** True while the foreground checks of a start run (the activity shows a loading dialog). */
    val foregroundCheckingLiveData = MutableLiveData<Boolean>(false)

    /** True while the signed-in user is verified again (the activity shows a loading dialog). */
    val guestConversionCheckingLiveData = MutableLiveData<Boolean>(false)

    /** The bottom-navigation item selected last. */
    var selectedTabId: Int = R.id.nav_featured
        private set

    private var selectedTabPosition = CortexTab.FEATURED_INDEX
    private var isViewUnobstructed = false
    private var pendingAchievementToasts: List<AchievementToastData> = emptyList()
    private var pendingTutorialUser: CortexUser? = null
    private var isOptionalUpdateRejected = false
    private var attachedActivity: Activity? = null
    private var foregroundCheck: Disposable? = null

    init {
        mainViewData
            .subscribe({
                viewData.postValue(it)
                canHudBeVisible.postValue(true)
            }, { Timber.e(it) })
            .addTo(disposables)
        cosmeticRepository.selectedCosmeticSubject
            .subscribe({ it.ifPresent { cosmetic -> selectedCosmetic.postValue(cosmetic) } }, { Timber.e(it) })
            .addTo(disposables)
        pushMessageRepository.remoteMessageSubject
            .subscribe({ remoteMessage.postValue(it) }, { Timber.e(it) })
            .addTo(disposables)
        observeTabBadges()
        achievementRepository.observeNewlyCompletedAchievements()
            .subscribe({ achievementToasts.postValue(it) }, { Timber.e(it) })
            .addTo(disposables)
        appManager.appEvent
            .subscribe({ onAppEvent(it) }, { Timber.e(it) })
            .addTo(disposables)
        valmeVoManager.showDialogSubject
            .filter { it }
            .subscribe({ navigateTo(BackEvent.instance) }, { Timber.e(it) })
            .addTo(disposables)
        rewardsRepository.observeTapjoyUserFailedRewards()
            .subscribe({ onTapjoyUserFailedRewards(it) }, { Timber.e(it) })
            .addTo(disposables)
        // Silver redeemed on the catalog page: the main screen shows the success dialog.
        rewardManager.redeemEvent
            .filter { it is RedeemSilverSuccess }
            .subscribe({ navigateTo(SilverRedeemSuccessEvent) }, { Timber.e(it) })
            .addTo(disposables)
        // Silver claimed (an achievement, a daily banner, the daily loot, a game session, ...): once
        // the wallet has been fetched again (WalletRepository does on the claim), the
        // congratulations with the new total.
        rewardManager.rewardEvent
            .ofType(RewardEvent.RewardClaimed::class.java)
            .filter { it.getCortexCurrency() == CortexCurrency.ZSILVER }
            .flatMapMaybe { claim -> walletRepository.observeSilverWallet().skip(1).firstElement().map { claim to it.silverBalance } }
            .subscribe({ (claim, total) -> onSilverClaimed(claim, total) }, { Timber.e(it) })
            .addTo(disposables)
        // A first start's consent accepted (DataProcessingViewModel): the start goes on.
        cortexPref.getUserDataCollectionAcceptedSubject()
            .skip(1)
            .filter { it && !cortexPref.isNewUser() && attachedActivity != null }
            .subscribe({ onStartChecks() }, { Timber.e(it) })
            .addTo(disposables)
    }

    /** A guest's congratulations hand on to the guest limit tier the claim took the balance into, if any. */
    private fun onSilverClaimed(claim: RewardEvent.RewardClaimed, total: Int) {
        when (userManager.getCortexUser().loginState) {
            LoginState.LOGGED_IN -> navigateTo(SilverBalanceChangeNavigation.SilverClaimedAsLoggedIn(claim.amountRewarded, total, claim.isBonus))
            LoginState.GUEST -> navigateTo(SilverBalanceChangeNavigation.SilverClaimedAsGuest(claim.amountRewarded, total, guestLimitNavigation(total - claim.amountRewarded, total)))
            else -> Timber.w("onSilverClaimed: logged out")
        }
    }

    /** The tier (40, 60, 80, 99 or 100 % of the guest's Silver limit) the balance went up into, else None. */
    private fun guestLimitNavigation(before: Int, total: Int): SilverBalanceChangeNavigation {
        val limit = walletRepository.getSilverBalanceLimit().toLong()
        val tier = { balance: Int -> listOf(40, 60, 80, 99, 100).lastOrNull { balance * 100L >= it * limit } }
        return when (tier(total).takeIf { it != tier(before) }) {
            40 -> SilverBalanceChangeNavigation.GuestBalanceLimitApproaching40(total)
            60 -> SilverBalanceChangeNavigation.GuestBalanceLimitApproaching60(total)
            80 -> SilverBalanceChangeNavigation.GuestBalanceLimitApproaching80(total)
            99 -> SilverBalanceChangeNavigation.GuestBalanceLimitApproaching99(total)
            100 -> SilverBalanceChangeNavigation.GuestBalanceLimitReached(total)
            else -> SilverBalanceChangeNavigation.None
        }
    }

    private fun observeTabBadges() {
        tabBadgeManager.getDiscoverBadgeSubject()
            .subscribe({ discoverTabBadge.postValue(it) }, { Timber.e(it) }).addTo(disposables)
        tabBadgeManager.getPlayTabBadgeSubject()
            .subscribe({ settingsTabBadge.postValue(it) }, { Timber.e(it) }).addTo(disposables)
        tabBadgeManager.getAchieveTabBadgeSubject()
            .subscribe({ libraryTabBadge.postValue(it) }, { Timber.e(it) }).addTo(disposables)
        tabBadgeManager.getInstantGamesTabBadgeSubject()
            .subscribe({ profileTabBadge.postValue(it) }, { Timber.e(it) }).addTo(disposables)
    }

    fun getViewData(): LiveData<MainViewData> = viewData

    fun getDiscoverTabBadge(): LiveData<TabBadge> = discoverTabBadge

    fun getAchievementToasts(): LiveData<List<AchievementToastData>> = achievementToasts

    fun getPersistentBanner(): LiveData<PersistentBannerNavigation> = persistentBanner

    fun getTapjoyUserFailedRewardSubject(): Observable<UserFailedReward> = tapjoyUserFailedRewardSubject

    fun getSelectedTabItemId(): Int = selectedTabId

    fun setSelectedTabItemId(itemId: Int) {
        selectedTabId = itemId
    }

    /**
     * The activity started: a first run goes to welcome and terms; otherwise the user, the
     * update config, the level and new achievements are checked again.
     */
    fun onActivityAttached(activity: Activity) {
        attachedActivity = activity
        displayAdSource.onStart(activity)
        if (cortexPref.isNewUser()) {
            navigateTo(CancelEvent.instance)
            return
        }
        onStartChecks()
    }

    /** The start's checks, once the consent is behind (on a first start, after its Accept). */
    private fun onStartChecks() {
        // A device or install check that failed (InstallSecurityChecker records it on the app)
        // puts up the unsecured-device warning on every start.
        app.securityFailure?.let { return navigateTo(FailureEvent(it, false)) }
        runForegroundChecks()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        if (!cortexPref.isNewUser()) checkPendingRewards()
    }

    private fun runForegroundChecks() {
        if (foregroundCheck?.isDisposed == false) return
        foregroundCheckingLiveData.postValue(true)
        appManager.checkAppUpdate()
        foregroundCheck = userManager.getVerifiedCortexUser()
            .doFinally { foregroundCheckingLiveData.postValue(false) }
            .subscribe({
                reloadData()
                checkTutorials(it)
            }, {
                Timber.w(it, "runForegroundChecks")
                reloadData()
                // A user verified later (a guest still being made): its tutorials are checked then.
                userManager.cortexUserSubject.filter { user -> user.isLoginStateVerified }.firstElement()
                    .subscribe({ user -> checkTutorials(user) }, { error -> Timber.e(error) })
                    .addTo(disposables)
            })
            .addTo(disposables)
    }

    /**
     * A guest who has not claimed the welcome gift is offered it once per usage session (the gift
     * screen records the session it showed in); otherwise a Silver tutorial left unfinished goes
     * on from the step last shown.
     */
    private fun checkTutorials(user: CortexUser) {
        val progress = cortexPref.getTutorialProgress()
        val resumeSilverTutorial = {
            if (progress != null && progress.hasStartedSilverTutorial && !progress.isSilverTutorialCompleted()) {
                showTutorial(user, ShowSilverTutorial(progress.lastSilverTutorialStepShown))
            }
        }
        if (!user.isClaimWelcomeGiftSupported) return resumeSilverTutorial()
        usageSessionManager.getCurrentSession("checkWelcomeGift")
            .filter { it.UUID != progress?.lastWelcomeGiftShownUsageSession }
            .flatMapSingleElement { cosmeticRepository.getUnclaimedWelcomeGiftForGuest() }
            .subscribe({ showTutorial(user, ShowClaimWelcomeGift(it)) }, {
                Timber.i(it, "checkTutorials: no welcome gift")
                resumeSilverTutorial()
            }, { resumeSilverTutorial() })
            .addTo(disposables)
    }

    private fun onAppEvent(event: Any) {
        val update = when (event) {
            is AppUpdateRequired -> event
            is AppUpdate -> AppUpdateRequired(null, event.isForceUpdate, System.currentTimeMillis(), "")
            // A 503 with the server's status: the maintenance dialog.
            is ServiceUnavailable -> return navigateTo(ShowServerStatus(event.serverStatus))
            // The server refused the session and the user was logged out: the dialog asks to log in again.
            is RequestReauthenticate -> return navigateTo(PauseEvent.instance)
            else -> return
        }
        // An optional update the user turned down is not offered again in this run.
        if (!update.isForceUpdate && isOptionalUpdateRejected) return
        // Set on the main thread on its own, so a destination posted just after cannot replace it.
        navigateNow(AppUpdateDialog(update))
    }

    fun onOptionalUpdateRejected() {
        isOptionalUpdateRejected = true
    }

    /** Whether dialogs may show now; toasts held back meanwhile are handed out again. */
    fun onViewObstructionChanged(canShowDialogs: Boolean) {
        isViewUnobstructed = canShowDialogs
        if (canShowDialogs && pendingAchievementToasts.isNotEmpty()) {
            achievementToasts.postValue(pendingAchievementToasts)
            pendingAchievementToasts = emptyList()
        }
        if (canShowDialogs) pendingTutorialUser?.let {
            pendingTutorialUser = null
            checkTutorials(it)
        }
    }

    /**
     * A tutorial of the start shows if dialogs may, else the user's tutorials are checked again once the view is free
     * (only one still due then shows). Decided on the main thread, where dialogs are shown, and handed over there at once:
     * a dialog shown in between (the Tapjoy sale) holds it back.
     */
    private fun showTutorial(user: CortexUser, destination: BaseViewModel.NavigationDestination) = runOnMainThread {
        if (isViewUnobstructed) navigateNow(destination) else pendingTutorialUser = user
    }

    fun onAchievementToastDisplayed(achievement: Achievement) {
        achievementRepository.updateAchievementAsShown(achievement)
            .subscribe({}, { Timber.w(it) })
            .addTo(disposables)
    }

    /** Toasts the activity could not show yet: shown once the view is free again. */
    fun onAchievementToastNotDisplayed(achievements: List<AchievementToastData>) {
        pendingAchievementToasts = achievements
    }

    fun onTabSelected(tab: CortexTab) {
        selectedTabPosition = tab.position
        linkBannerId = null
        if (!tab.isShowPersistentBanner) {
            persistentBanner.postValue(HidePersistentBanner)
        } else {
            determineMainPersistentBanner()
        }
    }

    fun onTabReselected(position: Int) {
        selectedTabPosition = position
    }

    /** The library refreshes; the analyzer tutorial runs, from the step last shown, until the user has gone through it. */
    fun onLibraryTabSelected() {
        libraryRepository.refresh()
        val progress = cortexPref.getTutorialProgress()
        if (progress?.lastAnalyzerTutorialStepClicked == null) {
            navigateTo(ShowAnalyzerTutorial(progress?.lastAnalyzerTutorialStepShown))
        }
    }

    fun setLibraryViewMode(libraryViewMode: LibraryViewMode) {
        libraryRepository.setLibraryViewMode(libraryViewMode)
    }

    /**
     * The daily loot tutorial, from the step last shown, until the user has gone through it. It points at the Achieve
     * tab's daily-loot banner, so it comes once the tab shows its banners with that one (not the envelope card before).
     */
    fun showDailyLootTutorial() {
        val progress = cortexPref.getTutorialProgress()
        if (progress?.lastDailyLootTutorialStepClicked == null) {
            achievementRepository.observeDailyBanners().filter { it.status == Resource.Status.SUCCESS }.firstElement()
                .filter { it.data.orEmpty().any { banner -> (banner as? DailyBanner)?.isDailyLoot == true } }
                .subscribe { navigateTo(ShowDailyLootTutorial(progress?.lastDailyLootTutorialStepShown)) }
                .addTo(disposables)
        }
    }

    fun onSilverTutorialDismissed() {
        cortexPref.setSilverTutorialComplete(true)
    }

    /** The analyzer welcome dialog was shown; it is not shown again. */
    fun setMainTutorialShown() {
        cortexPref.setAnalyzerWelcomeDialogShown(true)
    }

    /** Help opens the tutorials list. */
    fun onHelpRequested() {
        navigateTo(CloseEvent.instance)
    }

    /** The earn-more sheet's daily-loot choice (action 148): the daily loot opens. */
    fun onSettingsRequested() {
        navigateTo(DailyLootRequested)
    }

    /** MainActivity shows the daily loot on the Achieve tab. */
    object DailyLootRequested : BaseViewModel.NavigationDestination

    /** The elite rank badge in the inventory's profile header was tapped: the elite rank page opens. */
    fun onEliteRankBadgeTapped() {
        navigateTo(ConfirmEvent.instance)
    }

    fun onOobePageRequested(oobeId: String) {
        navigateTo(OOBEPage(oobeId))
    }

    /** The Goama OOBE card asked for instant games. */
    fun onGoamaBadgesRequested() {
        navigateTo(GoamaLaunch())
    }

    /** The Goama badges were seen: they are marked shown. */
    fun onGoamaBadgesAccepted() {
        instantGamesBadgeManager.goamaBadgesSubject.value
            ?.takeIf { it.isNotEmpty() }
            ?.let { instantGamesBadgeManager.updateGoamaBadgesAsShown(it) }
    }

    /** Buying Gold needs a Gold wallet: with one the purchase dialog opens, else its creation. */
    fun onPurchaseGoldClicked() {
        navigateTo(ContinueEvent.instance)
        walletRepository.fetchGoldWallet()
            .subscribe({ navigateTo(ResumeEvent.instance) }, {
                Timber.w(it, "onPurchaseGoldClicked: no Gold wallet")
                navigateTo(SkipEvent.instance)
            })
            .addTo(disposables)
    }

    /** The create-Gold-wallet prompt's Create (dialog action 109): the wallet's creation flow. */
    fun onGoldWalletPurchaseRequested() {
        navigateTo(SkipEvent.instance)
    }

    fun onRatingCheckRequested() {
        valmeVoManager.checkToShowDialog(InAppReviewCondition(ValmeVoManager.CONDITION_THIRD_TIME_VISITOR))
    }

    fun onPurchasableFrameClaimed() {
        valmeVoManager.checkToShowDialog(
            InAppReviewCondition(ValmeVoManager.CONDITION_CLAIMED_PURCHASABLE_FRAME),
            ValmeVoManager.SHOW_DIALOG_AFTER_CLAIMED_COSMETIC_DELAY_MS
        )
    }

    /** The Tapjoy sale shown: the Discover feed offers this campaign no more. */
    fun onCurrencySaleShown(campaignUuid: String) {
        cortexPref.watchedTimeLimitedTapjoyOfferwallId = campaignUuid
        Timber.i("onCurrencySaleShown: $campaignUuid")
    }

    /** Usage access granted from the request: the library reads the games' usage again. */
    fun onPermissionRequestResult(permissionRequest: MultiPermissionRequest) {
        val asksUsageAccess = permissionRequest.types.any { it.androidPermission == AndroidPermission.USAGE_ACCESS }
        if (asksUsageAccess && usageAccessManager.getCurrentPermission() == Permission.GRANTED) {
            packageAppRepository.populateRepository()
            libraryRepository.refresh()
        }
    }

    fun onUnsecuredDeviceWarningDismissed() {
        Timber.w("onUnsecuredDeviceWarningDismissed")
    }

    /** A persistent banner by id: the CMS banner with that id, else the app's own of that name. */
    fun onPersistentBannerRequested(bannerId: String) {
        linkBannerId = bannerId
        mainRepository.queryRemotePersistentBanners(bannerId)
            .subscribe({ banners ->
                persistentBanner.postValue(ShowPersistentBanner(bannerId, banners.firstOrNull { it.id == bannerId }))
            }, {
                Timber.w(it, "onPersistentBannerRequested: $bannerId")
                persistentBanner.postValue(ShowPersistentBanner(bannerId, null))
            })
            .addTo(disposables)
    }

    /** Counts a banner's action or dismissal (a link's banner then gives way); banners stop showing at their configured count. */
    fun incrementEventCount(bannerId: String?) {
        bannerId ?: return
        if (bannerId == linkBannerId) linkBannerId = null
        cortexPref.setPersistentBannerDismissedCount(bannerId, cortexPref.getPersistentBannerDismissedCount(bannerId) + 1)
    }

    /**
     * The main screen's own banner for the user's state: log in for a logged-out user, sign up
     * for a guest (the zero-balance text while the guest has no Silver), none for a member. Each
     * shows until dismissed or acted on as often as its remote config allows (once without one);
     * none over the banner a link asked for (the wallet refreshed as the main screen comes back).
     */
    private fun determineMainPersistentBanner() {
        if (linkBannerId != null) return
        val type = when (userManager.cortexUser.loginState) {
            LoginState.LOGGED_OUT -> PersistentBannerType.BANNER_LOGGED_OUT_0407
            LoginState.GUEST -> if (walletRepository.getTotalSilverEarned() == 0) {
                PersistentBannerType.BANNER_GUEST_ZERO_BALANCE_0405
            } else {
                PersistentBannerType.BANNER_GUEST_0405
            }
            else -> PersistentBannerType.NO_BANNER
        }
        val configs = remoteConfigSource.getRemoteConfig()?.getPersistentBannerConfigs(gson)?.configs.orEmpty()
        val banner = CortexPersistentBanner(type)
        if (type == PersistentBannerType.NO_BANNER || MaxCountChecker(configs.associateBy { it.id }, this, "")(banner.id)) {
            determineSessionStatusBanner()
        } else {
            persistentBanner.postValue(ShowPersistentBanner(banner.id, null))
        }
    }

    /** Without a banner of the user's state, a user the rewarded play supports sees today's session status from the server. */
    private fun determineSessionStatusBanner() {
        if (!userManager.cortexUser.isSessionStatusSupported) return persistentBanner.postValue(HidePersistentBanner)
        userManager.getSessionStatus()
            .subscribe({ persistentBanner.postValue(ShowSessionStatus("session_status", false, it, emptyList())) }, {
                Timber.w(it, "determineSessionStatusBanner")
                persistentBanner.postValue(HidePersistentBanner)
            })
            .addTo(disposables)
    }

    fun onSessionStatusBannerClick(sessionStatus: SessionStatus) {
        analyticsManager.eventActionBanner("session_status")
        Timber.i("onSessionStatusBannerClick: $sessionStatus")
    }

    fun onSessionStatusBannerDismiss() {
        persistentBanner.postValue(HidePersistentBanner)
    }

    /** Records the carrier app's version (first run, when it is installed): analytics sends it with the carrier properties. */
    fun saveCachedRewardInfo(versionCode: Int, versionName: String?) {
        cortexPref.companionApkVersion = versionCode
        cortexPref.companionApkVersionName = versionName
        Timber.i("saveCachedRewardInfo: carrier app $versionName ($versionCode)")
    }

    /** Failed Tapjoy rewards not told about yet are queried; each new one is handed out once. */
    fun checkPendingRewards() {
        rewardsRepository.queryTapjoyUserFailedRewards()
            .subscribe({}, { Timber.w(it) })
            .addTo(disposables)
    }

    private fun onTapjoyUserFailedRewards(rewards: List<UserFailedReward>) {
        val lastAlertedAt = cortexPref.getLastUserFailedRewardAlerted()?.createdAt ?: 0L
        val fresh = rewards.filter { it.isRecent && it.createdAt > lastAlertedAt }.sortedBy { it.createdAt }
        if (fresh.isEmpty()) return
        cortexPref.setLastUserFailedRewardAlerted(fresh.last())
        fresh.forEach { tapjoyUserFailedRewardSubject.onNext(it) }
    }

    fun refreshSilverWallet() {
        walletRepository.fetchSilverWallet()
            .doFinally { determineMainPersistentBanner() }
            .subscribe({}, { Timber.w(it) })
            .addTo(disposables)
    }

    /** Wallet, level, equipped cosmetic and newly completed achievements, fetched again. */
    fun reloadData() {
        refreshSilverWallet()
        levelInfoRepository.checkLevelInfoImmediately()
        cosmeticRepository.checkEquippedCosmetic()
        achievementRepository.checkForNewlyCompletedAchievements(true)
            .subscribe({}, { Timber.w(it) })
            .addTo(disposables)
    }

    fun refresh() {
        reloadData()
    }

    /**
     * The user is verified again (after a login, a logout or a closed account screen). A member
     * not yet checked (GuestConversionViewModel records prefLastGuestConversionCheckRazerID) gets
     * the device's info: a guest's balances on this device are offered for transfer.
     */
    fun refreshUserSession() {
        guestConversionCheckingLiveData.postValue(true)
        val lastCheckedId = cortexPref.sharedPreferences.getString("pref_last_guest_conversion_check_razer_uuid", null)
        // The user verified before (the guest of the start) stays until a check publishes another:
        // the check runs again, and the session goes on once the verified user is the one the
        // certificates now hold (a check already under way may still publish the one before).
        userManager.cortexUserSubject
            .singleOrTimeout(errorMessage = "refreshUserSession timeout", timeoutMs = 15000) {
                it.isLoginStateVerified && it.loginState == userManager.getMKitLoginState()
            }
            .doOnSuccess { reloadData() }
            .filter { it.loginState == LoginState.LOGGED_IN && it.razerUserUUID != lastCheckedId }
            .flatMapSingleElement { userManager.getDeviceInfo() }
            .doFinally { guestConversionCheckingLiveData.postValue(false) }
            .subscribe({ info ->
                when {
                    info.isConvertible -> navigateTo(BalanceTransferOption.ReadyToConvert(info.silverBalance, info.expBalance))
                    !info.conversionBlockers.isNullOrEmpty() ->
                        navigateTo(BalanceTransferOption.GuestBalanceTransferNotAvailable(info.conversionBlockers))
                }
            }, { Timber.w(it) })
            .addTo(disposables)
        userManager.checkCortexUser()
    }

    /** The usage session is continued or renewed, then the data is fetched again. */
    fun reloadUserSession() {
        usageSessionManager.getCurrentSession("reloadUserSession")
            .subscribe({ reloadData() }, { Timber.w(it) })
            .addTo(disposables)
    }

    fun reload() {
        userManager.checkCortexUser()
        reloadUserSession()
        appManager.checkAppUpdate()
    }

    fun onBalanceTransferDismissed() {
        reloadData()
    }

    /** The activity finishes: the display ads stop and every subscription ends. */
    fun onDestroy() {
        attachedActivity = null
        displayAdSource.onDestroy()
        disposables.clear()
    }

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

    /** Takes the reward events while a reward is intercepted ([RewardEventForwarder]). */
    interface RewardEventListener : Consumer<RewardEvent>

    companion object {
        /**
         * A reward event while a reward is intercepted: a claim from [productId] made between
         * [startTime] and [endTime] ends the wait (its [timeout] and the listening in [listening]
         * are disposed) and the verifying toast goes; the claim's own congratulations follow
         * (onSilverClaimed). Any other event leaves the wait running.
         */
        fun onInterceptedRewardStep(
            subject: PublishSubject<RewardEvent>, productId: String, viewModel: MainViewModel, startTime: Long,
            endTime: Long, scheduler: Scheduler, timeout: Disposable, rewardTitle: String,
            listening: ObjectRef<Disposable?>, event: RewardEvent
        ) {
            if (event !is RewardEvent.RewardClaimed || event.source != productId) return
            if (event.createdAt?.let { it in startTime..endTime } != true) return
            Timber.i("onInterceptedRewardStep: $rewardTitle $event")
            timeout.dispose()
            listening.element?.dispose()
            scheduler.scheduleDirect { viewModel.navigateNow(ShareEvent.instance) }
            subject.onNext(event)
            subject.onComplete()
        }

        /**
         * No reward of [key] came within [timeout] ms: the listening in [listening] ends, the
         * verifying toast goes and the error tells that the reward [name] failed.
         */
        fun onInterceptTimeoutStep(
            subject: PublishSubject<*>, scheduler: Scheduler, name: String, timeout: Long, key: String,
            viewModel: MainViewModel, listening: ObjectRef<Disposable?>
        ) {
            Timber.w("onInterceptTimeoutStep: no reward of $key ($name) in $timeout ms")
            listening.element?.dispose()
            scheduler.scheduleDirect {
                viewModel.navigateNow(ShareEvent.instance)
                viewModel.navigateNow(ErrorMessageEvent(Message(
                    viewModel.app.getString(R.string.error_user_failed_rewards_title), name
                )))
            }
            subject.onError(TimeoutException("$key: no reward in $timeout ms"))
        }
    }
}
