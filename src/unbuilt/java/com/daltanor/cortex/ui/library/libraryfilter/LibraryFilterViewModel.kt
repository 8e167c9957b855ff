/*
 * Keeps the library filter screen's state in viewData, which two repository streams feed. The
 * selected-category stream replaces only the selection and keeps the current items. A category
 * stats load rebuilds the items and reads the saved selection. Stats reload on every resume and on
 * reload, and all subscriptions go into disposables, which are disposed in onCleared.
 */
package com.daltanor.cortex.ui.library.libraryfilter

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import com.daltanor.cortex.models.AppStats
import com.daltanor.cortex.models.GameCategory
import com.daltanor.cortex.models.ui.GameCategoryItem
import com.daltanor.cortex.models.ui.LibraryFilterItem
import com.daltanor.cortex.ui.base.BaseViewModel
import app.util.addTo
import app.util.getOrNull
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.Optional
import com.daltanor.cortex.repositories.LibraryRepository
import timber.log.Timber

class LibraryFilterViewModel(private val libraryRepository: LibraryRepository) : BaseViewModel() {
    data class LibraryFilterViewData(
        val libraryFilterItems: List<LibraryFilterItem> = listOf(),
        val selectedGameCategory: GameCategory? = null
    )

    val viewData = MutableLiveData<LibraryFilterViewData>()
    private val disposables = CompositeDisposable()

    /**
     * Subscribes at construction. If a selection arrives before any stats have loaded, the item
     * list is empty. postValue lets emissions arrive on any thread.
     */
    init {
        libraryRepository.selectedCategory
            .map { it.toViewData() }
            .subscribe({ viewData.postValue(it) }, Timber::w)
            .addTo(disposables)
    }

    fun reload() {
        refresh()
    }

    /**
     * Non-category and unselectable items are ignored. If A is saved, tapping A saves null and
     * tapping B saves B. viewData is not set here.
     */
    fun selectItem(item: LibraryFilterItem) {
        val gameCategoryItem = item as? GameCategoryItem ?: return
        if (!gameCategoryItem.isSelectable) {
            return
        }

        // Selecting the already selected category clears the selection
        val gameCategory = gameCategoryItem.gameCategory
        val selectedGameCategory =
            if (libraryRepository.savedCategory() == gameCategory) null else gameCategory
        libraryRepository.setSelectedCategory(selectedGameCategory)
    }

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        refresh()
    }

    /**
     * Each call adds another subscription. The stats query and the mapping run on the io
     * scheduler, and the result arrives on the main thread.
     */
    private fun refresh() {
        libraryRepository.categoryStats()
            .map { it.toGroupedViewData() }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({
                viewData.postValue(it)
            }, Timber::w)
            .addTo(disposables)
    }

    /**
     * An empty Optional becomes a null selection, meaning no category is selected.
     */
    private fun Optional<GameCategory>.toViewData(): LibraryFilterViewData {
        val libraryFilterItems =
            viewData.value?.libraryFilterItems ?: listOf()
        return LibraryFilterViewData(libraryFilterItems, getOrNull())
    }

    /**
     * One item per map entry, in the map's iteration order. The selection is read at mapping time.
     */
    private fun Map<GameCategory, AppStats>.toGroupedViewData(): LibraryFilterViewData {
        val libraryFilterItems = entries
            .map { entry ->
                GameCategoryItem(entry.key, entry.value)
            }
        return LibraryFilterViewData(libraryFilterItems, libraryRepository.savedCategory())
    }
}
