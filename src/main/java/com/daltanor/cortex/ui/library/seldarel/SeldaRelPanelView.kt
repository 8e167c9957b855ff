/*
 * Shows eight on/off toggles in a three-by-three grid inside a LinearLayout, gives each a title
 * and a LayoutSpec, and reports taps to one listener tagged with a SeldaRelOption. The constructor
 * inflates the layout and then binds the toggles, which are looked up lazily from that layout.
 * viewsMatrix fixes the grid order that findViewPosition and resolveKeyAction use to turn D-pad
 * presses into focus moves, and the four corner getters give the cells entered from outside the
 * panel. setSeldaRelViewData pushes checked states in, dispatchKeyEvent converts key results into
 * the app's KeyAction types, and setExpanded decides whether the toggles can take focus at all.
 */
package com.daltanor.cortex.ui.library.seldarel

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import app.zenledor.FocusInterceptor
import app.zenledor.KeyAction
import app.zenledor.DpadDirection
import com.daltanor.cortex.ui.main.KeyInput
import app.seldarel.vfx.SeldaRelOption
import app.seldarel.vfx.SeldaRelViewData
import app.util.DeviceUtils
import app.util.isDescendantOf
import app.util.isInteractive
import app.util.isLargeScreen
import com.daltanor.cortex.R
import com.daltanor.cortex.widget.LayoutSpec
import com.daltanor.cortex.widget.ToggleView
import com.daltanor.cortex.widget.TooltipBadgeView
import com.daltanor.cortex.models.ui.NewVFXCountBadge

class SeldaRelPanelView : LinearLayout, FocusInterceptor {

    /**
     * onToggle's Boolean is what each toggle's click handler returns; with no listener set, the
     * handlers return the negation of the state they received instead.
     */
    interface OnSeldaRelPanelClickedListener {
        fun onToggle(toggledOption: SeldaRelOption, isChecked: Boolean): Boolean
    }

    /**
     * Each toggle is found by findViewById on first access, which only works after the constructor
     * has inflated the layout; bindToggles in the constructor is that first access.
     */
    private val toggleBluetooth: ToggleView by lazy {
        findViewById(R.id.gtv_toggle_bluetooth)
    }

    private val toggleBrightness: ToggleView by lazy {
        findViewById(R.id.gtv_toggle_brightness)
    }

    private val toggleDND: ToggleView by lazy {
        findViewById(R.id.gtv_toggle_dnd)
    }

    private val toggleVibrateOnTap: ToggleView by lazy {
        findViewById(R.id.gtv_toggle_vibrate_on_tap)
    }

    private val toggleFPS: ToggleView by lazy {
        findViewById(R.id.gtv_toggle_fps)
    }

    private val toggleVibration: ToggleView by lazy {
        findViewById(R.id.gtv_toggle_vibration)
    }

    private val toggleEffect: ToggleView by lazy {
        findViewById(R.id.gtv_toggle_effect)
    }

    private val toggleAnalyzerColor: ToggleView by lazy {
        findViewById(R.id.gtv_toggle_analyzer_color)
    }

    @Suppress("RemoveExplicitTypeArguments", "ReplaceGetOrSet")
    private val viewsMatrix: List<List<View?>> by lazy {
        listOf(
            listOf(
                toggleBluetooth,
                toggleBrightness,
                toggleDND
            ),
            listOf(
                toggleVibrateOnTap,
                toggleFPS,
                toggleVibration
            ),
            listOf(
                toggleEffect,
                toggleAnalyzerColor,
                null
            ),
        )
    }

    /**
     * Read from the first row only, so it is right for every row only while all rows keep the same
     * length, three here.
     */
    private val colCount: Int
        get() = viewsMatrix[0].size

    private val rowCount: Int
        get() = viewsMatrix.size

    var onSeldaRelPanelClickedListener: OnSeldaRelPanelClickedListener? = null

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Inflation must come before bindToggles: before it the lazy lookups search an empty view,
        // find nothing, and the non-null toggle properties fail on first access.
        inflate(context, R.layout.layout_library_gaming_mode_panel, this)
        bindToggles()
    }

    /**
     * Scans row by row and returns the first cell that is the given view or lies inside it, so a
     * key from a toggle or from a view wrapping a toggle maps to the same position; a view
     * matching no cell gives null.
     */
    private fun findViewPosition(view: View): Pair<Int, Int>? {
        for ((rowPos, row) in viewsMatrix.withIndex()) {
            for ((colPos, column) in row.withIndex()) {
                if (column == view || (column?.isDescendantOf(view) == true)) {
                    return rowPos to colPos
                }
            }
        }
        return null
    }

    /**
     * The four corner getters are recomputed on each read and skip nulls and cells whose
     * isInteractive is false; on the last row, [toggleEffect, toggleAnalyzerColor, null],
     * bottomRightView is toggleAnalyzerColor when that toggle is interactive.
     */
    val topLeftView: View? get() = viewsMatrix[0].firstOrNull { it?.isInteractive() == true }

    val topRightView: View? get() = viewsMatrix[0].lastOrNull { it?.isInteractive() == true }

    val bottomLeftView: View? get() = viewsMatrix.last().firstOrNull { it?.isInteractive() == true }

    val bottomRightView: View? get() = viewsMatrix.last().lastOrNull { it?.isInteractive() == true }

    private fun bindToggles() {
        toggleBluetooth.apply {
            title = resources.getString(R.string.enable_bt_lock_title)
            toggle = (
                LayoutSpec(
                    padding = R.drawable.ic_bluetooth_locked,
                    width = R.drawable.ic_bluetooth_unlocked,
                )
            )
            // Passes the new state to the panel listener and returns its answer; with no listener
            // set it returns the negation of the received state, the same fallback every toggle
            // below uses.
            onToggleViewClickedListener = ToggleView.OnToggleViewClickedListener {
                onSeldaRelPanelClickedListener?.onToggle(SeldaRelOption.Bluetooth, it)
                    ?: !it
            }
            // The Bluetooth toggle is disabled whenever DeviceUtils.isListedModel is true and
            // enabled otherwise.
            isEnabled = !DeviceUtils.isListedModel
        }

        toggleBrightness.apply {
            title =
                resources.getString(R.string.gaming_mode_control_panel_toggle_title_brightness)
            toggle = (
                LayoutSpec(
                    padding = R.drawable.ic_brightness,
                )
            )
            onToggleViewClickedListener = ToggleView.OnToggleViewClickedListener {
                onSeldaRelPanelClickedListener?.onToggle(SeldaRelOption.Brightness, it)
                    ?: !it
            }
        }

        toggleDND.apply {
            title = resources.getString(R.string.dnd_title)
            toggle = (
                LayoutSpec(
                    padding = R.drawable.ic_do_not_disturb,
                )
            )
            onToggleViewClickedListener = ToggleView.OnToggleViewClickedListener {
                onSeldaRelPanelClickedListener?.onToggle(SeldaRelOption.DND, it) ?: !it
            }
        }

        toggleVibrateOnTap.apply {
            title =
                resources.getString(R.string.gaming_mode_control_panel_toggle_title_vibrate_on_tap)
            toggle = (
                LayoutSpec(
                    padding = R.drawable.ic_vibrate_checked,
                )
            )
            onToggleViewClickedListener = ToggleView.OnToggleViewClickedListener {
                onSeldaRelPanelClickedListener?.onToggle(SeldaRelOption.VibrateOnTap, it)
                    ?: !it
            }
        }

        toggleFPS.apply {
            title = resources.getString(R.string.gaming_mode_control_panel_toggle_title_fps)
            toggle = (
                LayoutSpec(
                    padding = R.drawable.ic_fps,
                    height = R.color.colorPrimary,
                )
            )
            onToggleViewClickedListener = ToggleView.OnToggleViewClickedListener {
                onSeldaRelPanelClickedListener?.onToggle(SeldaRelOption.FPS, it) ?: !it
            }
        }

        toggleVibration.apply {
            title = resources.getString(R.string.gaming_mode_control_panel_toggle_title_vibration)
            toggle = (
                LayoutSpec(
                    padding = R.drawable.ic_toggle_vibrate,
                )
            )
            onToggleViewClickedListener = ToggleView.OnToggleViewClickedListener {
                onSeldaRelPanelClickedListener?.onToggle(SeldaRelOption.Vibration, it)
                    ?: !it
            }
        }

        toggleEffect.apply {
            title =
                resources.getString(R.string.gaming_mode_control_panel_toggle_title_effect)
            toggle = (
                LayoutSpec(
                    padding = R.drawable.ic_toggle_theme,
                )
            )
            // The effect toggle reports as SeldaRelOption.VFX and the analyzer colour toggle below
            // as SeldaRelOption.ANALYZER_COLOR; setOnSeldaRelPanelClickedListener matches these
            // option names against SeldaRelToggleType names.
            onToggleViewClickedListener = ToggleView.OnToggleViewClickedListener {
                onSeldaRelPanelClickedListener?.onToggle(
                    SeldaRelOption.VFX,
                    it
                ) ?: !it
            }
        }

        toggleAnalyzerColor.apply {
            title = resources.getString(R.string.analyzer_color)
            toggle = (
                LayoutSpec(
                    padding = R.drawable.ic_toggle_analyzer_color,
                )
            )
            onToggleViewClickedListener = ToggleView.OnToggleViewClickedListener {
                onSeldaRelPanelClickedListener?.onToggle(
                    SeldaRelOption.ANALYZER_COLOR,
                    it
                ) ?: !it
            }
        }
    }

    /**
     * A source inside this panel moves within the grid, and any other source, including null,
     * enters the grid at a corner cell. Every case without a target, including a null corner view
     * from the final elvis, ends in IgnoredKeyAction rather than null.
     */
    override fun resolveKeyAction(source: View?, keyInput: DpadDirection): KeyAction {
        if (source != null && source.isDescendantOf(this)) {
            val sourcePosition = findViewPosition(source) ?: return KeyAction.IgnoredKeyAction()
            val (rowPos, colPos) = sourcePosition
            return when (keyInput) {
                DpadDirection.Up -> {
                    // skip if top row hit
                    if (rowPos == 0) return KeyAction.IgnoredKeyAction()
                    // Up keeps the column; rows 0 and 1 hold no null, so from row 1 or 2 this
                    // always finds a cell, e.g. toggleAnalyzerColor at (2, 1) moves to toggleFPS
                    // at (1, 1).
                    viewsMatrix[rowPos - 1][colPos]?.let { KeyAction.FocusViewKeyAction(it) }
                        ?: KeyAction.IgnoredKeyAction()
                }
                // From toggleVibration at (1, 2) the next row's slice is [toggleEffect,
                // toggleAnalyzerColor, null], whose last non-null cell is toggleAnalyzerColor, so
                // focus lands there instead of being ignored at the empty cell.
                DpadDirection.Down -> {
                    // skip if last row hit
                    if (rowPos == rowCount - 1) return KeyAction.IgnoredKeyAction()
                    // nearest filled cell of the next row at or left of the current column
                    viewsMatrix[rowPos + 1].subList(0, colPos + 1).lastOrNull { it != null }
                        ?.let { KeyAction.FocusViewKeyAction(it) }
                        ?: KeyAction.IgnoredKeyAction()
                }
                DpadDirection.Left -> {
                    // skip if first column hit
                    if (colPos == 0) return KeyAction.IgnoredKeyAction()
                    // Left keeps the row; every cell left of a found position is non-null in this
                    // grid, e.g. toggleAnalyzerColor at (2, 1) moves to toggleEffect at (2, 0).
                    viewsMatrix[rowPos][colPos - 1]?.let { KeyAction.FocusViewKeyAction(it) }
                        ?: KeyAction.IgnoredKeyAction()
                }
                DpadDirection.Right -> {
                    // skip if last column or last interactive view hit
                    if (colPos == colCount - 1 ||
                        viewsMatrix.flatten().filterNotNull().lastOrNull {
                            it.isInteractive()
                        } == source
                    ) {
                        return KeyAction.IgnoredKeyAction()
                    }
                    // Right keeps the row, e.g. toggleBluetooth at (0, 0) moves to
                    // toggleBrightness at (0, 1); the elvis still yields IgnoredKeyAction if the
                    // cell is null.
                    viewsMatrix[rowPos][colPos + 1]?.let { KeyAction.FocusViewKeyAction(it) }
                        ?: KeyAction.IgnoredKeyAction()
                }
            }
        }

        // If not in self, decide what view gets focused next
        return when (keyInput) {
            // From outside, Up enters at the bottom-left cell and Down at the top-left one, so the
            // panel is entered at the edge facing the direction of travel.
            DpadDirection.Up -> {
                bottomLeftView?.let { KeyAction.FocusViewKeyAction(it) }
            }
            DpadDirection.Down -> {
                topLeftView?.let { KeyAction.FocusViewKeyAction(it) }
            }
            DpadDirection.Left -> {
                // Left enters at the top-right cell only when context.isLargeScreen is true;
                // otherwise, like Right, the key is ignored.
                if (context.isLargeScreen) {
                    topRightView?.let { KeyAction.FocusViewKeyAction(it) }
                } else {
                    KeyAction.IgnoredKeyAction()
                }
            }
            DpadDirection.Right -> {
                KeyAction.IgnoredKeyAction()
            }
        } ?: KeyAction.IgnoredKeyAction()
    }

    /**
     * The library's analyzer panel and the gaming-mode list hand the panel a
     * [com.daltanor.cortex.ui.library.seldarel.OnSeldaRelPanelClickedListener]; each toggle reaches it as the
     * [SeldaRelToggleType] of the same name. A toggle with no such type (the analyzer colour) just flips.
     */
    fun setOnSeldaRelPanelClickedListener(listener: com.daltanor.cortex.ui.library.seldarel.OnSeldaRelPanelClickedListener?) {
        // A null listener clears the panel listener, so every toggle falls back to negating its
        // state; otherwise the adapter searches SeldaRelToggleType for a matching name on each
        // tap, not once at setup.
        onSeldaRelPanelClickedListener = listener?.let {
            object : OnSeldaRelPanelClickedListener {
                override fun onToggle(toggledOption: SeldaRelOption, isChecked: Boolean): Boolean {
                    val type = SeldaRelToggleType.values().firstOrNull { type -> type.name == toggledOption.name }
                        ?: return !isChecked
                    return it.onToggleClicked(type, isChecked)
                }
            }
        }
    }

    /**
     * While collapsed the toggles take no focus, so D-pad navigation does not enter a hidden panel.
     */
    fun setExpanded(expanded: Boolean) {
        // FOCUS_BLOCK_DESCENDANTS keeps every child from taking focus, while
        // FOCUS_AFTER_DESCENDANTS lets the panel itself take focus only when no child wants it.
        descendantFocusability = if (expanded) FOCUS_AFTER_DESCENDANTS else FOCUS_BLOCK_DESCENDANTS
    }

    fun expandPanel() = setExpanded(true)

    fun collapsePanel() = setExpanded(false)

    /**
     * The count of new effects shows on the panel's effect badge, when its layout has one.
     */
    fun setVFXNewBadgeCount(badge: NewVFXCountBadge) {
        // The nullable lookup makes this a no-op when the layout has no badge_vfx view; the count
        // text is set even when show is false, and a hidden badge is GONE so it takes no space.
        findViewById<TooltipBadgeView?>(R.id.badge_vfx)?.apply {
            setText(badge.totalCount.toString())
            visibility = if (badge.show) View.VISIBLE else View.GONE
        }
    }

    /**
     * The library's analyzer row asks the panel in the app's key terms: a key the panel does not
     * take goes to the parent, a move inside the grid requests focus on its cell.
     */
    fun dispatchKeyEvent(source: View, keyInput: KeyInput): com.daltanor.cortex.ui.main.KeyAction {
        // DpadDirection.valueOf throws IllegalArgumentException for any KeyInput name that is not
        // also a DpadDirection name. IgnoredKeyAction becomes Parent and PassthroughKeyAction
        // becomes System, and the else branch catches any other KeyAction subtype.
        return when (val action = resolveKeyAction(source, DpadDirection.valueOf(keyInput.name))) {
            is KeyAction.FocusViewKeyAction -> com.daltanor.cortex.ui.main.KeyAction.RequestFocus(action.view)
            is KeyAction.IgnoredKeyAction -> com.daltanor.cortex.ui.main.KeyAction.Parent()
            is KeyAction.PassthroughKeyAction -> com.daltanor.cortex.ui.main.KeyAction.System()
            else -> com.daltanor.cortex.ui.main.KeyAction.Ignore()
        }
    }

    fun setSeldaRelViewData(viewData: SeldaRelViewData?) {
        // A null viewData, or a null flag in it, unchecks that toggle because only an exact true
        // compares equal; the eight flags map one to one onto the toggles in grid order.
        toggleBluetooth.setChecked(viewData?.isApplyBt == true)
        toggleBrightness.setChecked(viewData?.isApplyBrightness == true)
        toggleDND.setChecked(viewData?.isApplyDnd == true)
        toggleVibrateOnTap.setChecked(viewData?.isApplyVibrateOnTouch == true)
        toggleFPS.setChecked(viewData?.isShowFps == true)
        toggleVibration.setChecked(viewData?.isVibrateOn == true)
        toggleEffect.setChecked(viewData?.isShowVFXOn == true)
        toggleAnalyzerColor.setChecked(viewData?.isShowAnalyzerColor == true)
    }
}
