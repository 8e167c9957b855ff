/*
 * Holds LiveData with the library filter items and the selected game category. Two streams write
 * it. Each selection the repository's subject emits is reposted with the last known items.
 * refresh() rebuilds the items from the games grouped by category, on resume and when the
 * edit-app-list flow returns. Every subscription goes into one CompositeDisposable, which is
 * disposed in onCleared.
 */
package com.daltanor.cortex.ui.library

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import com.daltanor.cortex.models.GameCategory
import com.daltanor.cortex.models.ui.GameCategoryItem
import com.daltanor.cortex.models.ui.LibraryFilterItem
import com.daltanor.cortex.repositories.LibraryRepository
import com.daltanor.cortex.ui.base.BaseViewModel
import app.util.addTo
import com.daltanor.cortex.utils.getOrNull
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class LibraryFilterViewModel(
    private val libraryRepository: LibraryRepository
) : BaseViewModel() {
    private val disposable = CompositeDisposable()

    var libraryFilterViewData = MutableLiveData<LibraryFilterViewData>()

    init {
        libraryRepository.selectedGameCategorySubject
            .map {
                // Reuses the items already shown so a selection change doesn't wipe the list;
                // before the first refresh this is empty.
                val currentItems = libraryFilterViewData.value?.libraryFilterItems ?: emptyList()
                LibraryFilterViewData(currentItems, it.getOrNull())
            }
            .subscribe({
                // postValue can be called from any thread, so the subject may emit off the main
                // thread.
                libraryFilterViewData.postValue(it)
            }, {
                Timber.w(it)
            })
            .addTo(disposable)
    }

    override fun onCleared() {
        disposable.dispose()
    }

    fun onEditAppListReturned() {
        refresh()
    }

    fun onLibraryFilterItemClicked(item: LibraryFilterItem) {
        when (item) {
            is GameCategoryItem -> {
                if (!item.isSelectable) return

                // With category A selected, clicking B passes B, while clicking A passes null.
                val gameCategory = item.gameCategory
                // Clicking the already selected category clears the selection
                libraryRepository.setSelectedGameCategory(
                    gameCategory.takeIf { it != libraryRepository.getSelectedGameCategory() })
            }
        }
    }


    /**
     * Fires only while this object is registered as a lifecycle observer.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        refresh()
    }

    /**
     * Each call adds another subscription to the disposable, held until onCleared.
     */
    private fun refresh() {
        libraryRepository.groupGamesByCategory()
            .map {
                val currentItems = it.map { (gameCategory, appStats) ->
                    GameCategoryItem(gameCategory, appStats)
                }
                // The selection is read while mapping on the io scheduler, not when the item is
                // clicked.
                val selectedGameCategory = libraryRepository.getSelectedGameCategory()

                LibraryFilterViewData(currentItems, selectedGameCategory)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({
                libraryFilterViewData.postValue(it)
            }, {
                Timber.w(it)
            })
            .addTo(disposable)
    }

    data class LibraryFilterViewData(
        val libraryFilterItems: List<LibraryFilterItem> = emptyList(),
        val selectedGameCategory: GameCategory? = null
    )
}
