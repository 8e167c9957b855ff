/*
 * Turns the repository's stream of installed apps into an alphabetically sorted list and
 * republishes it, together with the original map, through a BehaviorSubject. The subscription
 * starts in init, is moved to the IO scheduler and is cleared in onCleared. Errors are only
 * logged. Selecting an app marks it enabled in the repository.
 */
package com.daltanor.cortex.ui.library.favoriteslist

import com.daltanor.cortex.repositories.PackageAppRepository as GameAppSyncManager
import com.daltanor.cortex.models.ui.PackageApp
import com.daltanor.cortex.ui.base.BaseViewModel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import timber.log.Timber
import java.util.stream.Collectors

class FavoritesListViewModel(
  private val packageAppRepository: GameAppSyncManager
) : BaseViewModel() {

  private val disposables = CompositeDisposable()

  /**
   * Keeps the last AppListData for late subscribers; values arrive on an IO thread, so subscribers
   * switch threads themselves.
   */
  val appListSubject: BehaviorSubject<AppListData> = BehaviorSubject.create()

  init {
    packageAppRepository.observeInstalledApps
      .observeOn(Schedulers.io())
      .subscribe(::emitSortedApps, ::logError)
      .addTo(disposables)
  }

  private fun emitSortedApps(gameMap: Map<String, PackageApp>) {
    // Sorts a copy of the map's values with PackageApp.AlphabeticalComparator and leaves the map
    // itself untouched.
    val sortedList = gameMap.values.toMutableList()
      .stream()
      .sorted(PackageApp.AlphabeticalComparator())
      .collect(Collectors.toList())
    // The list and the map passed along both come from the emitted map.
    appListSubject.onNext(AppListData(sortedList, gameMap))
  }

  private fun logError(throwable: Throwable) {
    Timber.e(throwable)
  }

  fun selectApp(app: PackageApp) {
    // Always passes true, so this call only ever enables an app.
    packageAppRepository.setGameAppEnabled(app.packageName, true)
  }

  data class AppListData(
    val appList: List<PackageApp>,
    val gameMap: Map<String, PackageApp>
  )

  override fun onCleared() {
    disposables.clear()
    super.onCleared()
  }
}
