/*
 * Builds the game library screen's state and keeps a short list of recently used apps. Seven
 * sources (OOBE cards, installed games, campaign metas, view mode, recents, selected category and
 * game list badges) are merged with combineLatest into one LibraryContent that is pushed into
 * libraryContent. Recents come from UsageStatsManager over the past year when usage-stats
 * permission is granted, or otherwise from package names stored in preferences. Both paths write
 * the list back to preferences and push it into recentList, which feeds the merged stream again.
 * Each change to installed games starts a refresh, and background work is tracked in one
 * CompositeDisposable until it ends.
 */
package com.daltanor.cortex.repositories

import android.app.usage.UsageStatsManager
import android.os.Build
import android.text.format.DateUtils
import com.daltanor.cortex.CortexApplication
import com.daltanor.cortex.data.CortexPreferences
import com.daltanor.cortex.db.PackageAppModel
import com.daltanor.cortex.managers.OOBECardManager
import com.daltanor.cortex.managers.badge.GameListBadgeManager
import com.daltanor.cortex.models.AppStats
import com.daltanor.cortex.models.GameCategory
import com.daltanor.cortex.models.LibraryViewMode
import com.daltanor.cortex.models.api.campaign.CampaignMeta
import com.daltanor.cortex.models.ui.GameCategoryDesign
import com.daltanor.cortex.models.ui.GameListBadge
import com.daltanor.cortex.models.ui.LibraryContent
import com.daltanor.cortex.models.ui.OOBECard
import com.daltanor.cortex.models.ui.PackageApp
import com.daltanor.cortex.sources.PublishedLayoutSource
import com.daltanor.cortex.utils.PermissionsUtils
import app.util.addTo
import app.util.emptyCompletable
import com.daltanor.cortex.utils.getOrNull
import app.util.runIfSdkAtLeast as invoke
import com.daltanor.cortex.utils.now
import com.daltanor.cortex.utils.toDebugTimeString
import com.daltanor.cortex.utils.toOptional
import com.daltanor.cortex.utils.trimEnd
import io.reactivex.BackpressureStrategy
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableCompletableObserver
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import timber.log.Timber
import java.util.Locale
import java.util.Optional

class LibraryRepository(
    val cortexApplication: CortexApplication,
    private val usageStatsManager: UsageStatsManager,
    private val cortexPref: CortexPreferences,
    private val packageAppModel: PackageAppModel,
    private val publishedLayoutSource: PublishedLayoutSource,
    private val oobeCardManager: OOBECardManager,
    private val gameListBadgeManager: GameListBadgeManager
) {
    companion object {
        private const val TAG = "LibraryRepository"

        /**
         * Passed to trimEnd to bound the recents list built by both the add and the
         * with-permission load paths.
         */
        private const val TOP_APPS_MAX_SIZE = 5
    }

    /**
     * Volatile because refresh sets it on the calling thread while doFinally clears it on an io
     * thread.
     */
    @Volatile
    private var isRefreshing = false

    /**
     * Holds the two long-lived subscriptions from registerObservers plus each in-flight
     * completable started through subscribeTracked.
     */
    private val disposable = CompositeDisposable()

    /**
     * Keeps this empty default until every source of the combineLatest in registerObservers has
     * emitted at least once.
     */
    val libraryContent = BehaviorSubject.createDefault(LibraryContent())
    /**
     * Declared above the init block so these subjects are already created when registerObservers
     * subscribes to them; initializers run in textual order.
     */
    val libraryViewModeSubject = BehaviorSubject.createDefault(getLibraryViewMode())
    val selectedGameCategorySubject = BehaviorSubject.createDefault(getSelectedGameCategory().toOptional())
    val recentList = BehaviorSubject.createDefault(emptyList<PackageApp>())

    init {
        registerObservers()
    }

    private fun addRecentsWithPermissionSingle(
        map: Map<String, PackageApp> = mutableMapOf(),
        packageName: String
    ): Single<List<PackageApp>> {
        // Stamps the launched app with the current time first; the later usage-stats pass only
        // raises lastUsed, so this stamp survives even if the stats have not yet recorded the
        // launch.
        map[packageName]?.lastUsed = now()

        return loadRecentsWithPermissionSingle(map)
    }

    private fun addRecentsWithoutPermissionSingle(
        installedAppMap: Map<String, PackageApp>,
        newRecentPackageName: String
    ): Single<List<PackageApp>> {
        installedAppMap[newRecentPackageName]?.lastUsed = now()

        // The callable runs on Schedulers.single, which is nearer the source than the io
        // subscribeOn added in addRecent, so successive adds run one after another.
        return Single.fromCallable {
            // Read when the Single runs, not when it is built, so it sees the latest published
            // recents; a null value counts as no recents.
            val recentlyPlayedPackageNames = recentList.value?.map { it.packageName } ?: emptyList()
            Timber.i("addRecentsWithoutPermissionSingle: start")

            // Going through a set drops duplicates, and the new package is certain to be present;
            // its fresh lastUsed then sorts it first.
            val uniquePackageNames = recentlyPlayedPackageNames
                .toMutableSet()
                .apply {
                    remove(newRecentPackageName)
                    add(newRecentPackageName)
                }

            // Entries no longer installed or disabled drop out. Example: recents a..e plus new f
            // gives six apps, f sorts first and the oldest is trimmed away.
            val recentsList = uniquePackageNames
                .mapNotNull { installedAppMap[it] }
                .filter { it.isEnabled }
                .sortedByDescending { it.lastUsed }
                .trimEnd(TOP_APPS_MAX_SIZE)

            recentsList.forEach {
                Timber.i("addRecentsWithoutPermissionSingle: recentsList: %s last used at %s",
                    it.packageLabel, it.lastUsed.toDebugTimeString())
            }
            // Persisted so the no-permission load path can rebuild the same list later.
            cortexPref.recentlyPlayedList = recentsList.map { it.packageName }
            Timber.i("addRecentsWithoutPermissionSingle: end")
            recentsList
        }.subscribeOn(Schedulers.single())
    }

    private fun createLibraryContent(
        oobeCards: List<OOBECard>,
        games: List<PackageApp>,
        campaignMap: Map<String, CampaignMeta>,
        libraryViewMode: LibraryViewMode,
        recents: List<PackageApp>,
        selectedGameCategory: Optional<GameCategory?>,
        gameListBadges: List<GameListBadge>
    ): LibraryContent {
        Timber.i("createLibraryViewData: " +
                "oobeCards=${oobeCards.size} games=${games.size} campaignMap=${campaignMap.size} " +
                "libraryViewMode=$libraryViewMode recents=${recents.size} " +
                "selectedGameCategory=${selectedGameCategory.getOrNull()} " +
                "gameListBadges=${gameListBadges.size} ")

        // App badges are currently always empty
        val appBadges = emptyMap<String, Int>()

        // Only the card with this id is kept; the result is a single card, or null when none
        // matches.
        val filteredOOBECards = oobeCards.stream()
            .filter { "gaming_mode_card" == it.id }
            .findFirst()
            .orElse(null)

        val inGameCategory = selectedGameCategory.orElse(null)
        val libraryGames = filterByGameCategory(games, inGameCategory)
            .sortedBy { it.packageLabel.lowercase(Locale.getDefault()) }

        // Reset a selected category that no longer matches any installed game
        if (libraryGames.isEmpty() && inGameCategory != null) {
            if (games.isNotEmpty()) {
                setSelectedGameCategory(null)
            }
        }

        return LibraryContent(
            inGameCategory,
            filteredOOBECards,
            libraryGames,
            libraryViewMode,
            recents,
            appBadges,
            gameListBadges
        )
    }

    // Games without a category are listed under Others
    private fun filterByGameCategory(list: List<PackageApp>, category: GameCategory?): List<PackageApp> {
        // A null category means no filter, so every game is returned.
        return if (category == null || list.isEmpty()) {
            list
        } else {
            list.filter { app ->
                app.gameCategory == category || (GameCategory.Others == category && app.gameCategory == null)
            }
        }
    }

    private val installedAppMap: MutableMap<String, PackageApp> get() = packageAppModel.installedAppMap
    private val installedGameMap: MutableMap<String, PackageApp> get() = packageAppModel.installedGameMap

    private fun loadRecentsCompletable(): Completable {
        // Read once so the emptiness check and the chosen load path use the same map.
        val installedAppMap = installedAppMap
        if (installedAppMap.isEmpty()) {
            Timber.w("loadRecents: cannot update as installedAppMap is empty")
            // Completes without emitting, so recentList keeps its previous value.
            return emptyCompletable()
        }

        // Permission is checked on each call, so granting it later switches the source without a
        // restart.
        return if (PermissionsUtils.checkUsageStatsPermission(cortexApplication)) {
            Timber.i("loadRecents: load with permission")
            loadRecentsWithPermissionSingle(installedAppMap)
        } else {
            Timber.i("loadRecents: load without permission")
            loadRecentsWithoutPermissionSingle(installedAppMap)
        }
            .doOnSuccess { recentList.onNext(it) }
            .ignoreElement()
    }

    private fun loadRecentsWithPermissionSingle(installedAppMap: Map<String, PackageApp>): Single<List<PackageApp>> {
        return Single.fromCallable {
            Timber.i("loadRecentsWithPermissionSingle: start")
            val currentTime = now()
            // Aggregated stats are keyed by package name and cover one year back from now.
            val allStatsMap = usageStatsManager.queryAndAggregateUsageStats(currentTime - DateUtils.YEAR_IN_MILLIS, currentTime)
            installedAppMap.forEach { (packageName, packageApp) ->
                allStatsMap[packageName]?.let {
                    // Takes the latest of the recorded usage times; the Q-only fields fall back to
                    // 0L when the helper yields null, leaving lastTimeUsed to decide.
                    val updateTimestamp = maxOf(
                        it.lastTimeUsed,
                        invoke(Build.VERSION_CODES.Q) { it.lastTimeVisible } ?: 0L,
                        invoke(Build.VERSION_CODES.Q) { it.lastTimeForegroundServiceUsed } ?: 0L
                    )
                    // Only moves lastUsed forward, so a newer stamp from addRecent is never
                    // replaced by older stats.
                    if (updateTimestamp > packageApp.lastUsed) {
                        packageApp.lastUsed = updateTimestamp
                    }
                }
            }

            // Ranks every enabled installed app, not just games, by lastUsed, newest first.
            val list = installedAppMap.values
                .filter { it.isEnabled }
                .sortedByDescending { it.lastUsed }
                .trimEnd(TOP_APPS_MAX_SIZE)

            list.forEach {
                Timber.i("updateRecentsWithPermissions: recentsList: %s last used at %s",
                    it.packageLabel, it.lastUsed.toDebugTimeString())
            }

            cortexPref.recentlyPlayedList = list.map { it.packageName }

            list
        }
    }

    private fun loadRecentsWithoutPermissionSingle(installedAppMap: Map<String, PackageApp>): Single<List<PackageApp>> {
        return Single.fromCallable {
            Timber.i("loadRecents: start: ${cortexPref.recentlyPlayedList}")

            // Stored names are deduplicated, names no longer installed are dropped, and the rest
            // are ordered by their in-memory lastUsed.
            val list = cortexPref.recentlyPlayedList
                .toSet()
                .map { installedAppMap[it] }
                .filterNotNull()
                .sortedByDescending { it.lastUsed }
            list.forEach {
                Timber.i("loadRecents: %s last used at %s", it.packageLabel, it.lastUsed.toDebugTimeString())
            }
            Timber.i("loadRecents: end. list = %s", list.map { it.packageName })
            list
        }
    }

    private fun registerObservers() {
        val oobeCardsObservable = oobeCardManager.oobeCardsSubject
        val gamesObservable = packageAppModel.observeInstalledGames
            .map { it.values.toList() }
        val campaignsObservable = publishedLayoutSource.observeRewardableCampaignMetas
        val gameListBadgesObservable = gameListBadgeManager.gameListBadgeSubject
        // Emits only once all seven sources have a value, then again on any change; the arguments
        // reach createLibraryContent in this order.
        val contentDisposable = Observable.combineLatest(
            oobeCardsObservable,
            gamesObservable,
            campaignsObservable,
            libraryViewModeSubject,
            recentList,
            selectedGameCategorySubject,
            gameListBadgesObservable,
            ::createLibraryContent)
            .subscribe(libraryContent::onNext)
        contentDisposable.addTo(disposable)

        // LATEST keeps only the newest pending emission when refresh falls behind; refresh itself
        // returns early while a load is running.
        val updatesDisposable = packageAppModel.observeInstalledGames.toFlowable(BackpressureStrategy.LATEST)
            .subscribeOn(Schedulers.io())
            .subscribe {
                Timber.i("refresh")
                refresh()
            }
        updatesDisposable.addTo(disposable)
    }

    /**
     * Synchronized only while the Single is built and subscribed; the work itself runs later on a
     * scheduler.
     */
    @Synchronized
    fun addRecent(packageName: String) {
        val installedAppMap = installedAppMap
        val updatedRecents = if (PermissionsUtils.checkUsageStatsPermission(cortexApplication)) {
            addRecentsWithPermissionSingle(installedAppMap, packageName)
        } else {
            addRecentsWithoutPermissionSingle(installedAppMap, packageName)
        }.subscribeOn(Schedulers.io())

        updatedRecents.doOnSuccess { recentList.onNext(it) }.ignoreElement().subscribeTracked()
    }

    /**
     * Falls back to LibraryViewMode.defaultMode when no mode has been stored.
     */
    fun getLibraryViewMode(): LibraryViewMode = cortexPref.libraryViewMode ?: LibraryViewMode.defaultMode

    fun getSelectedGameCategory(): GameCategory? {
        // The category is stored as its enum name and turned back through
        // GameCategory.findFromEnumName.
        return cortexPref.selectedLibraryGameCategory?.let {
            GameCategory.findFromEnumName(it)
        }
    }

    /**
     * Counts enabled games per category, with uncategorized ones under Others; each share is count
     * * 100 / total. Example: 3 Action and 1 uncategorized give 75 and 25.
     */
    fun groupGamesByCategory(): Single<LinkedHashMap<GameCategory, AppStats>> {
        return Single.fromCallable {
            val gameList = installedGameMap

            val appStatsMap = mutableMapOf<GameCategory, Int>()
            var totalGames = 0
            gameList.forEach { (_, app) ->
                if (app.isEnabled) {
                    val category = app.gameCategory ?: GameCategory.Others

                    val appStatCount = appStatsMap[category] ?: 0
                    appStatsMap[category] = appStatCount + 1
                    totalGames += 1
                }
            }

            // Runs only over categories that were counted, so when there are no enabled games the
            // division by a zero total never happens.
            val resultMap = appStatsMap
                .mapValues { entry ->
                    val gamePercentage = entry.value * 100f / totalGames
                    AppStats(gamePercentage, entry.value)
                }

            // Ordered by the iteration of GameCategoryDesign.values; a category with no games gets
            // AppStats(0f, 0).
            val responseMap = LinkedHashMap<GameCategory, AppStats>()
            GameCategoryDesign.values.forEach { category, _ ->
                responseMap[category] =
                    if (appStatsMap.containsKey(category))
                        resultMap.getValue(category)
                    else
                        AppStats(0f, 0)
            }

            responseMap
        }
    }

    fun refresh() {
        // Skips overlapping refreshes, such as a burst of installed-game updates.
        if (isRefreshing) {
            Timber.w("Already refreshing")
            return
        }

        isRefreshing = true

        // Merged with error delay so more loads can be added without one failure stopping the
        // others; doFinally clears the flag on completion, error or disposal.
        Completable
            .mergeArrayDelayError(
                loadRecentsCompletable(),
            )
            .subscribeOn(Schedulers.io())
            .doFinally { isRefreshing = false }
            .subscribeTracked()
    }

    /**
     * The observer removes itself from the composite when it ends, so finished work does not pile
     * up; errors are logged, not rethrown.
     */
    private fun Completable.subscribeTracked() {
        val observer = object : DisposableCompletableObserver() {
            override fun onComplete() {
                disposable.delete(this)
            }

            override fun onError(e: Throwable) {
                disposable.delete(this)
                Timber.w(e)
            }
        }
        // Added before subscribing so a synchronous completion still finds it in the composite to
        // delete.
        disposable.add(observer)
        subscribe(observer)
    }

    fun setLibraryViewMode(value: LibraryViewMode) {
        cortexPref.libraryViewMode = value
        // Persisted first so getLibraryViewMode agrees with what subscribers receive.
        libraryViewModeSubject.onNext(value)
    }

    /** The chosen favourites that are installed, in the order they were chosen. */
    fun getFavorites(): List<PackageApp> = cortexPref.favoritesList.mapNotNull { installedAppMap[it] }

    /** Adds or removes a favourite; the view mode goes out again so the top row is rebuilt. */
    fun setFavorite(packageName: String, favorite: Boolean) {
        // Removing first prevents duplicates, and favouriting again moves the entry to the end;
        // for example [a, b] with a set gives [b, a].
        val others = cortexPref.favoritesList - packageName
        cortexPref.favoritesList = if (favorite) others + packageName else others
        libraryViewModeSubject.onNext(getLibraryViewMode())
    }

    fun setSelectedGameCategory(category: GameCategory?) {
        // A null category clears the stored value.
        cortexPref.selectedLibraryGameCategory = category?.name
        // Wrapped in an Optional because the subject cannot emit a null category directly.
        selectedGameCategorySubject.onNext(category.toOptional())
    }

    fun setViewTimestamp(card: OOBECard) {
        oobeCardManager.setViewTimestamp(card.cardId)
    }
}
