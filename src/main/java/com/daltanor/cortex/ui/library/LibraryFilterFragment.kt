/*
 * Shows the library filter options as a vertical list under a toolbar with back and add icons. The
 * view model's LiveData drives `updateAdapter`, which creates the list adapter on first use and
 * then reuses it. Row clicks go from the adapter back to the view model. The add icon opens
 * `AppListActivity` for a result, and its return is reported to the view model. `dispatchKeyEvent`
 * moves D-pad focus between the toolbar icons, the list rows and the parent, and the target can
 * depend on screen orientation.
 */
package com.daltanor.cortex.ui.library

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.daltanor.cortex.R
import com.daltanor.cortex.analytics.AnalyticsManager
import com.daltanor.cortex.di.DependencyInjector
import com.daltanor.cortex.di.ViewModelFactory
import com.daltanor.cortex.models.ui.LibraryFilterItem
import com.daltanor.cortex.ui.base.BaseActivity
import com.daltanor.cortex.ui.base.BaseFragment
import com.daltanor.cortex.ui.base.CustomToolbar
import com.daltanor.cortex.ui.library.applist.AppListActivity
import com.daltanor.cortex.ui.main.KeyAction
import com.daltanor.cortex.ui.main.KeyInput
import com.daltanor.cortex.ui.main.KeyInputOverride
import com.daltanor.cortex.ui.main.TabNavSupported
import com.daltanor.cortex.utils.findFirstFocusableChild
import com.daltanor.cortex.utils.isAncestorOf
import com.daltanor.cortex.utils.setMarginPx
import com.daltanor.cortex.utils.visible
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class LibraryFilterFragment : BaseFragment(),
    LibraryFilterAdapter.LibraryFilterAdapterListener,
    KeyInputOverride,
    TabNavSupported {

    /**
     * Request code sent with the `AppListActivity` launch and checked again in `onActivityResult`.
     */
    private val REQUEST_EDIT_APP_LIST = 314
    companion object {
        @JvmField
        val TAG = "LibraryFilterFragment"
        fun create() = LibraryFilterFragment()
    }

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    @Inject
    lateinit var analyticsManager: AnalyticsManager

    private lateinit var rootView: View

    /**
     * These views are looked up in the current rootView on each use, so rootView must have been
     * set in onCreateView.
     */
    private val recyclerView: RecyclerView get() = rootView.findViewById(R.id.recycler_library_filter)
    private val toolbar: CustomToolbar get() = rootView.findViewById(R.id.toolbar_library_filter)

    /**
     * Built lazily through `viewModelFactory`, so it must not be read before `onAttach` has run
     * the injection.
     */
    private val viewModel: LibraryFilterViewModel by viewModels { viewModelFactory }

    private val disposable: CompositeDisposable = CompositeDisposable()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_library_filter, container, false)
        rootView = view
        return view
    }

    override fun onAttach(context: Context) {
        // Injection runs before `super.onAttach`, so the lateinit fields are set before any later
        // lifecycle callback reads them.
        DependencyInjector.get().inject(this)
        super.onAttach(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model observes the fragment's own lifecycle, not the view lifecycle used for
        // the LiveData below.
        lifecycle.addObserver(viewModel)
        initView()

        // Using `viewLifecycleOwner` removes the observer when the view is destroyed, so updates
        // never reach a stale `rootView`.
        viewModel.libraryFilterViewData.observe(viewLifecycleOwner, Observer {
            updateAdapter(it)
        })
    }

    override fun onDestroyOptionsMenu() {
        super.onDestroyOptionsMenu()

        // A disposed `CompositeDisposable` immediately disposes anything added to it later, so it
        // cannot be reused after this call.
        disposable.dispose()
    }

    private fun initView() {
        (activity as? BaseActivity)?.getStatusBarHeightPx {
            // Pushes the toolbar down by the status bar height that the activity reports through
            // this callback.
            toolbar.setMarginPx(top = it)
        }

        toolbar.setTitleText(getString(R.string.library_filter_title))
        toolbar.backArrowIcon.setOnClickListener { close() }

        toolbar.addIcon.visible()
        toolbar.addIcon.setOnClickListener {
            analyticsManager.eventActionAddGamesPressed()
            activity?.let {
                val resultCode = REQUEST_EDIT_APP_LIST
                val intent = Intent(it, AppListActivity::class.java).apply {
                    // Extra read by `AppListActivity`.
                    putExtra("APP_LIST_FROM_TAG", 1)
                }

                // A freshly created `Bundle` is always empty, so `options` is always null here.
                val options = Bundle().let { bundle -> if (bundle.isEmpty) null else bundle }
                startActivityForResult(intent, resultCode, options)
            }
        }

        val layoutManager = LinearLayoutManager(activity).apply {
            orientation = RecyclerView.VERTICAL
        }
        recyclerView.layoutManager = layoutManager
    }

    override fun onLibraryFilterItemClicked(libraryFilterItem: LibraryFilterItem) {
        timber.log.Timber.v("onLibraryFilterItemClicked: $libraryFilterItem")
        viewModel.onLibraryFilterItemClicked(libraryFilterItem)
    }

    private fun updateAdapter(libraryViewData: LibraryFilterViewModel.LibraryFilterViewData) {
        getLibraryFilterAdapter().update(libraryViewData.selectedGameCategory, libraryViewData.libraryFilterItems)
    }

    private fun getLibraryFilterAdapter(): LibraryFilterAdapter {
        // The adapter is created on the first data update and then found again through this cast
        // on later calls.
        var adapter = recyclerView.adapter as? LibraryFilterAdapter
        if (adapter == null) {
            activity?.let {
                adapter = LibraryFilterAdapter(it)
                adapter?.setClickListener(this)

                recyclerView.adapter = adapter
            } ?: throw NullPointerException("null cannot be cast to non-null type android.app.Activity")
        }

        // Non-null at this point, because the adapter was either found, just created, or the
        // method threw.
        return adapter!!
    }

    override fun dispatchKeyEvent(focusedView: View?, keyInput: KeyInput): KeyAction {
        // Focus is outside this fragment. Up enters at the last visible row, or at the back icon
        // if the list is empty. Left in landscape goes to the add icon. Any other key goes to the
        // back icon.
        if (!rootView.isAncestorOf(focusedView)) {
            return if (keyInput == KeyInput.Up) {
                recyclerView.children.lastOrNull()?.let { KeyAction.RequestFocus(it) }
                    ?: KeyAction.RequestFocus(toolbar.backArrowIcon)
            } else if (keyInput == KeyInput.Left && isLandscape) {
                KeyAction.RequestFocus(toolbar.addIcon)
            } else {
                KeyAction.RequestFocus(toolbar.backArrowIcon)
            }
        }

        if (focusedView == toolbar.backArrowIcon) {
            return when (keyInput) {
                KeyInput.Down -> {
                    // With no focusable row, focus stays on the back icon rather than leaving the
                    // fragment.
                    recyclerView.findFirstFocusableChild()
                        ?.let { KeyAction.RequestFocus(it) }
                        ?: KeyAction.RequestFocus(toolbar.backArrowIcon)
                }
                KeyInput.Up, KeyInput.Left -> KeyAction.Ignore()
                KeyInput.Right -> KeyAction.RequestFocus(toolbar.addIcon)
            }
        } else if (focusedView == toolbar.addIcon) {
            return when (keyInput) {
                // Unlike the back icon, an empty list here leaves Down to the system's default
                // focus search.
                KeyInput.Down -> recyclerView.findFirstFocusableChild()?.let {
                    KeyAction.RequestFocus(it)
                } ?: KeyAction.System()
                // In landscape, Right hands focus out to the parent. In portrait, the key is
                // swallowed.
                KeyInput.Right -> if (isLandscape) KeyAction.Parent() else KeyAction.Ignore()
                KeyInput.Left -> KeyAction.RequestFocus(toolbar.backArrowIcon)
                else -> KeyAction.System()
            }
        } else if (focusedView?.parent == recyclerView) {
            return when {
                // Up from adapter position 0 moves focus to the back icon instead of leaving the
                // list.
                keyInput == KeyInput.Up && recyclerView.getChildAdapterPosition(focusedView) == 0 -> {
                    KeyAction.RequestFocus(toolbar.backArrowIcon)
                }
                keyInput == KeyInput.Right && isLandscape -> KeyAction.Parent()
                // Down on the last row hands focus to the parent in portrait, or wraps to the back
                // icon in landscape. For example, with 5 items, position 4 is the last row.
                keyInput == KeyInput.Down && recyclerView.getChildAdapterPosition(focusedView) == getLibraryFilterAdapter().itemCount - 1 -> {
                    if (isPortrait) KeyAction.Parent() else KeyAction.RequestFocus(toolbar.backArrowIcon)
                }
                else -> KeyAction.System()
            }
        }

        // Reached only when focus is inside the fragment but on neither toolbar icon nor a direct
        // child of the list.
        return super.dispatchKeyEvent(focusedView, keyInput)
    }

    override fun onFocusChanged(oldView: View?, newView: View?) {
        super.onFocusChanged(oldView, newView)
    }

    private fun close() {
        // Returns early when detached or already finishing, so back is not pressed a second time.
        val activity = activity ?: return
        if (activity.isFinishing) return

        activity.onBackPressed()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        timber.log.Timber.i("REQUEST_EDIT_APP_LIST")
        // `resultCode` is not checked, so a cancelled return also calls `onEditAppListReturned`.
        if (requestCode == REQUEST_EDIT_APP_LIST) {
            viewModel.onEditAppListReturned()
        }
    }
}
