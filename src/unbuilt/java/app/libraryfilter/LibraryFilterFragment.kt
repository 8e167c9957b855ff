/*
 * Shows a vertical list of library filters under a toolbar with back and add buttons, and steers
 * D-pad focus between them. A tapped filter goes to the view model through onFilterSelected. The
 * view model publishes new view data, which the observer in onViewCreated passes to the adapter.
 * The add button opens the app list screen for a result, and coming back with request code 314
 * reloads the view model. Views are looked up through rootView on each access, so none may be
 * touched before onCreateView.
 */
package app.libraryfilter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.daltanor.cortex.analytics.AnalyticsManager
import app.analytics.trackAddGamesPressed
import app.di.AppComponentHolder
import com.daltanor.cortex.di.ViewModelFactory
import app.zenledor.BaseMainFragment
import app.zenledor.DpadDirection
import app.zenledor.FocusInterceptor
import app.zenledor.KeyAction
import app.zenledor.KeyAction.FocusViewKeyAction
import app.zenledor.KeyAction.HandledKeyAction
import app.zenledor.KeyAction.IgnoredKeyAction
import app.zenledor.KeyAction.PassthroughKeyAction
import app.zenledor.ViewModelEvent
import app.util.findFocusableView
import app.util.isAncestorOf as hasDescendant
import app.util.show
import com.daltanor.cortex.R
import com.daltanor.cortex.models.ui.LibraryFilterItem
import com.daltanor.cortex.ui.base.CustomToolbar
import com.daltanor.cortex.ui.library.applist.AppListActivity
import com.daltanor.cortex.ui.library.libraryfilter.LibraryFilterViewModel
import timber.log.Timber
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

/**
 * Fragment showing the list of library filters
 */
class LibraryFilterFragment : BaseMainFragment(),
    LibraryFilterAdapter.OnFilterSelectedListener,
    FocusInterceptor,
    ViewModelEvent {

    /**
     * Filled by the injection in onAttach; the viewModels delegate reads it on the first access to
     * viewModel.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelFactory
    @Inject
    lateinit var analyticsManager: AnalyticsManager

    private val recyclerView: RecyclerView get() = contentView.findViewById(R.id.recycler_library_filter)

    private val toolbar: CustomToolbar get() = contentView.findViewById(R.id.toolbar_library_filter)

    /**
     * Creates the adapter on first read, sets this fragment as its listener and attaches it; later
     * reads return the attached one. The cast fails if the fragment is detached.
     */
    private val adapter: LibraryFilterAdapter
        get() = recyclerView.adapter as? LibraryFilterAdapter
            ?: LibraryFilterAdapter(activity as Activity).apply {
                listener = this@LibraryFilterFragment
            }.also {
                recyclerView.adapter = it
            }

    private val disposables = CompositeDisposable()

    private val viewModel: LibraryFilterViewModel by viewModels { viewModelFactory }

    override val contentView: View get() = rootView

    protected lateinit var rootView: View

    override val screenName: String
        get() = "LibraryFilterFragment"

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach so the injected fields are ready before any later
        // callback uses them.
        AppComponentHolder.appComponent.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rootView = inflater.inflate(R.layout.fragment_library_filter, container, false)
        return rootView
    }

    override fun onDestroyOptionsMenu() {
        super.onDestroyOptionsMenu()
        disposables.dispose()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The view model observes the fragment's lifecycle, not the view's, so it outlives a
        // destroyed and recreated view.
        getLifecycle().addObserver(viewModel)
        setupViews()
        // Tied to viewLifecycleOwner so the observer is dropped with the view; setupViews runs
        // first so the layout manager is set before data arrives.
        viewModel.viewData.observe(viewLifecycleOwner) { applyFilterState(it) }
    }

    private fun setupViews() {
        toolbar.setTitleText(getString(R.string.library_filter_title))
        toolbar.backArrowIcon.setOnClickListener { handleBackPress() }
        toolbar.addIcon.show()
        toolbar.addIcon.setOnClickListener {
            analyticsManager.trackAddGamesPressed()
            activity?.let {
                val intent = Intent(it, AppListActivity::class.java)
                intent.putExtra("APP_LIST_FROM_TAG", 1)
                // Nothing is put into this bundle, so the call below always passes null options.
                val options = Bundle()
                // 314 is the request code of the app list screen
                startActivityForResult(intent, 314, if (options.isEmpty) null else options)
            }
        }

        val layoutManager = LinearLayoutManager(activity).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        recyclerView.layoutManager = layoutManager
    }

    private fun applyFilterState(viewData: LibraryFilterViewModel.LibraryFilterViewData) {
        adapter.updateSelectedCategory(
            viewData.selectedGameCategory,
            viewData.libraryFilterItems
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        Timber.e("REQUEST_EDIT_APP_LIST")
        // The result code and data are not checked, so a cancelled return with this request code
        // also reloads.
        if (requestCode == 314) {
            viewModel.reload()
        }
    }

    //region focus interceptor

    override fun resolveKeyAction(currentViewInFocus: View?, keyInput: DpadDirection): KeyAction {
        // Focus is outside this screen or null: Up enters at the last laid-out row, or the back
        // arrow if the list has no children; Left prefers the add icon when shown.
        if (!contentView.hasDescendant(currentViewInFocus)) {
            return when (keyInput) {
                DpadDirection.Up -> FocusViewKeyAction(recyclerView.children.lastOrNull() ?: toolbar.backArrowIcon)
                DpadDirection.Left -> if (isAddIconShown) FocusViewKeyAction(toolbar.addIcon) else FocusViewKeyAction(toolbar.backArrowIcon)
                else -> FocusViewKeyAction(toolbar.backArrowIcon)
            }
        }

        if (currentViewInFocus == toolbar.backArrowIcon) {
            // No else branch is needed because these four directions cover every DpadDirection
            // value.
            return when (keyInput) {
                DpadDirection.Right -> FocusViewKeyAction(toolbar.addIcon)
                DpadDirection.Left -> PassthroughKeyAction()
                DpadDirection.Up -> PassthroughKeyAction()
                // Down enters the list at a focusable row, falling back to the back arrow if none
                // is found.
                DpadDirection.Down -> FocusViewKeyAction(
                    findFocusableView(recyclerView) ?: toolbar.backArrowIcon
                )
            }
        }

        val isAddIcon = currentViewInFocus == toolbar.addIcon
        if (isAddIcon) {
            return when (keyInput) {
                DpadDirection.Left -> FocusViewKeyAction(toolbar.backArrowIcon)
                DpadDirection.Right -> if (isAddIconShown) {
                    IgnoredKeyAction()
                } else {
                    PassthroughKeyAction()
                }
                DpadDirection.Down -> {
                    val focusableView = findFocusableView(recyclerView)
                    // With no focusable row the key is reported as handled instead of moving
                    // focus.
                    if (focusableView != null) FocusViewKeyAction(focusableView) else HandledKeyAction()
                }
                else -> HandledKeyAction()
            }
        }

        // Only direct children of the list count as rows; a focused view nested deeper inside a
        // row falls through to the default handling.
        if (currentViewInFocus?.parent == recyclerView) {
            return when {
                keyInput == DpadDirection.Right && isAddIconShown -> IgnoredKeyAction()
                // Up on adapter position 0 leaves for the back arrow; Up on position 3 is handled
                // with no new target.
                keyInput == DpadDirection.Up
                        && recyclerView.getChildAdapterPosition(currentViewInFocus) == 0 -> FocusViewKeyAction(
                    toolbar.backArrowIcon
                )
                // Down on position itemCount - 1, e.g. 4 of 5 items, is ignored when a footer
                // target exists, otherwise it wraps to the back arrow.
                keyInput == DpadDirection.Down
                        && recyclerView.getChildAdapterPosition(currentViewInFocus) == adapter.itemCount - 1 -> {
                    if(hasFooterFocusTarget) IgnoredKeyAction() else FocusViewKeyAction(toolbar.backArrowIcon)
                }
                else -> HandledKeyAction()
            }
        }

        return super<FocusInterceptor>.resolveKeyAction(currentViewInFocus, keyInput)
    }

    //endregion

    companion object {

        fun newInstance(): LibraryFilterFragment {
            return LibraryFilterFragment()
        }
    }

    /**
     * Only the view model applies the selection; the adapter changes when the resulting view data
     * reaches applyFilterState.
     */
    override fun onFilterSelected(libraryFilterItem: LibraryFilterItem) {
        Timber.i("onLibraryFilterItemClicked: $libraryFilterItem")
        viewModel.selectItem(libraryFilterItem)
    }
}
