/*
 * Shows installed apps in a grid dialog and hands the one the user taps back to the caller. In
 * onCreate, injection runs, the layout is set and the view model's app list is observed on the
 * main thread. Each emitted list is drawn through one adapter, created on first use. A tap enables
 * the app through the view model, records its package name and finishes with RESULT_OK. With no
 * name recorded, it finishes with RESULT_CANCELED. The subscription is disposed in onDestroy.
 */
package com.daltanor.cortex.ui.library.favoriteslist

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.daltanor.cortex.analytics.AnalyticsManager
import app.di.AppComponentHolder
import com.daltanor.cortex.di.ViewModelFactory
import app.dialog2.BaseDialogActivity
import app.favorites.FavoritesSelectionAdapter
import app.analytics.trackScreenView
import com.daltanor.cortex.R
import com.daltanor.cortex.models.ui.PackageApp
import com.daltanor.cortex.ui.base.CustomToolbar
import com.daltanor.cortex.widget.WrapGridLayoutManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import app.util.addTo
import app.util.setDebouncedClickListener as setOnClickListenerWithDelay
import app.util.show

class FavoritesListActivity : BaseDialogActivity(), FavoritesSelectionAdapter.AppClickListener {
  /**
   * Set by the inject call in onCreate; the viewModel factory lambda reads it, so viewModel must
   * not be touched before injection.
   */
  lateinit var viewModelFactory: ViewModelFactory
  private val viewModel by viewModels<FavoritesListViewModel> { viewModelFactory }

  private val toolbar: CustomToolbar by lazy { findViewById<CustomToolbar>(R.id.toolbar) }
  /**
   * Looked up lazily on first access, so it must not be read before setContentView; the span count
   * comes from a resource integer.
   */
  private val appListView: RecyclerView by lazy {
    findViewById<RecyclerView>(R.id.rv_applist).apply {
      layoutManager = WrapGridLayoutManager(
        context,
        context.resources.getInteger(R.integer.game_list_grid_row_span)
      ).apply {
        initialPrefetchItemCount = 3
      }
      setHasFixedSize(true)
    }
  }
  /**
   * Holds the view model subscription for the activity's lifetime and is disposed in onDestroy.
   */
  private val disposables = CompositeDisposable()

  /**
   * Stays null until a tap; finishWithResult uses null to choose RESULT_CANCELED.
   */
  private var selectedPackageName: String? = null

  lateinit var analyticsManager: AnalyticsManager

  /**
   * Reuses the adapter already attached to the list, so repeated emissions update one adapter. The
   * click listener is set once, when the adapter is created.
   */
  private fun getOrCreateAdapter(): FavoritesSelectionAdapter {
    val existingAdapter = appListView.adapter as? FavoritesSelectionAdapter
    val adapter = if (existingAdapter == null) {
      FavoritesSelectionAdapter().also {
        it.setListener(this)
        appListView.adapter = it
      }
    } else {
      existingAdapter
    }
    return adapter
  }

  private fun showApps(appList: List<PackageApp>, gameMap: Map<String, PackageApp>) {
    getOrCreateAdapter().updateApps(appList, gameMap)
    appListView.show()
  }

  private fun initToolbar() {
    toolbar.backArrowIcon.setOnClickListenerWithDelay { onBackPressed() }
    toolbar.setTitleText(getString(R.string.favorites_app_list_title))
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    // Runs before super.onCreate so that viewModelFactory and analyticsManager are set before
    // anything reads them.
    AppComponentHolder.component.inject(this)
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_favorites_list)

    initToolbar()
    observeViewModel()
  }

  override fun onResume() {
    super.onResume()
    analyticsManager.trackScreenView(this, "fav_list")
  }

  override fun onDestroy() {
    super.onDestroy()
    disposables.dispose()
  }

  fun observeViewModel() {
    // The subject replays its latest value, so a list already loaded reaches a new subscriber at
    // once.
    viewModel.appListSubject
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(::onAppListState)
      .addTo(disposables)
  }

  private fun onAppListState(
    appListData: FavoritesListViewModel.AppListData?
  ) {
    // Null data leaves the list as it is.
    if (appListData != null) {
      showApps(appListData.appList, appListData.gameMap)
    }
  }

  override fun onAppClick(app: PackageApp) {
    // The app is enabled through the view model before its name is stored and the activity
    // finishes.
    viewModel.selectApp(app)
    selectedPackageName = app.packageName
    finishWithResult()
  }

  private fun finishWithResult() {
    // Reuses the launching intent, so its existing extras go back with the selected package name.
    val returnIntent = intent ?: Intent()
    // Local copy so the null check below smart-casts it.
    val selectedPackageName = selectedPackageName

    if (selectedPackageName != null) {
      returnIntent.putExtra(EXTRA_SELECTED_PACKAGE_NAME, selectedPackageName)
      setResult(RESULT_OK, returnIntent)
    } else {
      setResult(RESULT_CANCELED)
    }

    finish()
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)

    // Only a successful result for REQUEST_CODE_APP_USAGE finishes here; other results leave the
    // list open.
    if (requestCode == REQUEST_CODE_APP_USAGE && resultCode == RESULT_OK) {
      finishWithResult()
    }
  }

  companion object {
    private const val EXTRA_SELECTED_PACKAGE_NAME = "EXTRA_SELECTED_PACKAGE_NAME"
    private const val REQUEST_CODE_APP_USAGE = 3456
  }
}
