package com.daltanor.cortex.ui.library.applist

import androidx.lifecycle.MutableLiveData
import com.daltanor.cortex.analytics.AnalyticsManager
import com.daltanor.cortex.models.ui.PackageApp
import com.daltanor.cortex.repositories.PackageAppRepository
import com.daltanor.cortex.ui.base.BaseViewModel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

/**
 * Lists every installed app with a check for the ones counted as games. Checking or unchecking an
 * app adds it to or removes it from the library.
 */
class AppListViewModel(
    private val analyticsManager: AnalyticsManager,
    private val packageAppRepository: PackageAppRepository
) : BaseViewModel(), AppListContract.ViewModel {

    private val disposable = CompositeDisposable()

    val appListData = MutableLiveData<AppListData>()

    override fun loadData() {
        loadInstalledGames()
    }

    /**
     * Every change to the installed apps or games emits the whole list again, sorted by label.
     */
    override fun loadInstalledGames() {
        disposable.clear()
        Observables.combineLatest(
            packageAppRepository.observeInstalledApps,
            packageAppRepository.observeInstalledGames
        ) { apps, games ->
            val sortedApps = apps.values.sortedWith(PackageApp.AlphabeticalComparator())
            AppListData(sortedApps, games)
        }
            .subscribeOn(Schedulers.io())
            .subscribe({ appListData.postValue(it) }, Timber::w)
            .addTo(disposable)
    }

    override fun actionBackPressed() {
        analyticsManager.eventActionAddGamesBackPressed()
    }

    /**
     * The row has already flipped the app's flag, so isEnabled is the new state.
     */
    override fun onAppCheckedAction(packageApp: PackageApp) {
        val enabled = packageApp.isEnabled
        packageAppRepository.setGameAppEnabled(packageApp.packageName, enabled)
        if (enabled) {
            analyticsManager.eventActionGameAddedFromLibrary(packageApp.packageName)
        }
    }

    override fun onCleared() {
        disposable.dispose()
        super.onCleared()
    }
}
