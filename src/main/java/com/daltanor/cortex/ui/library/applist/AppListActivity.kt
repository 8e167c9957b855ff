/*
 * Shows the installed-app grid: onCreate injects, builds the toolbar and grid, starts observing
 * AppListViewModel.appListData and then calls loadData, so each emission is pushed into
 * AppListAdapter. Checks flow back from the adapter through onAppChecked to the view model, and
 * leaving always logs through the view model and returns RESULT_OK.
 */
package com.daltanor.cortex.ui.library.applist

import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.daltanor.cortex.R
import com.daltanor.cortex.analytics.AnalyticsManager
import com.daltanor.cortex.di.DependencyInjector
import com.daltanor.cortex.models.ui.PackageApp
import com.daltanor.cortex.ui.base.BaseActivity
import com.daltanor.cortex.ui.base.CustomToolbar
import com.daltanor.cortex.widget.WrapGridLayoutManager
import javax.inject.Inject

/**
 * Manage games: every installed app in a grid, with a check on the ones shown in the library.
 * Opened for a result; the caller refreshes the library when it comes back.
 */
class AppListActivity : BaseActivity(), AppListContract.View, AppListAdapter.AppListListener {

    @Inject
    lateinit var analyticsManager: AnalyticsManager

    @Inject
    lateinit var gridLayoutManager: WrapGridLayoutManager

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private val viewModel: AppListViewModel by viewModels { viewModelFactory }

    private val toolbar: CustomToolbar by lazy { findViewById<CustomToolbar>(R.id.toolbar) }
    private val recyclerView: RecyclerView by lazy { findViewById<RecyclerView>(R.id.rv_applist) }

    private val appListAdapter = AppListAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injected before super.onCreate so the view model factory is set before it is read.
        DependencyInjector.get().inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_app_list)
        initView()
        observeState()
        viewModel.loadData()
    }

    override fun initView() {
        toolbar.setTitleText(getString(R.string.app_list_title))
        // The arrow goes through onBackPressed, so it also logs the back event and sets RESULT_OK.
        toolbar.backArrowIcon.setOnClickListener { onBackPressed() }

        recyclerView.layoutManager = gridLayoutManager
        recyclerView.addItemDecoration(AppListItemDecoration(this))
        appListAdapter.setListener(this)
        recyclerView.adapter = appListAdapter
    }

    override fun observeState() {
        viewModel.appListData.observe(this, Observer {
            // Each emission replaces the adapter's whole data: the sorted app list and the game
            // map arrive together.
            renderAppList(it.appList, it.gameMap)
        })
    }

    override fun renderAppList(apps: List<PackageApp>, gameMap: Map<String, PackageApp>) {
        appListAdapter.updateData(apps, gameMap)
    }

    override fun onError(str: String?) {
        // A null message shows no toast.
        str?.let { toast(it) }
    }

    override fun onAppChecked(app: PackageApp) {
        viewModel.onAppCheckedAction(app)
    }

    override fun onBackPressed() {
        viewModel.actionBackPressed()
        // The result is set before super.onBackPressed finishes the activity, because a result set
        // after finishing would not reach the caller.
        setResult(RESULT_OK)
        super.onBackPressed()
    }
}
