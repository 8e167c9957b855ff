/*
 * Binds a list row that holds a multi-state toggle, an analyzer button and a control panel button,
 * and steers D-pad focus within and into that row. The holder wires the toggle's callbacks once in
 * init. Layout and animation events go to adapterListener, and state changes go to listener. bind
 * and restoreState then push either a ControlsViewData or a saved on flag into the three controls.
 * Because bind registers the holder as the row's key input override, resolveKeyAction decides for
 * each D-pad press whether the row handles it, ignores it, passes it through or moves focus to a
 * child.
 */
package app.library

import android.view.View
import android.widget.ImageButton
import androidx.recyclerview.widget.RecyclerView
import app.zenledor.DpadDirection
import app.zenledor.FocusInterceptor
import app.zenledor.KeyAction
import logging.Logger2 as Logger
import app.util.isAncestorOf
import app.util.isLargeScreen
import app.util.isRtlLocale
import app.util.setDebouncedClickListener
import com.daltanor.cortex.R
import com.daltanor.cortex.ui.library.AnalyzerButton
import com.daltanor.cortex.ui.library.SeldaRelToggleButton
import com.daltanor.cortex.widget.ConstraintLayoutWithKeyInputOverride

/**
 * Implements FocusInterceptor so that the row layout can hand key resolution to this holder once
 * bind has set it as the override.
 */
class SeldaRelViewHolder(
    itemView: View,
    private val adapterListener: AdapterListener,
    private val listener: ViewHolderListener,
) : RecyclerView.ViewHolder(itemView), FocusInterceptor {

    /**
     * Each of the three views is looked up by id on first use, and seldaRelToggle is resolved
     * already during init.
     */
    private val seldaRelToggle: SeldaRelToggleButton by lazy { itemView.findViewById(R.id.compact_switch) }

    private val analyzerButton: AnalyzerButton by lazy { itemView.findViewById(R.id.btn_control_analyzer) }

    private val controlPanelButton: ImageButton by lazy { itemView.findViewById(R.id.btn_control_panel) }

    /**
     * Holds the data from the latest bind call and stays null until the first one, because
     * restoreState never changes it.
     */
    var viewData: ControlsViewData? = null
        private set

    init {
        seldaRelToggle.listener = object : SwitchListener {
            override fun onLayoutChanged() {
                adapterListener.onToggleLayoutChanged()
            }

            override fun onToggleRequested() {
                listener.onToggleRequested()
            }

            override fun onStateChanged(previousState: Int, currentState: Int) {
                listener.onStateChanged(previousState, currentState)
                // The control panel is enabled only in toggle states 1 and 2, so a change from 1
                // to 0 disables it.
                controlPanelButton.isEnabled =
                    currentState == 1 ||
                            currentState == 2
            }

            override fun onAnimationEnd() {
                adapterListener.onToggleLayoutChanged()
            }
        }

        // The thumb is passed as an extra view so that a debounced click on either the toggle or
        // its thumb toggles it.
        seldaRelToggle.setDebouncedClickListener(extraViews = *arrayOf(seldaRelToggle.toggleThumb)) {
            seldaRelToggle.toggle()
        }
    }

    private fun dispatchAction(action: AnalyzerAction) = listener.onAnalyzerButtonClicked(action)

    /**
     * Runs again each time the holder is reused, so the click and analyzer listeners are set again
     * on every call.
     */
    fun bind(viewData: ControlsViewData) {
        (itemView as? ConstraintLayoutWithKeyInputOverride)?.keyInputOverride = this

        updateSeldaRelSwitch(viewData.isSeldaRelOn)

        controlPanelButton.setDebouncedClickListener {
            // The enabled check keeps a click on a disabled panel button from reaching
            // adapterListener.
            if (it.isEnabled) {
                adapterListener.onControlPanelClicked()
            }
        }

        analyzerButton.listener = AnalyzerButton.Listener { action ->
            dispatchAction(action)
        }

        Logger.info(
            "ControlsViewData hasUsageAccessPermission ${viewData.hasUsageAccessPermission} " +
                    "isGameStatsLoading ${viewData.isGameStatsLoading} " +
                    "isChartViewVisible ${viewData.isChartViewVisible}"
        )

        // Permission is checked first, so a row without usage access shows DISABLE even while
        // stats load. With permission, loading wins over a visible chart, and ENABLE is left for
        // the case where neither holds.
        when {
            viewData.hasUsageAccessPermission -> when {
                viewData.isGameStatsLoading -> analyzerButton.setState(AnalyzerAction.LOADING)
                viewData.isChartViewVisible -> analyzerButton.setState(AnalyzerAction.UNCLICKABLE)
                else -> analyzerButton.setState(AnalyzerAction.ENABLE)
            }

            else -> analyzerButton.setState(AnalyzerAction.DISABLE)
        }

        // Stored only after every view has been updated from the new data.
        this.viewData = viewData
    }

    /**
     * Unlike bind, this sets the panel's enabled state directly from the flag, so null and false
     * both leave it disabled.
     */
    fun restoreState(isOn: Boolean?) {
        Logger.debug("Restoring state: switch $isOn")

        updateSeldaRelSwitch(isOn)

        controlPanelButton.isEnabled = isOn == true
    }

    private fun updateSeldaRelSwitch(isOn: Boolean?) {
        Logger.info(
            "setSeldaRelOn: isEnabled=${seldaRelToggle.isEnabled} on=$isOn " +
                    "currentState=${toggleStateName(seldaRelToggle.currentState)}"
        )

        // A null flag pseudo-disables the toggle and leaves its state as it is. For true, state 0
        // jumps to 1 without animation while 1 and 2 are kept. For false, any non-zero state drops
        // to 0.
        when (isOn) {
            null -> seldaRelToggle.setPseudoDisabled(true)
            else -> {
                seldaRelToggle.setPseudoDisabled(false)

                when {
                    isOn && seldaRelToggle.currentState == 0 ->
                        seldaRelToggle.setState(animate = false, state = 1)

                    !isOn && seldaRelToggle.currentState != 0 ->
                        seldaRelToggle.setState(animate = false, state = 0)
                }
            }
        }
    }

    override fun resolveKeyAction(focusedView: View?, keyInput: DpadDirection): KeyAction {
        // Covers presses while focus is already on a view inside this row.
        if (focusedView != null && itemView.isAncestorOf(focusedView)) {
            when (focusedView) {
                analyzerButton.analyzerButton -> {
                    return when (keyInput) {
                        // Left and Right mirror each other by locale. Moving away from the
                        // analyzer on the large-screen side returns Ignored, while on other
                        // screens it returns Passthrough.
                        DpadDirection.Left -> if (isRtlLocale()) KeyAction.HandledKeyAction() else KeyAction.PassthroughKeyAction()
                        DpadDirection.Right -> if (isRtlLocale()) {
                            if (itemView.context.isLargeScreen) KeyAction.IgnoredKeyAction()
                            else KeyAction.PassthroughKeyAction()
                        } else {
                            KeyAction.HandledKeyAction()
                        }
                        DpadDirection.Up -> KeyAction.IgnoredKeyAction()
                        DpadDirection.Down -> KeyAction.IgnoredKeyAction()
                    }
                }

                // The thumb handles both horizontal presses and ignores vertical ones whatever the
                // locale.
                seldaRelToggle.toggleThumb -> {
                    return when (keyInput) {
                        DpadDirection.Left -> KeyAction.HandledKeyAction()
                        DpadDirection.Right -> KeyAction.HandledKeyAction()
                        DpadDirection.Up -> KeyAction.IgnoredKeyAction()
                        DpadDirection.Down -> KeyAction.IgnoredKeyAction()
                    }
                }

                controlPanelButton -> {
                    return when (keyInput) {
                        // This is the mirror of the analyzer case. Left is handled in LTR and
                        // passed through in RTL, and Right depends on the screen size in LTR only.
                        DpadDirection.Left -> if (isRtlLocale()) KeyAction.PassthroughKeyAction() else KeyAction.HandledKeyAction()
                        DpadDirection.Right -> if (isRtlLocale()) {
                            KeyAction.HandledKeyAction()
                        } else {
                            if (itemView.context.isLargeScreen) KeyAction.IgnoredKeyAction()
                            else KeyAction.PassthroughKeyAction()
                        }
                        DpadDirection.Up -> KeyAction.IgnoredKeyAction()
                        DpadDirection.Down -> KeyAction.IgnoredKeyAction()
                    }
                }

                else -> return super.resolveKeyAction(focusedView, keyInput)
            }
        }

        // Focus comes from outside this row: choose the view to enter for the pressed direction
        return when (keyInput) {
            // Entering from outside the row, the target is the analyzer in LTR and the control
            // panel in RTL, with the thumb used whenever that target is not focusable.
            DpadDirection.Left -> {
                if (!isRtlLocale()) {
                    if (analyzerButton.analyzerButton.isFocusable) {
                        KeyAction.FocusViewKeyAction(analyzerButton.analyzerButton)
                    } else {
                        KeyAction.FocusViewKeyAction(seldaRelToggle.toggleThumb)
                    }
                } else {
                    if (controlPanelButton.isFocusable) {
                        KeyAction.FocusViewKeyAction(controlPanelButton)
                    } else {
                        KeyAction.FocusViewKeyAction(seldaRelToggle.toggleThumb)
                    }
                }
            }

            // Right picks the opposite ends to Left, so in LTR it enters at the control panel and
            // in RTL at the analyzer.
            DpadDirection.Right -> {
                if (isRtlLocale()) {
                    if (analyzerButton.analyzerButton.isFocusable) {
                        KeyAction.FocusViewKeyAction(analyzerButton.analyzerButton)
                    } else {
                        KeyAction.FocusViewKeyAction(seldaRelToggle.toggleThumb)
                    }
                } else {
                    if (controlPanelButton.isFocusable) {
                        KeyAction.FocusViewKeyAction(controlPanelButton)
                    } else {
                        KeyAction.FocusViewKeyAction(seldaRelToggle.toggleThumb)
                    }
                }
            }

            // Up focuses the toggle itself rather than its thumb, and only when the analyzer
            // cannot take focus.
            DpadDirection.Up -> {
                if (analyzerButton.analyzerButton.isFocusable) {
                    KeyAction.HandledKeyAction()
                } else {
                    KeyAction.FocusViewKeyAction(seldaRelToggle)
                }
            }
            DpadDirection.Down -> KeyAction.HandledKeyAction()
        }
    }

    /**
     * Counts as on only in state 1 when the toggle is neither pseudo-disabled nor disabled, so
     * state 2 is logged instead. Setting the same state 1 again, this time with animate true, is
     * what expands the switch.
     */
    fun expandSwitch() {
        val isSeldaRelOn = !seldaRelToggle.isPseudoDisabled
                && seldaRelToggle.isEnabled
                && seldaRelToggle.currentState == 1

        if (isSeldaRelOn) {
            seldaRelToggle.setState(animate = true, state = 1)
        } else {
            Logger.info("setSeldaRelOn: Cannot expand switch if it is not on")

            Logger.info(
                "setSeldaRelOn: isEnabled=${seldaRelToggle.isEnabled} " +
                        "currentState=${toggleStateName(seldaRelToggle.currentState)}"
            )
        }
    }

    /**
     * Extends AnalyzerButton.Listener, which gives dispatchAction the onAnalyzerButtonClicked
     * callback it forwards each analyzer action to.
     */
    interface ViewHolderListener : AnalyzerButton.Listener {
        fun onToggleRequested()

        fun onStateChanged(previousState: Int, currentState: Int)
    }
}
