/*
 * Routes a game launch to the right screen by enriching a GameLaunchMeta and then choosing a
 * navigation request. playInstalledGame fetches the category, advertising ID and pending install
 * record together on the io scheduler, merges them into the meta, and hands it to maybeLaunchGame
 * with the permission step enabled; launchInstalledGame skips the fetch and the permission step.
 * maybeLaunchGame reads the campaign repository's current maps. Only campaign or rewarded play
 * launches from allowed locations go through the P2P attribution check, analytics, permissions and
 * then navigateToGuestMessageOrLaunchGame, which picks a prompt from the login state and a stored
 * launch counter it increments. Every subscription sits in one CompositeDisposable that is
 * disposed in onCleared.
 */
package com.daltanor.cortex.ui.gamelauncher

import com.daltanor.cortex.analytics.AnalyticsManager
import app.analytics.ScreenKind
import app.analytics.noOpWithPackage
import app.analytics.trackP2pGameLaunched
import app.config.AppConstants
import app.config3.CampaignRepository
import app.config3.RemoteConfigParser
import com.daltanor.cortex.data.CortexPreferences as UserPreferences
import app.launch.LaunchRequest.LaunchFromBanner
import app.launch.LaunchRequest.LaunchFromDeepLink
import app.launch.LaunchRequest.LaunchFromRecent
import app.launch.LaunchRequest.LaunchFromSearch
import app.launch.LaunchRequest.LaunchFromShortcut
import app.launch.LaunchRequest.LaunchFromTile
import app.launch.LaunchRequest.LaunchFromWidget
import app.launch.LaunchRequest.LaunchWithIndex
import app.launch.LaunchRequest.LaunchWithMode
import app.util.PermissionUtils
import app.util.addTo
import app.util.getCrashlytics
import app.util.getInstallerPackage
import app.util.getOrNull
import app.util.isStorePackage
import com.daltanor.cortex.repositories.PackageAppRepository as GameAppSyncManager
import com.daltanor.cortex.repositories.WalletRepository as SilverWalletManager
import ads.AdvertisingIdProvider
import com.daltanor.cortex.managers.CortexUserManager
import com.daltanor.cortex.sources.RemoteConfigSource as RemoteConfigSourceOfGraph
import com.daltanor.cortex.managers.LoginState
import com.google.gson.Gson
import com.daltanor.cortex.CortexApplication
import com.daltanor.cortex.db.models.PendingInstall
import com.daltanor.cortex.exceptions.UnattributedP2PInstallException
import com.daltanor.cortex.models.GameCategory
import com.daltanor.cortex.models.ui.GameLaunchMeta
import com.daltanor.cortex.ui.base.BaseViewModel
import io.reactivex.Single
import timber.log.Timber
import io.reactivex.schedulers.Schedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.Optional

class GameLauncherViewModel(
    private val application: CortexApplication,
    private val userManager: CortexUserManager,
    private val packageAppRepository: GameAppSyncManager,
    private val publishedLayoutSource: CampaignRepository,
    private val GAIDManager: AdvertisingIdProvider,
    private val preferences: UserPreferences,
    private val analyticsManager: AnalyticsManager,
    private val walletRepository: SilverWalletManager,
) : BaseViewModel() {

    /**
     * Holds the zip and permission-mode subscriptions so that onCleared can dispose them and a
     * late result cannot navigate after the view model is cleared.
     */
    private val disposables = CompositeDisposable()
    // The graph's instances, as the user manager holds them; the config parser needs a plain Gson.
    private val remoteConfigSource get() = userManager.remoteConfigSource
    private val gson = Gson()

    /**
     * When fetchCategory is false or the meta already carries a category, no repository lookup is
     * made for it.
     */
    fun playInstalledGame(meta: GameLaunchMeta, fetchCategory: Boolean = true) {
        Timber.i("onPlayInstalledGame: meta = $meta")

        val getGameCategory: Single<Optional<GameCategory?>> = if (fetchCategory && meta.gameCategory == null) {
            packageAppRepository.getGameCategory(meta.packageName)
        } else {
            // An empty Optional keeps the zip at three sources; combineLaunchMeta then keeps
            // whatever category the meta already has.
            Single.just(Optional.empty<GameCategory>() as Optional<GameCategory?>)
        }

        // zip emits only after all three sources succeed; if any of them fails, Timber.w logs the
        // error and no navigation happens at all.
        Single.zip(getGameCategory, GAIDManager.gaid, packageAppRepository.pendingInstallModel.getPendingInstall(meta.packageName)) {
                gameCategory: Optional<GameCategory?>,
                gaid: String,
                pendingInstall: Optional<PendingInstall?>,
            ->
            combineLaunchMeta(meta, gameCategory, gaid, pendingInstall)
        }.subscribeOn(Schedulers.io()).subscribe({ meta: GameLaunchMeta ->
            maybeLaunchGame(meta, true)
        }, Timber::w).addTo(disposables)
    }


    private fun combineLaunchMeta(
        meta: GameLaunchMeta,
        gameCategory: Optional<GameCategory?>,
        gaid: String,
        pendingInstall: Optional<PendingInstall?>,
    ): GameLaunchMeta {
        // The meta's own category wins over the fetched one, while pendingInstall and userGAID are
        // always replaced, so an empty Optional sets pendingInstall to null.
        return meta.copy(
            gameCategory = meta.gameCategory ?: gameCategory.getOrNull(),
            pendingInstall = pendingInstall.getOrNull(),
            userGAID = gaid,
        )
    }

    /**
     * 1. Loads the meta into the game launch meta object
     * 2. Handles what view to display based on the state of the user and the game
     *
     * @param meta a [GameLaunchMeta] object with the relevant meta info already filled in by the consumer
     */
    private fun maybeLaunchGame(
        meta: GameLaunchMeta,
        checkPermissionMode: Boolean,
    ) {
        // These are one-off reads of the repository's current values, not subscriptions. A null
        // campaign map ends the call with no navigation, even for launches that are not campaigns.
        val activeCampaignMJetas = publishedLayoutSource.getActiveCampaignMetas().value
        val rewardedPlayMetas = publishedLayoutSource.getClaimableRewardedPlayMetas().value

        if (activeCampaignMJetas == null) {
            return
        }

        // The meta is mutated in place and both maps are keyed by package name; a missing rewarded
        // play map leaves rewardedPlayMeta null.
        meta.rewardedPlayMeta = rewardedPlayMetas?.get(meta.packageName)
        meta.campaignMeta = activeCampaignMJetas[meta.packageName]

        // An unclaimed campaign (isClaimed false) gives true, and a missing campaign gives false.
        // Both launch kinds also need a view location that allows gaming sessions.
        val unclaimedCampaignMeta = meta.campaignMeta?.isClaimed?.not() ?: false
        val claimableRewardedPlayMeta = meta.rewardedPlayMeta?.isClaimable ?: false
        val campaignLaunch = unclaimedCampaignMeta && meta.viewLocation.isStartGamingSessionAllowed
        val rewardedPlayLaunch = claimableRewardedPlayMeta && meta.viewLocation.isStartGamingSessionAllowed

        // A campaign that is already claimed, or is opened from a disallowed location, is only
        // logged here and then follows the non-campaign path.
        if (meta.campaignMeta != null && !campaignLaunch) {
            Timber.w("Campaign ${meta.packageName} not allowed to start since launch location was ${meta.viewLocation}")
        }

        /**
         * Campaign and rewarded play launches go through the P2P install check and the permission flow;
         * any other launch starts the game directly.
         */
        if (campaignLaunch || rewardedPlayLaunch) {
            // The installer package is stored on the meta for later screens. A null installer is
            // logged, but the flow continues with it.
            val packageInstaller = application.getInstallerPackage(meta.packageName)
            meta.packageInstaller = packageInstaller
            if (packageInstaller == null) {
                Timber.w("maybeLaunchGame but game is not installed")
            }

            // Computed once and passed to both the campaign and the rewarded play analytics calls
            // below.
            val isStorePackage = packageInstaller.isStorePackage()
            if (campaignLaunch) {
                val iPerformP2PApi = remoteConfigSource.getMemCachedConfig()
                val iSecurityConfig = iPerformP2PApi?.let { RemoteConfigParser.getSecurityConfig(it, gson) }
                // Uses the memory-cached remote config. If there is none, or it has no security
                // config, the check falls back to AppConstants.INSTANCE.isEnabled().
                val performP2PInstallCheck = iSecurityConfig?.isPerformP2PInstallCheck ?: AppConstants.INSTANCE.isEnabled()

                // Test mode turns the check on regardless of remote config.
                val forceP2PInstallCheck = performP2PInstallCheck || AppConstants.INSTANCE.isTestMode()

                Timber.e("PerformP2PInstallCheck: isForceP2PInstallCheck=${forceP2PInstallCheck}, isRegisterP2PLogRequired=${meta.campaignMeta?.isRegisterP2PLogRequired}, packageInstaller=${packageInstaller}")
                Timber.e("PerformP2PInstallCheck: meta.pendingInstall=${meta.pendingInstall}")
                Timber.e("PerformP2PInstallCheck: meta.userGAID=${meta.userGAID}, CortexUserManager.deviceId=${CortexUserManager.deviceId}")

                // The launch is blocked when the check is on, the campaign requires a P2P log, and
                // the pending install record is missing, has totalInstallCount other than 1, or
                // has a non-null GAID or device ID that differs from the current one. Null fields
                // in the record are not compared. For example, a count of 2 blocks the launch,
                // while a count of 1 with null GAID and null device ID passes.
                if (forceP2PInstallCheck && (meta.campaignMeta?.isRegisterP2PLogRequired ?: false) &&
                    (meta.pendingInstall == null ||
                            meta.pendingInstall?.totalInstallCount != 1 ||
                            ((meta.pendingInstall?.gaid != null) && meta.pendingInstall?.gaid != meta.userGAID) ||
                            ((meta.pendingInstall?.deviceId != null) && meta.pendingInstall?.deviceId != CortexUserManager.deviceId)
                            )
                ) {
                    Timber.w(
                        "PerformP2PInstallCheck: ${meta.packageName} requires pendingInstall record, but pendingInstall was not found" +
                                " for ${meta.userGAID}:${CortexUserManager.deviceId}, found GAID/DeviceId was " +
                                "${meta.pendingInstall?.gaid}:${meta.pendingInstall?.deviceId},totalInstallCount was ${meta.pendingInstall?.totalInstallCount ?: -1}"
                    )
                    // Records a non-fatal report carrying whether a record existed and its install
                    // count, which defaults to 0 here but to -1 in the log above.
                    getCrashlytics()?.recordException(
                        UnattributedP2PInstallException(
                            "Unattributed P2P start attempted",
                            "pending_install_found" to (meta.pendingInstall != null),
                            "total_install_count" to (meta.pendingInstall?.totalInstallCount ?: 0)
                        )
                    )
                    // A blocked launch goes to LaunchFromWidget and skips analytics, the
                    // permission step, the prompt choice and the counter increment.
                    navigateTo(LaunchFromWidget(meta))
                    return
                }
                analyticsManager.trackP2pGameLaunched(meta.packageName, packageInstaller, isStorePackage)
            }

            // A meta can be both a campaign and a rewarded play launch, and then both analytics
            // calls fire.
            if (rewardedPlayLaunch) {
                analyticsManager.noOpWithPackage(meta.packageName, packageInstaller, isStorePackage)
            }

            // Only the playInstalledGame path checks permissions. The mode comes from the generic
            // view config and defaults to "serial" when it is missing or the fetch fails.
            // Returning here means no prompt is chosen and the counter is not incremented.
            if (!PermissionUtils.hasAllP2pPermissions(application) && checkPermissionMode) {
                remoteConfigSource.getConfig().map {
                    RemoteConfigParser.getGenericViewConfig(it, gson)?.permissionRequestMode ?: "serial"
                }.onErrorReturnItem("serial").subscribe(
                    { navigateTo(LaunchWithMode(it, meta)) },
                    Timber::w,
                ).addTo(disposables)
                return
            }

            navigateToGuestMessageOrLaunchGame(meta)
        } else {
            // Neither a campaign nor a rewarded play launch, so the game starts directly and the
            // launch counter stays unchanged.
            startGame(meta)
        }
    }


    /**
     * The counter is read once, and after the branch it is incremented by one whatever the
     * outcome, including a null login state, which navigates nowhere.
     */
    private fun navigateToGuestMessageOrLaunchGame(meta: GameLaunchMeta) {
        val loginState = userManager.getUserLoginState()
        val p2pLaunchCount = preferences.prefP2pLaunchCount
        Timber.i("navigateToGuestMessageOrLaunchGame: $loginState, p2pLaunchCount=$p2pLaunchCount")
        // Prompts are possible only from FeatureTile and HeroBanner; from any other location every
        // branch ends in startGame.
        var isStartGameSessionAllowed =
            when (meta.viewLocation) {
                ScreenKind.FeatureTile, ScreenKind.HeroBanner -> true
                else -> false
            }
        when (loginState) {
            LoginState.GUEST -> {
                when {
                    // Branches are checked in order and the first match wins, so a balance at or
                    // above the limit overrides every count rule and clears campaignMeta before
                    // navigating.
                    isStartGameSessionAllowed && walletRepository.getSilverBalance() >= walletRepository.getSilverBalanceLimit() -> {
                        // Silverbar balance reached the limit; takes priority over the launch-count rules below
                        meta.campaignMeta = null
                        navigateTo(
                            LaunchWithIndex(
                                walletRepository.getSilverBalance(),
                                meta
                            )
                        )
                    }

                    // A missing wallet value is not 0, so it leads to LaunchFromRecent.
                    isStartGameSessionAllowed && p2pLaunchCount == 1 -> {
                        // On 1st P2P launch
                        val walletBalance = walletRepository.observeSilverWallet().value
                        // A guest with 0 Silverbars gets a different prompt
                        if (walletBalance?.silverBalance == 0) {
                            navigateTo(LaunchFromTile(meta))
                        } else {
                            navigateTo(LaunchFromRecent(meta))
                        }
                    }

                    isStartGameSessionAllowed && p2pLaunchCount in 2..3 ->
                        // On 2nd or 3rd P2P launch
                        navigateTo(LaunchFromShortcut(meta))

                    // Count 3 is already taken by the branch above. So 4, 6 and 9 reach the deep
                    // link, while 5 and 7 start the game.
                    isStartGameSessionAllowed && (p2pLaunchCount == 4 || p2pLaunchCount % 3 == 0) -> {
                        // On 4th launch and on every launch count divisible by 3
                        navigateTo(LaunchFromDeepLink(meta))
                    }

                    else -> {
                        startGame(meta)
                    }
                }
            }
            LoginState.LOGGED_OUT -> {
                when {
                    // Matches counts 1, 3, 6, 9 and so on; for example, count 2 starts the game
                    // directly.
                    isStartGameSessionAllowed && (p2pLaunchCount == 1 || p2pLaunchCount % 3 == 0) -> {
                        // On 1st P2P launch and on every launch count divisible by 3
                        navigateTo(LaunchFromSearch(meta))
                    }

                    else -> {
                        startGame(meta)
                    }
                }
            }
            LoginState.LOGGED_IN -> {
                when {
                    // Logged-in users see the shortcut prompt for counts 1 to 3 only, and from 4
                    // on the game starts directly.
                    isStartGameSessionAllowed && p2pLaunchCount in 1..3 -> {
                        navigateTo(LaunchFromShortcut(meta))
                    }

                    else -> {
                        startGame(meta)
                    }
                }
            }

            else -> {}
        }

        preferences.prefP2pLaunchCount = p2pLaunchCount + 1
    }

    /**
     * Launches the game directly
     */
    private fun startGame(meta: GameLaunchMeta) {
        navigateTo(LaunchFromBanner(meta))
    }

    /**
     * Launch an already installed game
     */
    fun launchInstalledGame(meta: GameLaunchMeta) {
        // This path fetches no category, GAID or pending install record; it relies on what the
        // meta already holds and skips the permission step.
        maybeLaunchGame(meta, false)
    }

    override fun onCleared() {
        // Disposing first stops pending subscriptions before the base class is cleared.
        disposables.dispose()
        super.onCleared()
    }
}

// The app's names for what this view model asks of its sources.
private val CortexUserManager.Companion.deviceId: String? get() = CortexUserManager.getDeviceId()

/**
 * This is null until the subject has emitted, which falls into the empty else branch.
 */
private fun CortexUserManager.getUserLoginState(): LoginState? = cortexUserSubject.value?.loginState

private fun RemoteConfigSourceOfGraph.getMemCachedConfig() = getRemoteConfig()

/**
 * A wallet with no current value counts as 0 Silverbars, so it is compared with the limit as 0.
 */
private fun SilverWalletManager.getSilverBalance(): Int = observeSilverWallet().value?.silverBalance ?: 0
