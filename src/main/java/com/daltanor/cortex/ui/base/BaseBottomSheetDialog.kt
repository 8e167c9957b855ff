/*
 * Bottom sheet dialog fragment base that caps its width on wide screens, expands fully in
 * landscape, requests initial focus after a short delay and reacts to rotation. The screen
 * rotation is recorded in onResume and compared in onPause; a change either dismisses a cancelable
 * dialog or, when dismissal on rotate is disabled, calls onPauseAfterScreenRotation. The delayed
 * focus request is posted on a main-thread handler whose queue is cleared in onStop.
 */
package com.daltanor.cortex.ui.base

import android.app.Dialog
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.daltanor.cortex.R
import com.daltanor.cortex.extensions.dpToPx
import com.daltanor.cortex.extensions.resToDp
import com.daltanor.cortex.ui.main.KeyAction
import com.daltanor.cortex.ui.main.KeyInput
import com.daltanor.cortex.ui.main.KeyInputOverride
import com.daltanor.cortex.utils.ActivityUtils
import com.daltanor.cortex.utils.ScreenRotation
import com.daltanor.cortex.utils.clearQueue
import androidx.fragment.app.FragmentManager
import timber.log.Timber

open class BaseBottomSheetDialog : BottomSheetDialogFragment(), KeyInputOverride {

    /**
     * Rotation seen at the last onResume, or null when there was no context; onPause compares the
     * current rotation against it.
     */
    var onResumeScreenRotation: ScreenRotation? = null
        private set

    private val handler = Handler(Looper.getMainLooper())

    /**
     * When true, a rotation between onResume and onPause dismisses the dialog if it is cancelable;
     * when false, onPauseAfterScreenRotation runs instead.
     */
    var isDismissOnScreenRotate = true

    override fun onResume() {
        super.onResume()
        onResumeScreenRotation = context?.let { ActivityUtils.getScreenRotation(it) }

        // Width is capped only when the screen is wider than the limit; e.g. with a 600dp limit on
        // an 800dp screen, the window becomes 600dp converted to pixels wide and full height.
        if (resources.configuration.screenWidthDp > getMaxWidthDp()) {
            // Limit the dialog width on wide screens.
            dialog?.window?.let {
                val maxDimensionPx = resources.dpToPx(getMaxWidthDp()).toInt()
                it.setLayout(maxDimensionPx, ViewGroup.LayoutParams.MATCH_PARENT)
            }
        }
        Timber.v("onResume: $onResumeScreenRotation")
    }

    override fun onStart() {
        super.onStart()

        // Posted 500 ms later; onStop clears the handler queue, so the request never runs for a
        // dialog stopped before then.
        handler.postDelayed({
            onViewCreatedRequestFocus()
        }, 500)
        expandForLandscapeMode()
    }

    override fun onPause() {
        super.onPause()

        val currentRotation = context?.let { ActivityUtils.getScreenRotation(it) }
        Timber.v("onPause: onResume=$onResumeScreenRotation current=$currentRotation isCancelable=$isCancelable, " +
            "isDismissOnScreenRotate=$isDismissOnScreenRotate"
        )
        if (onResumeScreenRotation != currentRotation) {
            Timber.v("onPause: screen rotation detected")
            if (isDismissOnScreenRotate) {
                if (isCancelable) {
                    Timber.v("onPause: dismissAllowingStateLoss")
                    // Allowing state loss lets the dismissal go through even when onPause comes
                    // after the state has been saved.
                    dismissAllowingStateLoss()
                } else {
                    Timber.v("onPause: not cancellable")
                }
            } else {
                Timber.v("onPause: keeping dialog on screen rotate")
                onPauseAfterScreenRotation(onResumeScreenRotation, currentRotation)
            }
        }
    }

    override fun onStop() {
        super.onStop()

        handler.clearQueue()
    }

    protected fun expandForLandscapeMode(dialog: Dialog? = getDialog()) {
        val isLandscape = context?.let { ActivityUtils.isLandscape(it) }
        Timber.v("expandForLandscapeMode: isLandscape=$isLandscape")
        if (isLandscape == true && dialog is BottomSheetDialog) {
            dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
            // Skipping the collapsed state means a drag down from expanded goes past the
            // half-height position.
            dialog.behavior.skipCollapsed = true
            Timber.v("expandForLandscapeMode: STATE_EXPANDED")
        }
    }

    /**
     * If [isDismissOnScreenRotate] is false, this will dispatch from [onPause].
     */
    open fun onPauseAfterScreenRotation(previousRotation: ScreenRotation?, currentRotation: ScreenRotation?) {
        // NOP
    }

    /**
     * Asks this dialog's own dispatchKeyEvent, with a null event and KeyInput.Down, which view
     * should take focus; any result other than RequestFocus is ignored, and a refused focus is
     * only logged.
     */
    protected fun onViewCreatedRequestFocus() {
        when (val keyAction = dispatchKeyEvent(null, KeyInput.Down)) {
            is KeyAction.RequestFocus -> {
                if (!keyAction.view.requestFocus()) {
                    Timber.w("onViewCreatedRequestFocus: Failed to focus %s", keyAction.view.toString())
                }
            }
        }
    }

    /**
     * Silently skips showing when the manager is destroyed or has saved state, since committing
     * then would throw; callers get no signal that nothing was shown.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        if (!manager.isDestroyed && !manager.isStateSaved) {
            Timber.v("show: $tag in ${activity?.javaClass?.simpleName}")
            super.show(manager, tag)
        }
    }

    /**
     * Max width of the dialog on wide screens.
     *
     * @return dp instead of pixel
     */
    open fun getMaxWidthDp(): Float {
        return resources.resToDp(R.dimen.bottom_sheet_dialog_max_width)
    }
}
