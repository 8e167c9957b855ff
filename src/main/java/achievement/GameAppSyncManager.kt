/*
 * Keeps the device's installed packages and the stored game-app table in step, and turns package
 * installs, removals, network changes and push messages into backend lookups, database writes and
 * analytics. On construction it joins the installed-apps stream with the game-app table to publish
 * the launchable list, and it subscribes to connectivity and push streams. New packages go through
 * a query of installed apps, then a backend fetch, then saving the games found. Flags shared
 * across threads (isQuerying, isUpdatingAllGameApps, wasRepositoryPopulated) stop overlapping
 * queries and full updates. Every long-lived subscription is added to one CompositeDisposable.
 */
package achievement

import ads.NetworkMonitor
import androidx.annotation.WorkerThread
import com.daltanor.cortex.analytics.AnalyticsManager
import app.analytics.trackGameInstalled
import app.analytics.trackGameInstalledWithCampaign
import app.analytics.trackGameReplaced
import app.config3.AppListRepository
import app.config3.P2pLogRepository
import app.config3.PushRepository
import app.data.GameAppRepository
import app.data.PackageStore
import app.data.PendingInstallRepository
import app.di.factory.UserPreferences
import app.util.addTo
import app.util.firstMatchOrTimeoutCached
import app.util.getOrNull
import app.util.measureSingle
import app.util.now
import app.util.queryInstalledApps
import com.daltanor.cortex.utils.toDateString
import com.daltanor.cortex.utils.toDebugDurationString as toDurationString
import com.google.gson.Gson
import com.daltanor.cortex.CortexApplication
import com.daltanor.cortex.db.models.GameApp
import com.daltanor.cortex.db.models.PendingInstall
import com.daltanor.cortex.db.models.getMeta
import com.daltanor.cortex.exceptions.PermissionNotGrantedException
import com.daltanor.cortex.models.GameCategory
import com.daltanor.cortex.models.api.app.QueryApp
import com.daltanor.cortex.models.events.PackageEvent
import com.daltanor.cortex.models.events.PushMessage
import com.daltanor.cortex.models.ui.DtStep as P2PStep
import com.daltanor.cortex.models.ui.PackageApp
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import app.time.Duration
import timber.log.Timber
import java.util.concurrent.TimeUnit

class GameAppSyncManager(
    private val app: CortexApplication,
    private val cortexPref: UserPreferences,
    private val source: AppListRepository,
    private val gameAppModel: GameAppRepository,
    val packageAppModel: PackageStore,
    private val pushMessageSource: PushRepository,
    private val analyticsManager: AnalyticsManager,
    private val networkManager: NetworkMonitor,
    private val pendingInstallModel: PendingInstallRepository,
    private val gson: Gson,
    private val p2PLogSource: P2pLogRepository
) {

    companion object {

        /**
         * Walks gameApps, not packageApps, so a package appears in the result only if it is
         * installed and has an enabled GameApp row. The returned entries are the same PackageApp
         * objects as in packageApps, changed in place. Example: installed {a, b, c}, game rows a
         * (enabled) and b (disabled) give {a}; c has no row and is dropped. If a package name
         * repeats in gameApps, toMap keeps the last pair.
         */
        fun mergeGameApps(packageApps: Map<String, PackageApp>, gameApps: List<GameApp>): Map<String, PackageApp> {
            return gameApps
                .map { gameApp ->
                    val packageApp = packageApps[gameApp.packageName]
                    // A row for a package that is not installed yields null here too, so
                    // uninstalled games never reach the launchable list.
                    if (packageApp != null && gameApp.enabled) {
                        packageApp.apply {
                            isEnabled = true
                            isFromWhitelist = gameApp.fromWhitelist
                            gameCategory = GameCategory.findFromUniqueKey(gameApp.gameCategoryKey)
                        }
                    } else {
                        null // Discards this item; disabled game apps should not be in the launchable apps list
                    }
                }
                .mapNotNull { it?.let { packageApp -> packageApp.packageName to packageApp } }
                .toMap()
        }
    }

    /**
     * Holds every subscription this manager starts, including the fire-and-forget ones from public
     * methods.
     */
    private val disposables = CompositeDisposable()
    /**
     * These are Lazy objects, not delegated properties, so each store subject is only fetched on
     * the first read of the matching getter further down, through .value.
     */
    private val packageEventSubject = lazy { packageAppModel.getEventSubject() }
    private val installedPackagesSubject = lazy { packageAppModel.getInstalledAppsSubject() }
    private val installedPackagesSnapshotSubject = lazy { packageAppModel.getLaunchableAppsSubject() }
    private val downloadProgressSubject = lazy { packageAppModel.getSizesSubject() }
    /**
     * The first read, from the init block, starts the subscription. Only the first list has 4
     * seconds to arrive: without it the source fails (the app's Rx error handler logs it) and the
     * subject stays empty. Later lists follow the table whenever it changes. Until it holds a list,
     * combineLatest in init never emits.
     */
    private val gameAppsSubject: BehaviorSubject<List<GameApp>> by lazy {
        BehaviorSubject.create<List<GameApp>>().also { subject ->
            gameAppModel.getAll()
                .timeout(Flowable.timer(4, TimeUnit.SECONDS)) { Flowable.never<Long>() }
                .subscribeOn(Schedulers.io())
                .subscribe(subject::onNext)
                .addTo(disposables)
        }
    }

    // region Model Setup & Maintenance Methods

    init {
        // Monitor launchable apps and only package names of enabled game apps
        Observable
            .combineLatest(
                packageAppModel.getInstalledAppsSubject(),
                gameAppsSubject,
                BiFunction { packageApps: Map<String, PackageApp>, gameApps: List<GameApp> ->
                    mergeGameApps(packageApps, gameApps)
                })
            .subscribeOn(Schedulers.io())
            .subscribe(packageAppModel::setLaunchableApps, Timber::w)
            .addTo(disposables)

        // Whenever the network connection changes, we check the installed game apps
        networkManager.connectivity().subscribe(this::onNetworkConnected).addTo(disposables)

        // Check game apps when we receive a invalidate game apps push message
        pushMessageSource.getPushMessages().subscribe(this::onPushMessage).addTo(disposables)
    }

    // endregion

    // region Private Interface Methods

    private class UpdateInProgressException : Exception()

    /**
     * Find and execute the pending p2p log work related to the given [packageName]
     */
    private fun trackInstall2(
        packageName: String,
        isReplacing: Boolean,
    ): Completable = Completable.fromCallable {
        /**
         * Runs the blocking tracking work on the io scheduler; any error is logged and then
         * swallowed, so callers always see completion.
         */
        trackInstallWork(packageName, isReplacing)
    }
        .doOnError(::logTrackInstallError)
        .onErrorComplete()
        .subscribeOn(Schedulers.io())

    /**
     * Reads the pending install for the package, bumps its install count, may register a p2p log,
     * sends install or replace analytics and writes the new counters back. When no pending install
     * exists it only logs.
     */
    private fun trackInstallWork(
        packageName: String,
        isReplacing: Boolean,
    ) {
        Timber.i("trackInstall: $packageName, isReplacing=$isReplacing")

        // Blocks the current thread; trackInstall2 moves this call onto the io scheduler.
        getPendingInstall(packageName)
            .blockingGet()
            .getOrNull()?.let { pendingInstall ->
                val totalInstallCount = pendingInstall.totalInstallCount + 1
                val lastDownloadStartAt = pendingInstall.lastDownloadStartAt
                // Seconds since the last download started. Example: a start 90,000 ms before now
                // gives 90. A start of 0 or less means it was never recorded and gives -1.
                val estimateDownloadSec = when {
                    lastDownloadStartAt > 0 -> Duration.ofMillis(now() - lastDownloadStartAt).seconds.toInt()
                    else -> -1 // Unknown
                }
                Timber.i("trackInstall: $pendingInstall")
                val installMeta = pendingInstall.getMeta(gson)
                val campaignMeta = installMeta?.campaignMeta
                val isP2pLogRequired = (campaignMeta?.isRegisterP2PLogRequired == true)
                // The p2p log is only considered when the install meta parses, carries campaign
                // meta and that meta asks for the log.
                val availableForInstall =
                    installMeta != null && campaignMeta != null && isP2pLogRequired
                if (availableForInstall) {
                    // Only a fresh install that is the first counted one registers the log. A
                    // replace, or a second install of the same package (count 2 or more), is
                    // logged and skipped.
                    if (!isReplacing && totalInstallCount == 1) {
                        Timber.i("trackInstall: registerLog")
                        p2PLogSource.registerLog(
                            appProvider = installMeta!!.discoverApp.provider,
                            campaignId = installMeta.discoverApp.campaignId ?: "",
                            packageName = installMeta.discoverApp.packageName,
                            step = P2PStep.AdInstall,
                            extra = campaignMeta!!.partnerKey,
                            map = mapOf(
                                "click_proxy" to (installMeta.discoverApp.url ?: ""),
                                "last_download_start" to lastDownloadStartAt.toDateString(),
                                "estimate_download_sec" to estimateDownloadSec
                            )
                        )
                            .ignoreElement()
                            .onErrorComplete()
                            .subscribe()
                            .addTo(disposables)
                    } else {
                        Timber.i("trackInstall: not a valid install. isReplacing=$isReplacing, totalInstallCount=$totalInstallCount")
                    }
                }
                // Fresh installs send both install events and store the new count and install
                // time. Replacements only send a replace event and store the replace time, so the
                // incremented count is not saved for them.
                if (!isReplacing) {
                    Timber.i("trackInstall: estimateDownloadSec=$estimateDownloadSec, totalInstallCount=$totalInstallCount")
                    analyticsManager.trackGameInstalled(packageName)
                    analyticsManager.trackGameInstalledWithCampaign(
                        packageName = packageName,
                        provider = installMeta?.discoverApp?.provider?.name ?: "none",
                        analyticsKey = installMeta?.sectionAnalyticsKey ?: "none",
                        campaignId = installMeta?.campaignMeta?.campaignUuid,
                        dtClickProxyDomain = installMeta?.clickProxyDomain,
                        dtClickRedirectDomain = installMeta?.clickRedirectDomain,
                        clickProxyUrl = installMeta?.discoverApp?.url,
                        estDownloadDurationSec = estimateDownloadSec,
                        totalInstallCount = totalInstallCount
                    )
                    // The lambda ignores the row passed in and builds on the pendingInstall read
                    // above.
                    pendingInstallModel.insertOrUpdate(packageName) {
                        Timber.i("trackInstall: updating lastInstallAt and totalInstallCount")
                        pendingInstall.copy(totalInstallCount = totalInstallCount, lastInstalledAt = now())
                    }
                } else {
                    analyticsManager.trackGameReplaced(packageName)
                    Timber.w("trackInstall: Tracking download but end up app updating instead.")
                    pendingInstallModel.insertOrUpdate(packageName) {
                        Timber.i("trackInstall: updating lastReplacedAt")
                        pendingInstall.copy(lastReplacedAt = now())
                    }
                }
            } ?: run {
            Timber.i("trackInstall: no pending install")
        }
    }

    private fun logTrackInstallError(e: Throwable) {
        Timber.e(e)
    }

    /**
     * Looks for push messages that tells us to update the latest data info about
     * a specific game app we have stored in our database.
     **/
    private fun onPushMessage(message: PushMessage) {
        // Acts only on this action and only after the user accepted data collection. A message
        // without a package name is ignored.
        if (message.action == "firebase-update-app-info-v2" && cortexPref.isUserDataCollectionAccepted) {
            message.packageName?.let { packageName ->
                updateGameApps(listOf(packageName))
                    .subscribe(::onGameAppsUpdated, Timber::w)
                    .addTo(disposables)
            }
        }
    }

    /**
     * Marks a full update in flight. The check in updateAllGameApps reads it, and the returned
     * Single's doFinally clears it.
     */
    @Volatile
    private var isUpdatingAllGameApps = false

    /**
     * We should only allow one update at a time.
     **/
    @Synchronized
    private fun updateAllGameApps(
        packageNames: Set<String> = emptySet(),
        timeoutMillis: Long = 20000
    ): Single<Map<String, QueryApp>> {
        // A second caller gets UpdateInProgressException at once. Callers treat it as "already
        // running", not as a failure.
        if (isUpdatingAllGameApps) {
            return Single.error(UpdateInProgressException())
        }

        isUpdatingAllGameApps = true
        // With no names given, the installed set comes from the first non-empty installed-apps
        // map, failing with NO_APP_ERR_MSG after timeoutMillis (20 s by default).
        return if (packageNames.isNotEmpty()) Single.just(packageNames) else {
            packageAppModel
                .getInstalledAppsSubject()
                .firstMatchOrTimeoutCached(NO_APP_ERR_MSG, timeoutMillis) { installedApps -> installedApps.isNotEmpty() }
                .map { it.keys }
        }.let {
            // Consent is read when this method is called, not when the Single is later subscribed.
            if (cortexPref.isUserDataCollectionAccepted) it else {
                Single.error(Exception("Data processing agreement not set"))
            }
        }.flatMap { _packageNames ->
            updateInstalledGameApps(_packageNames)
        }
            .subscribeOn(Schedulers.io())
            .doFinally {
                // Runs on success, error or dispose, so the in-flight flag is cleared however the
                // update ends after subscription.
                isUpdatingAllGameApps = false
            }
    }

    private fun updateInstalledGameApps(_packageNames: Set<String>): Single<Map<String, QueryApp>> {
        Timber.i("updateAllGameApps: ${_packageNames.size} apps installed. Calling updateGameApps")
        return updateGameApps(_packageNames.toList())
    }
    // endregion

    // region Public Interface Methods

    /**
     * Adds an installed app's package name to our game apps database.
     * Emits whether the package is a game; false if it cannot be found.
     */
    fun addInstalledPackage(packageName: String, isReplacing: Boolean): Single<Boolean> {

        // Without consent nothing runs, not even install tracking.
        if (!cortexPref.isUserDataCollectionAccepted) {
            return Single.error(PermissionNotGrantedException("User data collection not accepted"))
        }

        Timber.i("addInstalledPackage: $packageName isReplacing=$isReplacing")
        // Tracking is started before the replace check, so updates of existing apps are also
        // recorded as replacements.
        trackInstall2(packageName, isReplacing).subscribe().addTo(disposables)

        if (isReplacing) {
            Timber.w("addInstalledPackage: Skipping installApp update. isReplacing=$isReplacing")
            return Single.error(Exception("$packageName was just updating"))
        }

        val lastForegroundAt = (app.backgroundTimestamp ?: 0L)
        val lastForegroundSince = now() - lastForegroundAt
        // Skips detection when the app is in the background and was last in the foreground over an
        // hour ago. Example: a null backgroundTimestamp counts as 0, so the elapsed time is the
        // whole epoch time and a background app always skips.
        if (!app.isAppForeground() && lastForegroundSince > Duration.ofHours(1).toMillis()) {
            Timber.w("addInstalledPackage: Skipping installApp update. app.isForeground=$${app.isAppForeground()} app.lastForegroundAt=${lastForegroundSince.toDurationString()}")
            // Clearing the flag to null lets the next populateRepository call query everything
            // again instead of returning early.
            clearRepositoryPopulated()
            return Single.error(Exception("App has been background for awhile already. Skipping app detect"))
        }

        // Reloads installed apps, throws if the package is not among them, fetches and saves
        // backend data for it, then picks its QueryApp. Any error in this chain becomes false
        // through onErrorReturnItem, so the Added event is still posted. The early returns above
        // skip the event.
        return queryInstalledApps2()
            .map { mapInstalledAppsForPackages(it, packageName) }
            .flatMap { updateGameApps(listOf(it.packageName)) }
            .map { mapQueryAppsForPackages(it, packageName) }
            .doOnError { Timber.w("addInstalledPackage: $packageName not found via updateGameApps") }
            .flatMap { queryApp ->
                val isGame = queryApp?.isGame == true
                // Games are stored as enabled with the backend category. Non-games are not written
                // here, although saveQueryApps may already have saved them if the backend marked
                // them as games.
                if (isGame) {
                    Timber.i(
                        "addInstalledPackage: $packageName found!! setGameAppEnabled ${queryApp?.gameCategory}")
                    gameAppModel.upsertWithCategory(packageName, true, queryApp?.gameCategory).toSingleDefault(true)
                } else {
                    Single.just(false)
                }
            }
            .onErrorReturnItem(false)
            .doOnSuccess { isGame ->
                Timber.i("addInstalledPackage: $packageName is ${if (isGame) "" else "not "}a game")
                // Posted once per completed check, with the game flag even when it is false.
                packageAppModel.postEvent(PackageEvent.Added(packageName, isGame))
            }
    }

    /**
     * Attempts to load the package information from the phone given a package is exists.
     *
     * This package should be installed, unless it has not been refreshed yet.
     */
    private fun mapInstalledAppsForPackages(
        installedPackages: Map<String, PackageApp>,
        packageName: String
    ): PackageApp {
        // Fails the Single so addInstalledPackage falls back to false.
        return installedPackages[packageName] ?: throw Exception("$packageName was installed but not found?")
    }

    /**
     * Fetches the latest game apps data from our integration backends
     */
    private fun updateGameApps(list: List<String>): Single<Map<String, QueryApp>> {
        // The emitted map is the one from the backend, passed through after the games in it are
        // saved.
        return source.fetchApps(list)
            .flatMap(this::saveQueryApps)
    }

    /**
     * Attempts to query the newly installed package from what was requested to update
     */
    private fun mapQueryAppsForPackages(apps: Map<String, QueryApp?>, packageName: String): QueryApp? {
        return apps[packageName]
    }

    /**
     * Stores the new data
     */
    private fun saveQueryApps(apps: Map<String, QueryApp>): Single<Map<String, QueryApp>> {
        // Emits the input map only after the write completes. A failed write fails the Single.
        return saveQueryAppGames(apps)
            .toSingleDefault(apps)
    }

    /**
     * These getters read the store on each access rather than caching a value here.
     */
    val installedPackagesCache get() = packageAppModel.launchableApps
    val installedApps get() = packageAppModel.installedApps

    fun getGameCategory(packageName: String) = gameAppModel.getCategoryByPackage(packageName)
    val downloadProgress get() = downloadProgressSubject.value
    val installedPackagesSubjectValue get() = installedPackagesSubject.value
    val installedPackagesSnapshot get() = installedPackagesSnapshotSubject.value
    val packageEvents get() = packageEventSubject.value

    fun getPendingInstall(packageName: String) = pendingInstallModel.getPendingInstall(packageName)
    fun getPendingInstallModel() = pendingInstallModel

    @WorkerThread
    fun createOrModifyPendingInstall(
        packageName: String,
        createOrModify: (PendingInstall?) -> PendingInstall
    ): Boolean {
        // The lambda receives the current row, or null when none exists, and returns the row to
        // store. The result is the store's success flag. The annotation says to call it off the
        // main thread.
        return pendingInstallModel.insertOrUpdate(packageName, createOrModify)
    }

    /**
     * Saves whether the game app is enabled, with its category.
     */
    fun setGameAppEnabled(
        packageName: String,
        enabled: Boolean,
        category: GameCategory? = null
    ) {
        // Fire-and-forget: completion is ignored and errors are logged.
        gameAppModel
            .upsertWithCategory(packageName, enabled, category)
            .subscribe(this::onGameAppEnabledComplete, Timber::w)
            .addTo(disposables)
    }

    /**
     * Resets the flag telling whether the repository was populated
     */
    private fun clearRepositoryPopulated() {
        // Null means "not known", which populateRepository treats like false and re-runs.
        wasRepositoryPopulated = null
    }

    private fun onGameAppsUpdated(t: Map<String, QueryApp>) {
    }

    private fun onGameAppEnabledComplete() {
    }

    fun updateAppInstallProgress(packageName: String, progress: Float) {
        // Progress is a fraction: 0.42 is logged as 42.0%.
        Timber.i("updateAppInstallProgress: $packageName ${progress * 100}%")
        packageAppModel.putPackageSize(packageName, progress)
    }

    fun updateGameAppProgress(packageName: String, lastDownloadAt: Long, lastPlayedAt: Long) {
        // Both timestamps are written together; errors are only logged.
        gameAppModel.updateTimestamps(packageName, lastDownloadAt, lastPlayedAt)
            .subscribe(this::onGameAppUpdateComplete, Timber::w)
            .addTo(disposables)
    }

    private fun onGameAppUpdateComplete() {
    }

    fun removeAppInstallProgress(packageName: String) {
        Timber.i("removeAppInstallProgress: $packageName")
        // Removes the package's stored progress entry from the store.
        packageAppModel.removePackage(packageName)
    }

    fun removeInstalledPackageOrNull(packageName: String): Completable {
        Timber.w("removeInstalledPackage: $packageName")
        // Captured before any removal so the Removed event can report whether the package was an
        // enabled game. It is null when the package was not in the installed map.
        val existing = installedApps[packageName]
        // Deletes the GameApp row and re-queries installed apps concurrently. The launchable list
        // is patched by hand because the combineLatest in init only re-emits when its sources
        // change.
        return Completable.mergeArray(
            Completable.fromCallable { removeInstalledPackage(packageName) },
            queryInstalledApps2().map { tmp ->
                val cache = installedPackagesCache.toMutableMap()
                cache.remove(packageName)
                packageAppModel.setLaunchableApps(cache)
                Timber.w("removeInstalledPackage: $packageName removed. Was game = ${existing?.isEnabled}")
                packageAppModel.postEvent(PackageEvent.Removed(packageName, existing?.isEnabled))
                existing
            }.ignoreElement()
        ).subscribeOn(Schedulers.io())
    }

    private fun onNetworkConnected(connected: Boolean) {
        Timber.i("onNetworkConnected: connected=%s", connected)
        // Disconnects are only logged. Each connect may trigger a full update through
        // maybeCheckGameApps.
        if (connected) {
            maybeCheckGameApps()
                .subscribeOn(Schedulers.io())
                .subscribe(::logNetworkUpdateResult, Timber::w)
                .addTo(disposables)
        }
    }

    private fun logNetworkUpdateResult(b: Boolean?) {
        Timber.d("onNetworkConnected: updateGameApps called = $b. Completed successfully")
    }

    /**
     * Queries installed apps and runs a full update with them. On success it marks the repository
     * populated, and on error it marks it not populated so a later network change retries.
     */
    fun populateRepository() {
        // Skip re-populating the repository if it was populated
        if (wasRepositoryPopulated == true) {
            // Only true skips. Null (never run or cleared) and false (last run failed) both run
            // again.
            Timber.i("populateRepository: wasRepositoryPopulated=$wasRepositoryPopulated")
            return
        }

        queryInstalledApps2()
            .flatMap(::onInstalledAppsQueried)
            .doOnSuccess(::markRepositoryPopulated)
            .doOnError(::markRepositoryNotPopulated)
            .subscribe(::logPopulateResult, Timber::w)
            .addTo(disposables)
    }

    private fun markRepositoryPopulated(b: Boolean?) {
        wasRepositoryPopulated = true
    }

    private fun markRepositoryNotPopulated(e: Throwable) {
        wasRepositoryPopulated = false
    }

    private fun logPopulateResult(b: Boolean?) {
        Timber.d("populateRepository: completed successfully. Started update = $b")
    }

    /**
     * An empty installed map passes an empty set, which makes updateAllGameApps wait on the
     * installed-apps subject instead.
     */
    private fun onInstalledAppsQueried(it: Map<String, PackageApp>): Single<Boolean> {
        Timber.i("populateRepository: queryInstalledApps returned ${it.size} installed apps")
        return updateAllGameApps(it.keys)
            .map { true }
            // An update is already in progress, so return false instead of failing
            .onErrorResumeNext { error: Throwable ->
                if (error is UpdateInProgressException) {
                    // Emits false so markRepositoryPopulated still runs when another full update
                    // is already going.
                    Single.just(false)
                } else {
                    Single.error<Boolean>(error)
                }
            }
    }

    /**
     * Synchronized so the check and set of isQuerying are atomic. While one query runs, later
     * callers wait for the first non-empty installed-apps map (20 s timeout) instead of starting a
     * second query.
     */
    @Synchronized
    private fun queryInstalledApps2(): Single<Map<String, PackageApp>>{
        val single = if (isQuerying) {
            packageAppModel
                .getInstalledAppsSubject()
                .firstMatchOrTimeoutCached(QUERY_ERR_MSG, QUERY_TIMEOUT_MS) { installedApps -> installedApps.isNotEmpty() }
        } else {
            // Set when the Single is built, not when it is subscribed; the doFinally below clears
            // it.
            isQuerying = true
            Single.create<Map<String, PackageApp>> { emitter ->
                app.queryInstalledApps()
                    .let {
                        Timber.i("queryInstalledApps: ${it.size} apps loaded")
                        // Storing the result feeds the installed-apps subject, which is what
                        // waiting callers and the combineLatest in init observe.
                        packageAppModel.setInstalledApps(it)
                        emitter.onSuccess(it)
                    }
            }
                .doFinally {
                    isQuerying = false
                }
        }
        // Wraps the Single in timing labelled queryInstalledApps and moves the work onto the io
        // scheduler.
        return single.measureSingle("queryInstalledApps").subscribeOn(Schedulers.io())
    }

    @Volatile
    private var isQuerying: Boolean = false

    private fun removeInstalledPackage(packageName: String) {
        // delete GameApp
        gameAppModel.deleteByPackage(packageName)
    }

    /**
     * Used as the wait limit for callers that find a query already running.
     */
    private val QUERY_TIMEOUT_MS = 20000L
    private val QUERY_ERR_MSG = "queryInstalledApps timeout"
    private val NO_APP_ERR_MSG = "No app installed"

    private fun saveQueryAppGames(apps: Map<String, QueryApp>): Completable {
        val list = apps.values.toList()
        // Only entries whose isGame is true are saved; others are kept in the map but not written.
        val queryAppGames = list.filter { it.isGame == true }
        return Completable
            .fromCallable {
                saveGameApps(queryAppGames, apps)
            }
            .subscribeOn(Schedulers.io())
    }

    /**
     * For each game's package name the store passes the current row or null. Existing rows get a
     * new updatedAt and category and keep their enabled and whitelist flags. New rows start
     * enabled and marked fromWhitelist.
     */
    private fun saveGameApps(queryAppGames: List<QueryApp>, a: Map<String, QueryApp>) =
        gameAppModel.insertOrUpdateAll(queryAppGames.map { it.packageName ?: "" }) { packageName, gameApp ->
            val queryApp = a[packageName]!!
            if (gameApp != null) {
                Timber.i("saveQueryApps: Updating existing $packageName as ${queryApp.gameCategory?.uniqueKey}")
                gameApp.copy(
                    updatedAt = now(),
                    gameCategoryKey = queryApp.gameCategory?.uniqueKey
                )
            } else {
                Timber.i("saveQueryApps: Creating $packageName as ${queryApp.gameCategory?.uniqueKey}")
                GameApp(
                    createdAt = now(),
                    updatedAt = now(),
                    packageName = packageName,
                    enabled = true,
                    fromWhitelist = true,
                    gameCategoryKey = queryApp.gameCategory?.uniqueKey
                )
            }
        }

    /**
     * Three states: null not yet known, true populated, false last populate failed.
     */
    @Volatile
    private var wasRepositoryPopulated: Boolean? = null

    /**
     * Reads the row count first so the full update only runs when needed.
     */
    private fun maybeCheckGameApps(): Single<Boolean> =
        gameAppModel.getCount().flatMap(::checkGameAppsIfNeeded)

    private fun checkGameAppsIfNeeded(gameAppCount: Int): Single<Boolean> {
        Timber.i("maybeCheckGameApps: wasRepositoryPopulated=$wasRepositoryPopulated, gameAppCount=$gameAppCount")
        // Example: populated null with 5 rows gives false and no update, while populated false or
        // 0 rows starts one. An in-progress update maps to true, and any other error maps to
        // false.
        return if (wasRepositoryPopulated == false || gameAppCount == 0) {
            updateAllGameApps().map { true }.onErrorReturn { it is UpdateInProgressException }
        } else {
            Single.just(false)
        }
    }
}
