/*
 * Shows a grid of VFX items next to a settings panel and moves D-pad focus between a close button,
 * that panel and the grid. Injection happens in onAttach and inflation in onCreateView.
 * onViewCreated then wires the views and subscribes to five view-model streams, which feed the
 * panel, one shared list adapter, a loading layout, the host activity's playVfx call and an update
 * dialog. The adapter is created on first need by whichever stream delivers first. Panel toggles
 * and grid clicks go back to the view model, and onResume asks it to refresh every time the screen
 * returns.
 */
package app.seldarel.vfx

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.zenledor.BaseMainFragment
import app.zenledor.DpadDirection
import app.zenledor.FocusInterceptor
import app.zenledor.KeyAction
import app.zenledor.ViewModelEvent
import com.daltanor.cortex.R
import com.daltanor.cortex.models.ErrorAction
import com.daltanor.cortex.models.Resource
import com.daltanor.cortex.models.cms.VFXMeta
import com.daltanor.cortex.ui.base.BaseViewModel
import com.daltanor.cortex.ui.library.seldarel.SeldaRelPanelView
import com.daltanor.cortex.ui.library.seldarel.SeldaRelViewModel
import com.daltanor.cortex.ui.main.MainActivity
import com.daltanor.cortex.widget.LoadableLayout
import com.daltanor.cortex.widget.ToastAction
import app.di.AppComponentHolder
import com.daltanor.cortex.di.ViewModelFactory
import javax.inject.Inject
import logging.Logger2
import app.util.getChildPositionOfDescendant
import app.util.getFirstRowEdgeView
import app.util.getGridLastCompletelyVisibleView
import app.util.getLastRowEdgeView
import app.util.isChildOnLeftMostColumn
import app.util.isChildOnRightMostColumn
import app.util.isDescendantOf
import app.util.isFirstGridRow
import app.util.isLastGridRow
import app.util.isLtrLocale
import app.util.isRtlLocale
import app.util.setDebouncedClickListener

/**
 * Acts as the focus interceptor for its own views, as the click listener for the grid adapter, and
 * as the target of the view model's events.
 */
class SeldaRelFragment : BaseMainFragment(), FocusInterceptor, SeldaRelVfxAdapter.OnVfxClickListener, ViewModelEvent {

    companion object {
        fun createFragment() = SeldaRelFragment()
    }

    /**
     * Read lazily on first use, in setupViews, so it needs the fragment attached to a context; it
     * becomes the GridLayoutManager span count.
     */
    private val rowSpan by lazy { resources.getInteger(R.integer.gaming_mode_item_row_span) }

    override val screenName: String
        get() = "SeldaRelFragment"

    /**
     * Set in onCreateView; reading it or any view getter below before then throws, since the
     * property is lateinit.
     */
    lateinit var rootView: View

    override val contentView: View get() = rootView

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * The delegate is lazy, so viewModelFactory only has to be injected before the first access,
     * which onAttach ensures.
     */
    private val viewModel: SeldaRelViewModel by viewModels { viewModelFactory }

    /**
     * Each of these getters calls findViewById on every read instead of caching, so they always
     * resolve through the current rootView.
     */
    private val recyclerView: RecyclerView get() = rootView.findViewById(R.id.rv_gaming_mode)
    private val closeButton: ImageView get() = rootView.findViewById(R.id.btn_close)
    private val panelView: SeldaRelPanelView get() = rootView.findViewById(R.id.gmp_gaming_mode_setting)
    private val contentLayout: LoadableLayout get() = rootView.findViewById(R.id.loadable_layout_content)

    /**
     * Checks, in order, whether focus comes from outside, sits on the close button, is inside the
     * panel or is on a grid item, and otherwise defers to the base class. For example, Left on the
     * close button in a left-to-right locale with the top bar visible goes to the panel's
     * topRightView, or to the panel itself when that is null.
     */
    override fun resolveKeyAction(view: View?, keyInput: DpadDirection): KeyAction {
        // With no fragment view the key is reported as handled, so no other branch runs.
        val v = this.view ?: return KeyAction.HandledKeyAction()

        // Focus is coming from outside this fragment
        if (!v.isDescendantOf(view)) {
            // Entering focus lands on the last completely visible grid item for Up in linear
            // layout, or on the panel's top-right corner for Left in a right-to-left locale with
            // the top bar shown; every other case goes to the close button.
            return when (keyInput) {
                DpadDirection.Up -> when {
                    isLinearLayout() -> KeyAction.FocusViewKeyAction(
                        recyclerView.getGridLastCompletelyVisibleView() ?: closeButton
                    )
                    else -> KeyAction.FocusViewKeyAction(closeButton)
                }
                DpadDirection.Left -> {
                    KeyAction.FocusViewKeyAction(
                        if (isTopBarVisible() && isRtlLocale()) {
                            panelView.topRightView ?: panelView
                        } else {
                            closeButton
                        }
                    )
                }
                else -> KeyAction.FocusViewKeyAction(closeButton)
            }
        }

        if (view == closeButton) {
            // This when has no else branch, so its four cases must cover every DpadDirection value
            // for the code to compile.
            return when (keyInput) {
                DpadDirection.Up -> KeyAction.PassthroughKeyAction()
                DpadDirection.Left -> when {
                    isTopBarVisible() && isLtrLocale() -> KeyAction.FocusViewKeyAction(
                        panelView.topRightView ?: panelView
                    )
                    else -> KeyAction.PassthroughKeyAction()
                }
                DpadDirection.Down -> when {
                    isLinearLayout() -> KeyAction.FocusViewKeyAction(panelView)
                    else -> when {
                        isLtrLocale() -> KeyAction.FocusViewKeyAction(recyclerView.getLastRowEdgeView()
                            ?: recyclerView)
                        else -> KeyAction.FocusViewKeyAction(recyclerView.getFirstRowEdgeView()
                            ?: recyclerView)
                    }
                }
                DpadDirection.Right -> when {
                    isTopBarVisible() -> when {
                        isRtlLocale() -> KeyAction.FocusViewKeyAction(
                            panelView.topLeftView ?: panelView
                        )
                        else -> KeyAction.IgnoredKeyAction()
                    }
                    else -> KeyAction.PassthroughKeyAction()
                }
            }
        }

        // Let the panel move focus first; only handle what it ignores
        if (panelView.isDescendantOf(view)) {
            // Any action from the panel other than IgnoredKeyAction is returned unchanged. The
            // fallbacks pick a grid row edge view by locale and use the RecyclerView itself when
            // the edge lookup returns null.
            return when (val keyAction = panelView.resolveKeyAction(view, keyInput)) {
                is KeyAction.IgnoredKeyAction -> when (keyInput) {
                    DpadDirection.Up -> KeyAction.FocusViewKeyAction(closeButton)
                    DpadDirection.Left -> when {
                        isLinearLayout() -> KeyAction.PassthroughKeyAction()
                        isRtlLocale() -> KeyAction.FocusViewKeyAction(recyclerView.getLastRowEdgeView()
                            ?: recyclerView)
                        else -> KeyAction.PassthroughKeyAction()
                    }
                    DpadDirection.Down -> when {
                        isTopBarVisible() -> KeyAction.PassthroughKeyAction()
                        isLtrLocale() -> KeyAction.FocusViewKeyAction(recyclerView.getFirstRowEdgeView()
                            ?: recyclerView)
                        else -> KeyAction.FocusViewKeyAction(recyclerView.getLastRowEdgeView()
                            ?: recyclerView)
                    }
                    DpadDirection.Right -> when {
                        isLinearLayout() -> KeyAction.PassthroughKeyAction()
                        isLtrLocale() -> KeyAction.FocusViewKeyAction(recyclerView.getFirstRowEdgeView()
                            ?: recyclerView)
                        else -> KeyAction.IgnoredKeyAction()
                    }
                }
                else -> keyAction
            }
        }

        // Gives RecyclerView.NO_POSITION when the view is not inside any grid child, which skips
        // the grid branch.
        val pos = recyclerView.getChildPositionOfDescendant(view)
        Logger2.i("childPos=$pos")
        if (pos != RecyclerView.NO_POSITION) {
            return when (keyInput) {
                DpadDirection.Up -> when {
                    // Moves that stay inside the grid return HandledKeyAction; only keys pressed
                    // at the grid's outer edge choose a target outside it.
                    !recyclerView.isFirstGridRow(pos) -> KeyAction.HandledKeyAction()
                    isTopBarVisible() -> KeyAction.FocusViewKeyAction(closeButton)
                    else -> {
                        // Pick the panel corner closest to the focused grid item
                        val parent = view?.parent
                        // Compares the focused view's parent, not the view, with the edge views.
                        // The first-row edge goes to bottomLeftView, the last-row edge goes to
                        // bottomRightView, and any other first-row item picks a side by locale.
                        when {
                            parent == recyclerView.getFirstRowEdgeView() -> KeyAction.FocusViewKeyAction(
                                panelView.bottomLeftView ?: panelView
                            )
                            parent == recyclerView.getLastRowEdgeView() -> KeyAction.FocusViewKeyAction(
                                panelView.bottomRightView ?: panelView
                            )
                            isLtrLocale() -> KeyAction.FocusViewKeyAction(
                                panelView.bottomLeftView ?: panelView
                            )
                            else -> KeyAction.FocusViewKeyAction(
                                panelView.bottomRightView ?: panelView
                            )
                        }
                    }
                }
                DpadDirection.Left -> when {
                    !recyclerView.isChildOnLeftMostColumn(pos) -> KeyAction.HandledKeyAction()
                    isLinearLayout() -> KeyAction.PassthroughKeyAction()
                    isLtrLocale() -> KeyAction.FocusViewKeyAction(
                        panelView.topRightView ?: panelView
                    )
                    else -> KeyAction.PassthroughKeyAction()
                }
                DpadDirection.Down -> when {
                    // Down on the last row passes through when the top bar is visible and is
                    // ignored otherwise.
                    !recyclerView.isLastGridRow(pos) -> KeyAction.HandledKeyAction()
                    isTopBarVisible() -> KeyAction.PassthroughKeyAction()
                    else -> KeyAction.IgnoredKeyAction()
                }
                DpadDirection.Right -> when {
                    !recyclerView.isChildOnRightMostColumn(pos) -> KeyAction.HandledKeyAction()
                    isLinearLayout() -> KeyAction.PassthroughKeyAction()
                    isRtlLocale() -> KeyAction.FocusViewKeyAction(
                        panelView.topLeftView ?: panelView
                    )
                    else -> KeyAction.IgnoredKeyAction()
                }
            }
        }

        return super.resolveKeyAction(view, keyInput)
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach so viewModelFactory is ready before anything can
        // touch the lazily created viewModel.
        AppComponentHolder.getComponent().inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_gaming_mode, container, false)
        // `rootView` must be set before any of the view properties are read, since they
        // resolve through it.
        rootView = view
        return view
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only the first, so the view model refreshes each time the
        // screen comes back.
        viewModel.refresh()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        view.isClickable = true

        // The observers are tied to viewLifecycleOwner, so they stop when the view is destroyed
        // and a recreated view subscribes again. setupViews runs first so the grid has its layout
        // manager before any list arrives.
        viewModel.viewData.observe(viewLifecycleOwner, Observer { bindViewData(it) })
        viewModel.vfxResource.observe(viewLifecycleOwner, Observer { handleResource(it) })
        viewModel.badges.observe(viewLifecycleOwner, Observer { bindList(it) })
        viewModel.vibrationData.observe(viewLifecycleOwner, Observer { handleMessage(it) })

        viewModel.navigationEvents.observe(viewLifecycleOwner, Observer { handleNavigation(it) })
    }

    private fun setupViews() {
        recyclerView.layoutManager = GridLayoutManager(activity, rowSpan)
        recyclerView.setHasFixedSize(true)
        contentLayout.dark = true
        // Back handling runs before the view model is told that the close button was clicked.
        closeButton.setDebouncedClickListener {
            handleBackPress()
            viewModel.onCloseClicked()
        }
        // The panel listener receives the Boolean returned by onSettingChanged.
        panelView.onSeldaRelPanelClickedListener = { panel, enable -> onPanelClicked(panel, enable) }
    }

    private fun onPanelClicked(panel: SeldaRelOption, enable: Boolean): Boolean {
        return onSettingChanged(panel, enable)
    }

    private fun showError(message: String?, errorActions: List<ErrorAction>) {
        // Only the first error action becomes the toast action. With an empty list nothing is
        // shown, and a null message is replaced by a fixed placeholder.
        errorActions.firstOrNull()?.let {
            contentLayout.showMessage(
                message ?: "??",
                ToastAction(it.text, it.action)
            )
        }
    }

    /**
     * Each option calls its own view-model setter with the negation of the flag the panel reports,
     * and the setter's Boolean is returned. As an exhaustive when with no else, each new
     * SeldaRelOption value needs a branch here.
     */
    private fun onSettingChanged(panel: SeldaRelOption, enable: Boolean): Boolean = when (panel) {
        SeldaRelOption.Bluetooth -> viewModel.setBluetoothEnabled(!enable)
        SeldaRelOption.Brightness -> viewModel.setBrightnessEnabled(!enable)
        SeldaRelOption.DND -> viewModel.setDndEnabled(!enable)
        SeldaRelOption.VFX -> viewModel.setVfxEnabled(!enable)
        SeldaRelOption.FPS -> viewModel.setFpsEnabled(!enable)
        SeldaRelOption.ANALYZER_COLOR -> viewModel.setAnalyzerColorEnabled(!enable)
        SeldaRelOption.VibrateOnTap -> viewModel.setVibrateOnTapEnabled(!enable)
        SeldaRelOption.Vibration -> viewModel.setVibrationEnabled(!enable)
    }

    private fun showLoading() {
        contentLayout.showLoading()
    }

    private fun showContent(vfxMetas: List<VFXMeta>) {
        // Clears the loading or message state before the list is handed to the adapter.
        contentLayout.reset()
        getOrCreateAdapter().vfxMetas = vfxMetas
    }

    private fun bindViewData(seldaRelViewData: SeldaRelViewData) {
        panelView.seldaRelViewData = seldaRelViewData
        // The selection reaches the adapter separately from the list, so it may arrive before or
        // after showContent.
        getOrCreateAdapter().selectedVfx = seldaRelViewData.selectedVfx
    }

    private fun handleResource(listResource: Resource<List<VFXMeta>>) {
        // status: 0 = loading, 1 = success, 2 = error
        when (listResource.status) {
            0 -> showLoading()
            1 -> showContent(listResource.data!!)
            2 -> showError(listResource.message, listResource.errorActions)
        }
    }

    private fun bindList(badges: List<SeldaRelBadge>) {
        getOrCreateAdapter().badges = badges
    }

    private fun getOrCreateAdapter(): SeldaRelVfxAdapter {
        // The first caller for a given RecyclerView creates the adapter and sets this fragment as
        // its click listener before attaching it; later calls reuse it through the safe cast.
        return recyclerView.adapter as? SeldaRelVfxAdapter
            ?: SeldaRelVfxAdapter().apply {
                setListener(this@SeldaRelFragment)
                recyclerView.adapter = this
            }
    }

    override fun onVfxClick(vfxMeta: VFXMeta) {
        // Only forwards the choice; this fragment sets the adapter's selectedVfx only in
        // bindViewData.
        viewModel.selectVfx(vfxMeta)
    }

    private fun handleMessage(vibrationData: VibrationData) {
        (activity as? MainActivity)?.playVfx(
            rumbleType = vibrationData.rumbleType,
            strength = vibrationData.strength,
            durationMs = vibrationData.durationMs
        )
    }

    private fun handleNavigation(destination: BaseViewModel.NavigationDestination) {
        // Every other destination is ignored.
        if (destination is SeldaRelNavigation.GameBoosterUpdateDestination) {
            (activity as? MainActivity)?.showGameBoosterUpdateDialog()
        }
    }
}
