/*
 * Displays a list of Event records together with a String-keyed map of installed PackageApp
 * entries in a dialog-style activity whose views are driven by EventDebugViewModel's state
 * LiveData. onCreate injects the factory, creates the view model, registers it as a lifecycle
 * observer so it starts loading, then sets up the toolbar and starts observing state. handleState
 * turns each state into visibility changes: EmptyState shows the progress bar, LoadingState shows
 * the no-events text, FinishedLoadingState fills the adapter and shows the list, and ErrorState
 * finishes the activity. The close icon, the home item and Back all call requestClose, which posts
 * ErrorState, so each of these closes goes through the same state path.
 */
package com.daltanor.cortex.ui.eventdebug

import android.os.Bundle
import android.view.MenuItem
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.daltanor.cortex.R
import com.daltanor.cortex.db.models.Event
import com.daltanor.cortex.models.ui.PackageApp
import com.daltanor.cortex.widget.WrapLinearLayoutManager
import com.tallavik.android.ui.custom.RoundedImageView
import app.di.AppComponentHolder
import app.dialog2.BaseDialogActivity
import app.debug.events.EventDebugAdapter
import app.debug.events.EventsState
import app.debug.events.EventsState.EmptyState
import app.debug.events.EventsState.ErrorState
import app.debug.events.EventsState.FinishedLoadingState
import app.debug.events.EventsState.LoadingState
import javax.inject.Inject
import app.util.hide
import app.util.setDebouncedClickListener as setClickListener
import app.util.show

class EventDebugActivity : BaseDialogActivity() {

    /**
     * Assigned by the injection in onCreate. It must be set before viewModel is first read,
     * because the viewModels delegate calls this factory lazily on first access.
     */
    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Created on first access by the lifecycle.addObserver call in onCreate. The ViewModelStore
     * keeps it across configuration changes, so a recreated activity gets the same instance and
     * its running subscriptions.
     */
    private val viewModel: EventDebugViewModel by viewModels { viewModelFactory }

    /**
     * All views are looked up lazily, so none may be touched before setContentView in onCreate.
     */
    private val progressBar: ProgressBar by lazy {
        findViewById<ProgressBar>(R.id.pb_loading_bar)
    }

    private val recyclerView: RecyclerView by lazy {
        findViewById<RecyclerView>(R.id.rv_event_list).apply {
            // Prefetches three items ahead. setHasFixedSize tells RecyclerView that adapter
            // content changes do not alter its own size.
            val layoutManager = WrapLinearLayoutManager(this.context)
            layoutManager.isItemPrefetchEnabled = true
            layoutManager.initialPrefetchItemCount = 3
            this.layoutManager = layoutManager
            setHasFixedSize(true)
        }
    }

    private val noEventsText: TextView by lazy {
        findViewById<TextView>(R.id.tv_no_events)
    }

    private val toolbar: Toolbar by lazy {
        findViewById<Toolbar>(R.id.tb_event_toolbar)
    }

    /**
     * Creates and attaches an EventDebugAdapter on first access and returns the attached one
     * afterwards, so repeated updates reuse a single adapter.
     */
    private val eventAdapter: EventDebugAdapter
        get() {
            var adapter = recyclerView.adapter as? EventDebugAdapter

            if (adapter == null) {
                adapter = EventDebugAdapter()
                recyclerView.adapter = adapter
            }

            return adapter
        }

    /**
     * The Observer can receive null; that case leaves every view unchanged.
     */
    private fun handleState(state: EventsState?) {
        when (state) {
            is EmptyState -> {
                progressBar.show()
            }
            is FinishedLoadingState -> {
                showEvents(state.eventList, state.installedMap)
            }
            is LoadingState -> {
                showEmpty()
            }
            is ErrorState -> {
                // LiveData delivers only while the activity is started, so a close posted while it
                // is in the background takes effect when it returns.
                finish()
            }
            null -> {}
        }
    }

    private fun showEvents(
        eventList: List<Event>,
        installedMap: Map<String, PackageApp>
    ) {
        eventAdapter.updateData(eventList, installedMap)
        recyclerView.show()
        noEventsText.hide()
        progressBar.hide()
    }

    private fun showEmpty() {
        noEventsText.show()
        progressBar.hide()
        recyclerView.hide()
    }

    private fun observeViewModel() {
        // Bound to the activity as LifecycleOwner, so the observer is removed on destroy and a
        // recreated activity receives the current state again.
        viewModel.state.observe(this, Observer { state ->
            handleState(state)
        })
    }

    private fun initToolbar() {
        // Inflated with no parent and then added by hand, so the toolbar does not supply layout
        // params at inflation time.
        val toolBarView = layoutInflater.inflate(R.layout.webview_toolbar, null)
        toolbar.addView(toolBarView)

        // The avatar and close button are found through the toolbar, which now contains the
        // inflated layout.
        val profileIv: RoundedImageView =
            toolbar.findViewById(R.id.iv_webview_toolbar_avatar_profile)
        profileIv.hide()

        val closeIcon: ImageView =
            toolbar.findViewById(R.id.iv_toolbar_button)
        // Debounced click listener, imported under an alias, so rapid taps do not post several
        // close requests.
        closeIcon.setClickListener { viewModel.requestClose() }

        val toolBarTitle: TextView = toolBarView.findViewById(R.id.tv_toolbar_title)
        toolBarTitle.text = getString(R.string.events)
        toolBarTitle.setTextColor(getColor(R.color.colorLimeGreen_100))

        // Custom and home display options keep the inflated layout visible together with the home
        // item, which onOptionsItemSelected handles as android.R.id.home.
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayOptions(
            ActionBar.DISPLAY_SHOW_CUSTOM or ActionBar.DISPLAY_SHOW_HOME
        )
    }

    /**
     * Does not call super, so Back never finishes the activity directly; it waits for ErrorState
     * from the view model.
     */
    override fun onBackPressed() {
        viewModel.requestClose()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate and before any use of viewModel, because the lazy
        // view model needs the factory.
        AppComponentHolder.getComponent().inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_event_debug)
        // The view model is a DefaultLifecycleObserver, and its onCreate callback, delivered
        // through this registration, starts the event subscription.
        lifecycle.addObserver(viewModel)

        initToolbar()
        observeViewModel()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                viewModel.requestClose()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    companion object {
    }
}
