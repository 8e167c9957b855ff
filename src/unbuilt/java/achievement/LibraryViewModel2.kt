/*
 * Builds the game library screen's state by merging onboarding cards, launchable apps, campaign
 * metadata, view mode, recents, selected category and badges into one LibraryContent, which is
 * published on a BehaviorSubject. Recents are rebuilt whenever the launchable app set changes and
 * whenever an app is launched. With usage-stats permission they come from a year of aggregated
 * usage; without it they come from the package list saved in CortexPref. View mode and category
 * are kept in CortexPref and read from it at construction. Background work is tracked in one
 * CompositeDisposable, and a volatile flag lets only one refresh run at a time.
 */
package achievement

import android.app.usage.UsageStats
import android.app.usage.UsageStatsManager
import android.os.Build
import app.badge.GameListBadgeManager
import app.config3.CampaignRepository
import com.daltanor.cortex.CortexApplication
import com.daltanor.cortex.models.AppStats
import com.daltanor.cortex.models.GameCategory
import com.daltanor.cortex.models.LibraryViewMode
import com.daltanor.cortex.models.api.campaign.CampaignMeta
import com.daltanor.cortex.models.ui.GameCategoryDesign
import com.daltanor.cortex.models.ui.GameListBadge
import com.daltanor.cortex.models.ui.LibraryContent
import com.daltanor.cortex.models.ui.OOBECard
import com.daltanor.cortex.models.ui.PackageApp
import io.reactivex.BackpressureStrategy
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableCompletableObserver
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.util.LinkedHashMap
import java.util.Locale
import java.util.Optional
import com.daltanor.cortex.managers.OOBECardManager
import packages.PackageAppModel
import pref.CortexPref
import timber.log.Timber
import app.util.PermissionUtils
import app.util.TimeUtils
import app.util.addTo
import app.util.emptyCompletable
import app.util.getOrNull
import app.util.runIfSdkAtLeast
import app.util.take
import app.util.toOptional

class LibraryViewModel2(
	private val application: CortexApplication,
	private val usageStatsManager: UsageStatsManager,
	private val cortexPref: CortexPref,
	private val packageAppModel: PackageAppModel,
	private val publishedLayoutSource: CampaignRepository,
	private val oobeCardManager: OOBECardManager,
	private val gameListBadgeManager: GameListBadgeManager,
	private val gameStatsRepository: GameStatsRepository,
) {
	/**
	 * Set by refresh and cleared in doFinally when the load completes, fails or is disposed; while
	 * it is set, further refresh calls return at once.
	 */
	@Volatile
	private var refreshing = false

	/**
	 * Holds the two long-lived subscriptions from bindStreams plus every in-flight tracked
	 * Completable, which removes itself when it ends.
	 */
	private val disposables: CompositeDisposable = CompositeDisposable()

	/**
	 * Starts with an empty LibraryContent so subscribers get a value before the first
	 * combineLatest emission.
	 */
	private val libraryContentSubject: BehaviorSubject<LibraryContent> =
		BehaviorSubject.createDefault(LibraryContent())
	/**
	 * Property initializers run in order after the constructor properties are set, so cortexPref
	 * is available to savedViewMode here.
	 */
	private val libraryViewModeSubject: BehaviorSubject<LibraryViewMode> =
		BehaviorSubject.createDefault(savedViewMode())
	/**
	 * RxJava 2 subjects cannot emit null, so "no category" travels as an empty Optional.
	 */
	private val selectedCategorySubject: BehaviorSubject<Optional<GameCategory>> =
		BehaviorSubject.createDefault(savedCategory().toOptional())

	/**
	 * combineLatest emits nothing until every source has emitted once; this default lets the
	 * screen build before the first recents load finishes.
	 */
	private val recentsSubject: BehaviorSubject<List<PackageApp>> =
		BehaviorSubject.createDefault(emptyList())

	/**
	 * Must come after the subject properties, because bindStreams subscribes to them and Kotlin
	 * runs initializers in textual order.
	 */
	init {
		bindStreams()
	}

	/**
	 * After each of the seven sources has emitted once, any change in one of them rebuilds the
	 * whole LibraryContent. The second subscription uses LATEST backpressure on io, so a burst of
	 * app map changes collapses into fewer refresh calls.
	 */
	private fun bindStreams() {

		// update content for screen
		Observable.combineLatest(
			oobeCardManager.cards,
			packageAppModel.launchableAppsSubject.map { it.values.toList() }, // no distinctUntilChanged
			publishedLayoutSource.activeCampaignMetas,
			libraryViewModeSubject, // no distinctUntilChanged
			recentsSubject, // no distinctUntilChanged
			selectedCategorySubject,
			gameListBadgeManager.gameBadgesSubject,
		) { oobeCards, games, campaignMap, libraryViewMode, recents, selectedGameCategory, gameListBadges ->

			createLibraryContent(oobeCards, games, campaignMap, libraryViewMode, recents, selectedGameCategory, gameListBadges)
		}.subscribe { libraryViewData ->

			libraryContentSubject.onNext(libraryViewData)
		}.addTo(disposables)

		// update recents
		packageAppModel.launchableAppsSubject
			.toFlowable(BackpressureStrategy.LATEST)
			.subscribeOn(Schedulers.io())
			.subscribe { onPackagesChanged(it) }
			.addTo(disposables)
	}

	/**
	 * Every package-set change asks for a refresh, and the refresh guard drops the request if one
	 * is already running.
	 */
	private fun onPackagesChanged(apps: Map<String, PackageApp>) {
		Timber.i("refresh")
		refresh()
	}


	// region actions

	private fun updateRecentsWithPermission(installedApps: MutableMap<String, PackageApp>, packageName: String): Single<List<PackageApp>> {
		// Stamping the launched app with the current time ranks it first even before usage stats
		// record the launch; an unknown package name leaves the map unchanged.
		installedApps[packageName]?.apply {
			lastUsed = TimeUtils.now()
		}
		return loadRecentsWithPermission(installedApps)
	}

	private fun updateRecentsWithoutPermission(installedApps: MutableMap<String, PackageApp>, packageName: String): Single<List<PackageApp>> {

		installedApps[packageName]?.apply {
			lastUsed = TimeUtils.now()
		}

		// Builds run one at a time on a single thread, each reading the recents the previous one published.
		return Single.fromCallable {
			return@fromCallable buildRecentsWithoutPermission(packageName, installedApps)
		}.subscribeOn(Schedulers.single())
	}

	/**
	 * fromCallable defers the usage query until subscription, so it runs on the scheduler the
	 * caller picks.
	 */
	private fun loadRecentsWithPermission(installedApps: MutableMap<String, PackageApp>): Single<List<PackageApp>> {
		return Single.fromCallable {

			return@fromCallable buildRecentsWithPermission(installedApps)
		}
	}

	private fun buildRecentsWithPermission(installedApps: MutableMap<String, PackageApp>): List<PackageApp> {
		val now = TimeUtils.now()
		// 52 weeks back
		val yearBefore = now - 31449600000L

		// Usage is aggregated per package over the window, and the result is keyed by package
		// name.
		val aggregatedStats: MutableMap<String, UsageStats> =
			usageStatsManager.queryAndAggregateUsageStats(yearBefore, now)

		val recentListSize = 5

		for ((packageName, packageApp) in installedApps) {
			// Packages with no usage record keep their current lastUsed.
			val usageStats = aggregatedStats[packageName] ?: continue

			// These two fields exist only from API 29 (Q); when the helper yields null, 0 is used,
			// so only lastTimeUsed counts.
			val lastTimeVisible: Long = runIfSdkAtLeast(Build.VERSION_CODES.Q) {
				usageStats.lastTimeVisible
			} ?: 0L

			val lastTimeForegroundServiceUsed: Long = runIfSdkAtLeast(Build.VERSION_CODES.Q) {
				usageStats.lastTimeForegroundServiceUsed
			} ?: 0L

			// Example: lastTimeUsed 1000, visible 1500, foreground service 0 gives 1500.
			val lastUsed = maxOf(usageStats.lastTimeUsed, lastTimeVisible, lastTimeForegroundServiceUsed)
			// lastUsed is only ever raised here, so a newer stamp from onAppLaunched is not
			// overwritten by older stats.
			if (lastUsed > packageApp.lastUsed) {
				packageApp.lastUsed = lastUsed
			}
		}

		// Disabled apps are dropped, the rest are sorted newest first and the first five kept;
		// ties keep map order because sortedWith is stable.
		val recentsList = installedApps.values
			.filter { it.isEnabled }
			.sortedWith { left, right -> right.lastUsed.compareTo(left.lastUsed) }
			.toList()
			.take(recentListSize)

		recentsList.forEach { packageApp: PackageApp ->
			Timber.i(
				"loadRecentsWithPermission: recentsList: ${packageApp.packageLabel} last used at ${
					TimeUtils.formatDateTime(
						packageApp.lastUsed
					)
				}"
			)
		}

		// Saving the names lets the no-permission path rebuild recents later from history.
		cortexPref.saveRecentlyPlayedList(recentsList.map { it.packageName })

		return recentsList
	}

	private fun recentsSingleWithoutPermission(installedApps: MutableMap<String, PackageApp>): Single<List<PackageApp>> {
		return Single.fromCallable {
			buildRecentsFromHistory(installedApps)
		}
	}

	/**
	 * toSet removes duplicate names and mapNotNull drops names no longer in the installed map. The
	 * comparator's parameters are swapped, so the result is ordered by lastUsed descending. This
	 * path neither filters disabled apps nor saves the list.
	 */
	private fun buildRecentsFromHistory(installedApps: MutableMap<String, PackageApp>): List<PackageApp> {
		Timber.i("loadRecents: start: ${cortexPref.recentlyPlayedList}")

		val recentsList = cortexPref.recentlyPlayedList.toSet().mapNotNull { installedApps[it] }
			.sortedWith { right, left -> left.lastUsed.compareTo(right.lastUsed) }
			.toList()
		recentsList.forEach { packageApp: PackageApp ->
			Timber.i("loadRecents: %s last used at %s", packageApp.packageLabel, TimeUtils.formatDateTime(packageApp.lastUsed))
		}
		Timber.i("loadRecents: end. list = %s", recentsList.map { it.packageName })

		return recentsList
	}

	private fun buildRecentsWithoutPermission(packageName: String, installedApps: MutableMap<String, PackageApp>): List<PackageApp> {
		// Starts from the last published recents, which is why the builds must run one after
		// another on the single scheduler.
		val recentPkgNames = recentsSubject.value.orEmpty().map { it.packageName }
		Timber.i("addRecentsWithoutPermissionSingle: start")

		// move the new package to the end of the set
		val newRecentPkgNames = recentPkgNames.toMutableSet()
		// Removing before adding moves an existing name to the end of the LinkedHashSet, and that
		// order only settles ties in the stable sort. Example: recents [A, B, C] with B launched
		// gives {A, C, B}, and B sorts first because it was just stamped with the current time.
		newRecentPkgNames.remove(packageName)
		newRecentPkgNames.add(packageName)

		// sort by last used desc
		val newRecentsList = newRecentPkgNames.mapNotNull { installedApps[it] }
			.filter { it.isEnabled }
			.sortedWith { right, left -> left.lastUsed.compareTo(right.lastUsed) }
			.toList()
			.take(5)
		newRecentsList.forEach { packageApp ->
			Timber.i("addRecentsWithoutPermissionSingle: recentsList: %s last used at %s", packageApp.packageLabel, TimeUtils.formatDateTime(packageApp.lastUsed))
		}

		cortexPref.saveRecentlyPlayedList(newRecentsList.map { it.packageName })

		Timber.i("addRecentsWithoutPermissionSingle: end")

		return newRecentsList
	}

	private fun createLibraryContent(
		oobeCards: List<OOBECard>,
		games: List<PackageApp>,
		campaignMap: Map<String, CampaignMeta>,
		libraryViewMode: LibraryViewMode,
		recents: List<PackageApp>,
		selectedGameCategory: Optional<GameCategory>,
		gameListBadges: List<GameListBadge>,
	): LibraryContent {
		Timber.i("createLibraryViewData: oobeCards=${oobeCards.size} games=${games.size} campaignMap=${campaignMap.size} libraryViewMode=${libraryViewMode} recents=${recents.size} selectedGameCategory=${selectedGameCategory.getOrNull()} gameListBadges=${gameListBadges.size} ")

		val cardMap = emptyMap<String, CampaignMeta>()

		// Null when no card has this id.
		val gamingCard = oobeCards.firstOrNull { it?.id == "gaming_mode_card" }

		// sorting
		val selectedCategory = selectedGameCategory.orElse(null)
		// Games are filtered to the selected category, then ordered by label with case ignored.
		val sortedGames: List<PackageApp> =
			filterByCategory(games, selectedCategory).sortedWith(RecentLabelComparator())
		// Only resets when the filter, not an empty library, emptied the list; this pass still
		// returns the empty list with the old category.
		if (sortedGames.isEmpty() && selectedCategory != null && games.isNotEmpty()) {
			setSelectedCategory(null)
			// Note that this will set off another round of combineLatest
		}

		// dateRange is read when the content is built and is not a combineLatest source, so a
		// change to it alone does not rebuild the content.
		return LibraryContent(
			selectedCategory = selectedCategory,
			gamingCard = gamingCard,
			games = sortedGames,
			viewMode = libraryViewMode,
			recents = recents,
			cardMap = cardMap,
			gameListBadges = gameListBadges,
			dateRange = gameStatsRepository.dateRange,
		)
	}

	/**
	 * Others also matches apps that have no category, and a null category returns the list
	 * unchanged.
	 */
	private fun filterByCategory(appList: List<PackageApp>, category: GameCategory?): List<PackageApp> {
		return if (category != null && appList.isNotEmpty()) {
			appList.filter { it.gameCategory == category || (GameCategory.Others == category && it.gameCategory == null) }
		} else {
			appList
		}
	}

	private fun installedAppMap() = packageAppModel.getInstalledApps()

	private fun allAppMap() = packageAppModel.getLaunchableApps()

	/**
	 * Counts enabled launchable apps per category, with uncategorized apps counted under Others.
	 * Percentage is count*100/total, so 3 of 4 apps gives 75.0. When no app is enabled catCount
	 * stays empty, so the division never runs with a total of 0.
	 */
	private fun buildCategoryStats(): LinkedHashMap<GameCategory, AppStats> {
		val appMap = allAppMap()
		val catCount = mutableMapOf<GameCategory, Int>()
		var total = 0
		appMap.forEach { (_, app) ->
			if (app.isEnabled) {
				val category = app.gameCategory ?: GameCategory.Others
				catCount[category] = (catCount[category] ?: 0).inc()
				total++
			}
		}
		val statsMap = LinkedHashMap<GameCategory, AppStats>(catCount.size).apply {
			catCount.forEach { (category, count) ->
				put(category, AppStats(percentage = count * 100 / total.toFloat(), count = count))
			}
		}

		// The output follows the key order of GameCategoryDesign.values, and missing categories
		// get zero stats; counted categories that are not in that map are left out.
		val fixedStats = linkedMapOf<GameCategory, AppStats>()
		GameCategoryDesign.values.keys.forEach { category ->
			fixedStats[category] = if (statsMap.containsKey(category)) statsMap.getValue(category) else AppStats(0f, 0)
		}
		return fixedStats
	}

	// region refresh

	private fun loadRecents2(): Completable {
		val installedApps = installedAppMap()
		// With no installed apps it completes without publishing, so the previous recents stay on
		// screen.
		return if (installedApps.isEmpty()) {
			Timber.w("loadRecents: cannot update as installedAppMap is empty")
			emptyCompletable()
		} else {
			(
				if (PermissionUtils.hasUsageStatsPermission(application)) {
					Timber.i("loadRecents: load with permission")
					loadRecentsWithPermission(installedApps)
				} else {
					Timber.i("loadRecents: load without permission")
					recentsSingleWithoutPermission(installedApps)
				}
				)
				.doOnSuccess { publishRecents(it) }
				.ignoreElement()
		}
	}

	private fun publishRecents(recents: List<PackageApp>) {
		recentsSubject.onNext(recents)
	}

	/**
	 * Called during property initialization, before init runs.
	 */
	fun savedViewMode(): LibraryViewMode {
		return cortexPref.getLibraryViewMode() ?: LibraryViewMode.defaultMode
	}

	fun savedCategory(): GameCategory? {
		// The category is stored by enum name and turned back into a GameCategory here.
		return cortexPref.getSelectedLibraryGameCategory()?.let { GameCategory.findFromEnumName(it) }
	}

	fun refresh() {
		if (refreshing) {
			Timber.w("Already refreshing")
			return
		}
		refreshing = true

		// Because doFinally runs on completion, error or disposal, the refreshing flag cannot stay
		// set after a load ends.
		Completable.mergeArrayDelayError(
			loadRecents2(),
		)
			.subscribeOn(Schedulers.io())
			.doFinally { clearRefreshing() }
			.subscribeTracked()
	}

	/**
	 * The observer is added before subscribing so that disposing the composite also cancels it. On
	 * termination delete removes it without disposing it, which keeps the composite from growing.
	 */
	private fun Completable.subscribeTracked() {
		val observer = object : DisposableCompletableObserver() {
			override fun onComplete() {
				disposables.delete(this)
			}

			override fun onError(e: Throwable) {
				disposables.delete(this)
				Timber.w(e)
			}
		}
		disposables.add(observer)
		subscribe(observer)
	}

	private fun clearRefreshing() {
		refreshing = false
	}
	// endregion

	fun setLibraryViewMode(viewMode: LibraryViewMode) {
		cortexPref.setLibraryViewMode(viewMode)
		libraryViewModeSubject.onNext(viewMode)
	}

	/**
	 * A null category saves a null name and emits an empty Optional.
	 */
	fun setSelectedCategory(category: GameCategory?) {
		cortexPref.setSelectedLibraryGameCategory(category?.name)
		selectedCategorySubject.onNext(category.toOptional())
	}

	fun dismissCard(oobeCard: OOBECard) {
		oobeCardManager.markAsRead(oobeCard.cardId)
	}

	/**
	 * Synchronized so concurrent launches stamp lastUsed and choose a path one at a time. The
	 * resulting recents go straight to recentsSubject, the same effect as publishRecents.
	 */
	@Synchronized
	fun onAppLaunched(packageName: String) {
		val installedApps = installedAppMap()
		(
			if (PermissionUtils.hasUsageStatsPermission(application)) {
				updateRecentsWithPermission(installedApps, packageName)
			} else {
				updateRecentsWithoutPermission(installedApps, packageName)
			}
			)
			.subscribeOn(Schedulers.io())
			.doOnSuccess { recentsSubject.onNext(it) }
			.ignoreElement()
			.subscribeTracked()
	}

	/**
	 * Returning the BehaviorSubject hands new subscribers the latest content at once.
	 */
	fun getLibraryContent(): BehaviorSubject<LibraryContent> = libraryContentSubject

	fun getSelectedCategory(): BehaviorSubject<Optional<GameCategory>> = selectedCategorySubject

	/**
	 * Deferred, so the counting runs on whatever scheduler the caller subscribes on.
	 */
	fun categoryStats(): Single<LinkedHashMap<GameCategory, AppStats>> = Single.fromCallable { buildCategoryStats() }

	/**
	 * Casts both items to PackageApp, so any other element type fails the cast. Labels are
	 * compared after lowercasing in the default locale.
	 */
	class RecentLabelComparator<T> : Comparator<T> {
		override fun compare(app1: T, app2: T): Int {
			return compareValues((app1 as PackageApp).packageLabel.lowercase(Locale.getDefault()), (app2 as PackageApp).packageLabel.lowercase(Locale.getDefault()))
		}
	}

	companion object {
	}
}
