/*
 * Keeps the installed apps on the device and the stored game records in step, and handles package
 * added and removed calls with database updates, events and analytics. Installed apps are read
 * from the package list into packageAppModel. Game details come from source.queryApps and are
 * saved through gameAppModel, and the init block joins stored games with installed apps to publish
 * the installed-games map. Full refreshes start from populateRepository, or from a reconnect after
 * a failed populate or while no games are stored. Two volatile flags, checked in @Synchronized
 * methods, keep installed-app queries and full refreshes from overlapping.
 */
package com.daltanor.cortex.repositories

import android.annotation.SuppressLint
import com.google.gson.Gson
import com.daltanor.cortex.CortexApplication
import com.daltanor.cortex.analytics.AnalyticsManager
import com.daltanor.cortex.data.CortexPreferences
import com.daltanor.cortex.db.GameAppModel
import com.daltanor.cortex.db.PackageAppModel
import com.daltanor.cortex.db.PendingInstallModel
import com.daltanor.cortex.db.models.GameApp
import com.daltanor.cortex.db.models.getMeta
import com.daltanor.cortex.exceptions.PermissionNotGrantedException
import com.daltanor.cortex.managers.NetworkManager
import com.daltanor.cortex.models.GameCategory
import com.daltanor.cortex.models.api.app.QueryApp
import com.daltanor.cortex.models.events.PackageEvent
import com.daltanor.cortex.models.ui.AppProvider
import com.daltanor.cortex.models.ui.DtStep
import com.daltanor.cortex.models.ui.PackageApp
import com.daltanor.cortex.sources.DtLogSource
import com.daltanor.cortex.sources.PackageAppSource
import com.daltanor.cortex.sources.PushMessageSource
import app.util.addTo
import com.daltanor.cortex.utils.fromEpochToServerTime
import com.daltanor.cortex.utils.getOrNull
import app.util.measureSingle
import com.daltanor.cortex.utils.now
import com.daltanor.cortex.utils.singleOrTimeout
import com.daltanor.cortex.utils.toDebugDurationString
import com.daltanor.cortex.utils.GameListUtils

import io.reactivex.Completable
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

class PackageAppRepository(
    val app: CortexApplication,
    val cortexPref: CortexPreferences,
    val source: PackageAppSource,
    val gameAppModel: GameAppModel,
    val packageAppModel: PackageAppModel,
    val pushMessageSource: PushMessageSource,
    val analyticsManager: AnalyticsManager,
    val networkManager: NetworkManager,
    val pendingInstallModel: PendingInstallModel,
    val gson: Gson,
    val dtLogSource: DtLogSource
) {
    /**
     * Holds every subscription this repository starts, including the fire-and-forget ones from the
     * public setters and the tracking calls.
     */
    private val disposable = CompositeDisposable()

    /**
     * Set when updateAllGameApps builds its chain and cleared in that chain's doFinally; while it
     * is true, further calls fail fast with UpdateInProgressException.
     */
    @Volatile
    private var isUpdatingAllGameApps = false

    /**
     * Tri-state: null means not yet tried or invalidated, true means populateRepository finished,
     * and false means it failed. On false, maybeUpdateAllGameApps retries on the next reconnect.
     */
    @Volatile
    var wasRepositoryPopulated: Boolean? = null
        private set

    val observeInstalledApps by lazy { packageAppModel.observeInstalledApps }
    val observeInstalledGames by lazy { packageAppModel.observeInstalledGames }

    /**
     * Install progress (0..1) by package name, seeded with an empty map so subscribers get a value
     * at once; the install tutorial and the discover tiles read it.
     */
    val downloadProgress: BehaviorSubject<Map<String, Float>> by lazy {
        // Nothing in this class emits to it, so callers push progress values themselves.
        BehaviorSubject.createDefault(emptyMap<String, Float>())
    }

    val observeGameApps by lazy {
        val subject = BehaviorSubject.create<List<GameApp>>()
        // throttleLast passes on only the newest list from each 4-second window, so a burst of
        // database writes reaches subscribers as one update. The BehaviorSubject then replays that
        // list to late subscribers.
        gameAppModel.getAllGamesFlowable().throttleLast(4, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .subscribe {
                subject.onNext(it)
            }.addTo(disposable)
        subject
    }

    /**
     * The init block reads observeGameApps, so that lazy stream and its database subscription
     * start as soon as the repository is built.
     */
    init {
        // Keep observeInstalledGames up to date
        Observable.combineLatest(
            observeGameApps,
            packageAppModel.observeInstalledApps,
            BiFunction(::createInstalledGames)
        )
            .subscribeOn(Schedulers.io())
            .subscribe(
                {
                    // Recomputed whenever either the stored games or the installed apps change, so
                    // installs, removals and enable flags all reach the installed-games map.
                    packageAppModel.setInstalledGames(it)
                },
                { Timber.w(it) }
            ).addTo(disposable)

        // Stream all changes in network connection to handle updateGameApps
        networkManager.connectionSubject
            .subscribe { isConnected ->
                onNetworkConnected(isConnected)
            }
            .addTo(disposable)

        // Handle FCM push to call updateGameApps if app info for this package had been updated
        pushMessageSource.observePushMessage().subscribe { message ->
            if (message.action == "firebase-update-app-info-v2" && cortexPref.isUserDataCollectionAccepted()) {
                // The message is dropped when it carries no package name, and also when data
                // collection has not been accepted.
                val pkg = message.packageName
                if (pkg != null) {
                    updateGameApps(listOf(pkg)).subscribe({}, { Timber.w(it) }).addTo(disposable)
                }
            }
        }.addTo(disposable)
    }

    /**
     * Keeps an installed app only if a stored game with the same package name is enabled. For
     * example, enabled game A, disabled game B and installed apps {A, B, C} give {A}. The kept
     * PackageApp instances are changed in place, so the same objects in the installed-apps map
     * also pick up the enabled flag, whitelist flag and category.
     */
    private fun createInstalledGames(
        games: List<GameApp>,
        apps: Map<String, PackageApp>
    ): Map<String, PackageApp> {
        return games.map { game ->
            apps[game.packageName]?.takeIf { game.enabled }?.apply {
                isEnabled = true
                isFromWhitelist = game.fromWhitelist
                gameCategory = GameCategory.findFromUniqueKey(game.gameCategoryKey)
            }
        }.filterNotNull().associateBy { it.packageName }
    }

    /**
     * Emits true when a full refresh ran, or when one was already running (the
     * UpdateInProgressException case). It emits false when the refresh is skipped, and also when
     * the refresh failed for another reason, because onErrorReturn maps other errors to false.
     */
    private fun maybeUpdateAllGameApps(): Single<Boolean> {
        return gameAppModel
            .getGameAppCount()
            .flatMap { gameAppCount ->
                Timber.v(
                    "maybeCheckGameApps: wasInitedSuccessfully=%s, gameAppCount=%s",
                    wasRepositoryPopulated, gameAppCount
                )
                // Only update here when populating failed or no game apps are stored yet
                if (wasRepositoryPopulated == false || gameAppCount == 0) {
                    updateAllGameApps()
                        .map { true }
                        .onErrorReturn { it is UpdateInProgressException }
                } else {
                    Single.just(false)
                }
            }
    }

    /**
     * Only a transition reported as connected acts, and whether it refreshes is decided by
     * maybeUpdateAllGameApps.
     */
    private fun onNetworkConnected(isConnected: Boolean) {
        Timber.v("onNetworkConnected: connected=%s", isConnected)
        if (isConnected) {
            maybeUpdateAllGameApps()
                .subscribeOn(Schedulers.io())
                .subscribe({ Timber.i("onNetworkConnected: updateGameApps called = $it. Completed successfully") },
                    { Timber.w(it) })
                .addTo(disposable)
        }
    }

    /**
     * Writes each stream to the verbose log on every emission: a line of twenty '=' signs, then
     * one line per item.
     */
    @Suppress("Unused")
    private fun printObserves() {
        observeGameApps.subscribe { list ->
            val sb = StringBuilder("=".repeat(20) + "\n")
            list.forEach { item ->
                sb.append("observeGameApps: ${PackageAppRepositoryKt.toDebugInfo(item)}\n")
            }
            Timber.v(sb.toString())
        }.addTo(disposable)

        packageAppModel.observeInstalledApps.subscribe { map ->
            val sb = StringBuilder("=".repeat(20) + "\n")
            map.values.forEach { item ->
                sb.append("observeInstalledApps: ${PackageAppRepositoryKt.toDebugInfo(item)}\n")
            }
            Timber.v(sb.toString())
        }.addTo(disposable)

        packageAppModel.observeInstalledGames.subscribe { map ->
            val sb = StringBuilder("=".repeat(20) + "\n")
            map.values.forEach { item ->
                sb.append("observeInstalledGames: ${PackageAppRepositoryKt.toDebugInfo(item)}\n")
            }
            Timber.v(sb.toString())
        }.addTo(disposable)
    }

    @Volatile
    private var isQueryingInstalledApps = false

    @Synchronized
    private fun queryInstalledApps(): Single<Map<String, PackageApp>> {
        val single = if (isQueryingInstalledApps) {
            // A second caller does not scan again. It waits up to 20 seconds for the shared
            // installed-apps stream to hold a non-empty map.
            packageAppModel
                .observeInstalledApps.singleOrTimeout("queryInstalledApps timeout", TimeUnit.SECONDS.toMillis(20)) { it.isNotEmpty() }
        } else {
            isQueryingInstalledApps = true
            Single.create<Map<String, PackageApp>> {
                val installed = GameListUtils.getInstalledAppMap(app)
                Timber.v("queryInstalledApps: ${installed.size} apps loaded")
                // The scan result is published to packageAppModel before it is emitted, so the
                // init block's combineLatest rebuilds the installed games from it.
                packageAppModel.setInstalledApps(installed)
                it.onSuccess(installed)
            }.doFinally {
                isQueryingInstalledApps = false
            }
        }
        return single.measureSingle("queryInstalledApps")
            .subscribeOn(Schedulers.io())
    }

    /**
     * Only entries whose isGame is exactly true are written; false or null are skipped. A stored
     * row only gets its category and updatedAt changed, so a user's enabled choice or poster
     * stays.
     */
    private fun saveQueryApps(apps: Map<String, QueryApp>): Completable {
        val games = apps.values.filter { it.isGame == true }
        return Completable.fromCallable {
            // createOrModify looks each name up in the same map the names came from, which is why
            // the non-null assertion holds for those keys.
            gameAppModel.insertOrUpdateGameApps(games.map { it.packageName ?: "" },
                createOrModify = { packageName, gameApp ->
                    val queryApp = apps[packageName]!!
                    gameApp?.also { app ->
                        Timber.v("saveQueryApps: Updating existing $packageName as ${queryApp.gameCategory?.uniqueKey}")
                        app.apply {
                            updatedAt = now()
                            gameCategoryKey = queryApp.gameCategory?.uniqueKey
                        }
                    } ?: GameApp().apply {
                        Timber.v("saveQueryApps: Creating $packageName as ${queryApp.gameCategory?.uniqueKey}")
                        this.packageName = packageName
                        createdAt = now()
                        updatedAt = now()
                        enabled = true
                        fromWhitelist = true
                        gameCategoryKey = queryApp.gameCategory?.uniqueKey
                    }
                })
        }.subscribeOn(Schedulers.io())
    }

    @SuppressLint("CheckResult")
    private fun trackInstall(packageName: String, isReplacing: Boolean): Completable {
        // Errors are logged and swallowed by onErrorComplete, so a tracking failure never reaches
        // addInstalledPackage. Nothing happens when no pending install is stored for the package.
        return Completable.fromCallable {
            Timber.v("trackInstall: $packageName, isReplacing=$isReplacing")
            val pending = pendingInstallModel.getPendingInstall(packageName).blockingGet().getOrNull()
            when {
                pending != null -> {
                    val totalInstallCount = pending.totalInstallCount + 1
                    val lastStartDownloadAt = pending.lastDownloadStartAt
                    // Whole seconds since the download started, or -1 when no start time was
                    // stored. For example, a start 90,500 ms ago gives Duration.getSeconds() = 90.
                    val estimateDownloadSec = if (lastStartDownloadAt > 0) {
                        Duration.ofMillis(now() - lastStartDownloadAt).getSeconds().toInt()
                    } else -1
                    Timber.v("trackInstall: $pending")

                    val meta = pending.getMeta(gson)
                    if (meta?.discoverApp?.provider == AppProvider.DigitalTurbine) {
                        Timber.v("trackInstall: registerDtLog")
                        // Sent fire-and-forget with its errors ignored, for both fresh installs
                        // and replacements of a Digital Turbine app.
                        dtLogSource.registerDtLog(
                            dtCampaignId = meta.discoverApp?.campaignId ?: "",
                            packageName = meta.discoverApp?.packageName ?: "",
                            step = DtStep.AdInstall,
                            meta = listOf(
                                "is_replacing" to isReplacing,
                                "last_download_start" to lastStartDownloadAt.fromEpochToServerTime(),
                                "estimate_download_sec" to estimateDownloadSec,
                            ).toMap()
                        ).ignoreElement().onErrorComplete().subscribe()
                            .addTo(disposable)
                    }

                    if (!isReplacing) {
                        Timber.v("trackInstall: estimateDownloadSec=$estimateDownloadSec, totalInstallCount=$totalInstallCount")
                        analyticsManager.eventGameInstalled(packageName)

                        // Absent meta fields are reported as "none" for provider and section, and
                        // as null for the campaign and domain values.
                        analyticsManager.eventGameInstalledFromFeatured(
                            packageName,
                            meta?.discoverApp?.provider?.name ?: "none",
                            meta?.sectionAnalyticsKey ?: "none",
                            meta?.campaignMeta?.campaignUuid,
                            meta?.clickProxyDomain,
                            meta?.clickRedirectDomain,
                            estimateDownloadSec,
                            totalInstallCount
                        )
                        // The stored record is replaced by a copy with the incremented count, so
                        // the next install of the same package counts from here.
                        pendingInstallModel.insertOrUpdate(packageName) {
                            Timber.v("trackInstall: updating lastInstallAt and totalInstallCount")
                            pending.copy(totalInstallCount = totalInstallCount, lastInstalledAt = now())
                        }
                    } else {
                        analyticsManager.eventGameReplaced(packageName)
                        Timber.w("trackInstall: Tracking download but end up app updating instead.")
                        pendingInstallModel.insertOrUpdate(packageName) {
                            Timber.v("trackInstall: updating lastReplacedAt")
                            pending.copy(lastReplacedAt = now())
                        }
                    }
                }
                else -> {
                    Timber.v("trackInstall: no pending install")
                }
            }
        }.doOnError {
            Timber.d(it)
        }.onErrorComplete().subscribeOn(Schedulers.io())
    }

    /**
     * Rejects a concurrent call before building any chain. The flag is cleared only in doFinally,
     * so it stays set until the returned Single is subscribed and has finished.
     */
    @Synchronized
    private fun updateAllGameApps(
        knownPackageNames: Set<String> = setOf(),
        timeout: Long = TimeUnit.SECONDS.toMillis(20)
    ): Single<Map<String, QueryApp>> {
        if (isUpdatingAllGameApps) {
            return Single.error(UpdateInProgressException())
        }
        isUpdatingAllGameApps = true

        val installedPackagesSingle = when {
            // A non-empty set from the caller skips waiting. Otherwise the call waits up to the
            // timeout for the installed-apps stream to be non-empty and uses its keys.
            knownPackageNames.isNotEmpty() -> Single.just(knownPackageNames)
            else -> packageAppModel.observeInstalledApps
                .singleOrTimeout("No app installed", timeout) { it.isNotEmpty() }
                .map { it.keys }
        }

        return (when {
            // Without consent the chain errors, but doFinally still runs on subscription, so the
            // flag is cleared.
            !cortexPref.isUserDataCollectionAccepted() -> Single.error(Exception("Data processing agreement not set"))
            else -> installedPackagesSingle
        })
            // Call queryApps to find each installed packages and update db with their details
            .flatMap { packageNames ->
                Timber.v("updateAllGameApps: ${packageNames.size} apps installed. Calling updateGameApps")
                updateGameApps(packageNames.toList())
            }.subscribeOn(Schedulers.io()).doFinally {
                isUpdatingAllGameApps = false
            }
    }

    /**
     * Emits the query result only after saveQueryApps has written it, so a subscriber can read the
     * updated rows right away.
     */
    fun updateGameApps(packageNames: List<String>): Single<Map<String, QueryApp>> {
        return source.queryApps(packageNames).flatMap { queryResult ->
            saveQueryApps(queryResult).toSingleDefault(queryResult)
        }
    }

    /**
     * Consent, replacement and long-background cases are returned as errors. Once the lookup chain
     * starts, any failure becomes false through onErrorReturnItem.
     */
    fun addInstalledPackage(packageName: String, isReplacing: Boolean): Single<Boolean> {
        if (!cortexPref.isUserDataCollectionAccepted()) {
            return Single.error(PermissionNotGrantedException("User data collection not accepted"))
        }

        Timber.v("addInstalledPackage: $packageName isReplacing=$isReplacing")
        // Started before the replacement check so that updates of tracked packages are still
        // recorded as replacements.
        trackInstall(packageName, isReplacing).subscribe()
            .addTo(disposable)

        if (isReplacing) {
            Timber.w("addInstalledPackage: Skipping installApp update. isReplacing=$isReplacing")
            return Single.error(Exception("$packageName was just updating"))
        }

        // Skip detection when the app is in background and was last in foreground too long ago
        val backgroundDuration = now() - (app.lastForegroundAt ?: 0L)
        if (!app.isForeground() && backgroundDuration > Duration.ofHours(1).toMillis()) {
            Timber.w("addInstalledPackage: Skipping installApp update. app.isForeground=$${app.isForeground()} app.lastForegroundAt=${backgroundDuration.toDebugDurationString()}")
            // Resetting the state to null lets the next populateRepository call rescan everything,
            // instead of handling just this package.
            invalidateRepository()
            return Single.error(Exception("App has been background for awhile already. Skipping app detect"))
        }

        // Rescans the installed apps so the new package is in packageAppModel before it is
        // queried.
        return this.queryInstalledApps()
            .map { it[packageName] ?: throw Exception("$packageName was installed but not found?") }
            // Call queryApps to find the just added packages
            .flatMap { app ->
                updateGameApps(listOf(app.packageName)).map { it[packageName] }
            }.doOnError {
                Timber.w("addInstalledPackage: $packageName not found via updateGameApps")
            }.flatMap {
                // Enable it if the API reports it as a game
                if (it.isGame == true) {
                    Timber.v("addInstalledPackage: $packageName found!! setGameAppEnabled ${it.gameCategory}")
                    // The Added event is set only after the enable write completes, so listeners
                    // see the stored state.
                    gameAppModel
                        .setGameAppEnabled(packageName, true, it.gameCategory)
                        .doOnComplete { packageAppModel.setPackageEvent(PackageEvent.Added(packageName, true)) }
                        .toSingleDefault(true)
                } else {
                    Timber.v("addInstalledPackage: $packageName is not a game")
                    Single.just(false)
                }
            }.onErrorReturnItem(false)
    }

    @SuppressLint("CheckResult")
    fun removeInstalledPackage(packageName: String): Completable {
        Timber.w("removeInstalledPackage: $packageName")
        // The database removal and the rescan run concurrently. The Removed event fires only after
        // both have completed, and it does not fire if either fails.
        return Completable.mergeArray(
            Completable.fromCallable { gameAppModel.removeGameApp(packageName) },
            queryInstalledApps()
                .map { apps ->
                    installedGameMap.toMutableMap().also {
                        it.remove(packageName)
                        packageAppModel.setInstalledGames(it)
                    }
                    Timber.w("removeInstalledPackage: $packageName removed. Package still exist = ${!apps.containsKey(packageName)}")
                    apps
                }.ignoreElement()
        ).subscribeOn(Schedulers.io())
            .doOnComplete {
                packageAppModel.setPackageEvent(PackageEvent.Removed(packageName, null))
            }
    }

    /**
     * @param gameCategory If found, set to override. Otherwise pass null
     */
    @SuppressLint("CheckResult")
    @JvmOverloads
    fun setGameAppEnabled(packageName: String, enabled: Boolean, gameCategory: GameCategory? = null) {
        // This and the next two setters are fire-and-forget: errors are only logged, and callers
        // get no completion signal.
        gameAppModel.setGameAppEnabled(packageName, enabled, gameCategory)
            .subscribe({}, { Timber.w(it) }).addTo(disposable)
    }

    @SuppressLint("CheckResult")
    fun setGameAppPoster(packageName: String, posterUri: String? = null) {
        // Creates a blank GameApp if the package has no row yet. A null posterUri clears any
        // stored poster.
        gameAppModel.insertOrUpdateGameApp(packageName) { _, gameApp ->
            (gameApp ?: GameApp()).also {
                it.posterUri = posterUri
            }
        }.subscribe({}, { Timber.w(it) }).addTo(disposable)
    }

    @SuppressLint("CheckResult")
    fun updateGameAppSessionTime(packageName: String, elapsedTime: Long, activeTime: Long) {
        gameAppModel.updateGameAppSessionTime(packageName, elapsedTime, activeTime)
            .subscribe({}, { Timber.w(it) }).addTo(disposable)
    }

    /**
     * Forwards the lookup to gameAppModel.getGameApp without changing it.
     */
    fun getGameCategory(packageName: String): Single<Optional<GameCategory?>> {
        return gameAppModel.getGameApp(packageName)
    }

    /**
     * These two getters read the current maps from packageAppModel, as last set by the scans and
     * the init block.
     */
    val installedAppMap: Map<String, PackageApp>
        get() = packageAppModel.installedAppMap

    val installedGameMap: Map<String, PackageApp>
        get() = packageAppModel.installedGameMap

    /**
     * Use this to invalidate the repository configuration manually
     */
    fun invalidateRepository() {
        // setting to null so that it will call updateAllGameApps again
        wasRepositoryPopulated = null
    }

    /**
     * Nothing runs once populated, while any other state runs again. A concurrent full refresh
     * makes the result false but still marks the repository as populated. Other errors set the
     * state to false, which lets a later reconnect retry.
     */
    fun populateRepository() {
        // Already populated
        if (wasRepositoryPopulated == true) {
            Timber.v("populateRepository: wasRepositoryPopulated=$wasRepositoryPopulated")
            return
        }

        // Update game apps with the installed apps found
        queryInstalledApps()
            .flatMap { result ->
                Timber.v("populateRepository: queryInstalledApps returned ${result.size} installed apps")
                // The scanned keys are passed on, so updateAllGameApps skips waiting on the
                // installed-apps stream.
                updateAllGameApps(result.keys)
                    .map { true }
                    .onErrorResumeNext {
                        when (it) {
                            is UpdateInProgressException -> Single.just(false)
                            else -> Single.error(it)
                        }
                    }
            }.doOnSuccess {
                wasRepositoryPopulated = true
            }.doOnError {
                wasRepositoryPopulated = false
            }.subscribe(
                { Timber.i("populateRepository: completed successfully. Started update = $it") },
                { Timber.w(it) }
            ).addTo(disposable)
    }

    /**
     * Marks a refused concurrent call, so callers can tell it apart from real failures and treat
     * it as no work done.
     */
    private class UpdateInProgressException : Exception()
}
