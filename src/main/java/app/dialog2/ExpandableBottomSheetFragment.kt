/*
 * A bottom sheet dialog fragment that requests initial D-pad focus after a delay, fully expands on
 * large screens, caps its window width and reacts to device rotation. onResume records the
 * rotation and onPause compares it with the current one. On a change the sheet is dismissed, or,
 * after setDismissOnScreenRotate(false), onScreenRotated receives both values. Showing is skipped
 * while the fragment manager is destroyed or has saved its state.
 */
package app.dialog2

import android.app.Dialog
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import app.zenledor.DpadDirection
import app.zenledor.FocusInterceptor
import app.zenledor.KeyAction.FocusViewKeyAction
import app.zenledor.KeyAction
import logging.Logger2
import app.ui.extensions.dpToPx
import app.ui.extensions.getDimensionDp as getDimensionDpById
import app.util.DeviceRotation
import app.util.getDeviceRotation
import app.util.isLargeScreen
import app.util.removeCallbacksToken
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.daltanor.cortex.R

open class ExpandableBottomSheetFragment: BottomSheetDialogFragment(), FocusInterceptor, ToastHost {
  /**
   * Main-thread handler that runs the delayed focus request posted in onStart.
   */
  private val handler = Handler(Looper.getMainLooper())
  private var lastConfig: DeviceRotation? = null
  /**
   * Defaults to true, so a rotation dismisses the sheet unless this is turned off.
   */
  private var dismissOnScreenRotate = true

  override fun onStart() {
    super.onStart()
    handler.postDelayed({ requestInitialFocus() }, 500)
    expandForLandscapeMode()
  }

  override fun onStop() {
    super.onStop()
    handler.removeCallbacksToken()
  }

  open fun onScreenRotated(previous: DeviceRotation?, current: DeviceRotation?) {}

  override fun show(manager: FragmentManager, tag: String?) {
    // Committing a transaction after state is saved throws IllegalStateException, so the call
    // returns without showing anything.
    if (manager.isDestroyed || manager.isStateSaved) {
      return
    }

    Logger2.info("show: ${tag} in ${activity?.javaClass?.simpleName}")
    super.show(manager, tag)
  }

  override fun onResume() {
    super.onResume()
    lastConfig = context?.getDeviceRotation()

    // Example: on a screen 900 dp wide with a 600 dp cap, the window becomes dpToPx(600) pixels
    // wide and fills the height. At or under the cap, the layout is left unchanged.
    if (resources.configuration.screenWidthDp > getMaxDialogWidth()) {
      dialog?.window?.setLayout(
        resources.dpToPx(getMaxDialogWidth()).toInt(),
        ViewGroup.LayoutParams.MATCH_PARENT
      )
    }

    Logger2.info("onResume: $lastConfig")
  }

  override fun onPause() {
    super.onPause()
    val current = context?.getDeviceRotation()
    Logger2.info("onPause: onResume=$lastConfig current=$current isCancelable=$isCancelable, isDismissOnScreenRotate=$dismissOnScreenRotate")
    // Both values are null when there is no context, and null equal to null counts as no rotation.
    if (lastConfig != current) {
      Logger2.info("onPause: screen rotation detected")
      // A non-cancelable sheet stays up in this branch, and onScreenRotated is not called for it.
      if (dismissOnScreenRotate) {
        if (isCancelable) {
          Logger2.info("onPause: dismissAllowingStateLoss")
          dismissAllowingStateLoss()
        } else {
          Logger2.info("onPause: not cancellable")
        }
      } else {
        Logger2.info("onPause: keeping dialog on screen rotate")
        onScreenRotated(lastConfig, current)
      }
    }
  }

  override fun onFocusChanged(
    view: View?,
    newView: View?
  ) {
    super.onFocusChanged(view, newView)
  }

  override fun resolveKeyAction(
    view: View?,
    direction: DpadDirection
  ): KeyAction {
    return super.resolveKeyAction(view, direction)
  }

  /**
   * A width in dp read from a dimension resource; subclasses may override it with another cap.
   */
  open fun getMaxDialogWidth(): Float {
    return resources.getDimensionDpById(R.dimen.bottom_sheet_dialog_max_width)
  }

  /**
   * With skipCollapsed set, the sheet goes straight from expanded to hidden instead of stopping at
   * the collapsed height.
   */
  protected fun expandForLandscapeMode(dialog: Dialog? = getDialog()) {
    Logger2.info("expandForLandscapeMode: isLandscape=${context?.isLargeScreen}")
    if (context?.isLargeScreen == true) {
      val bottomSheetDialog = dialog as? BottomSheetDialog
      if (bottomSheetDialog != null) {
        bottomSheetDialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        bottomSheetDialog.behavior.skipCollapsed = true
        Logger2.info("expandForLandscapeMode: STATE_EXPANDED")
      }
    }
  }

  /**
   * Asks resolveKeyAction where a Down press would lead with no view focused. Only a
   * FocusViewKeyAction target gets focus, and a refused request is only logged.
   */
  protected fun requestInitialFocus() {
    val focus = resolveKeyAction(null, DpadDirection.Down)
    if (focus is FocusViewKeyAction) {
      if (!focus.view.requestFocus()) {
        Logger2.debug("onViewCreatedRequestFocus: Failed to focus %s", focus.view.toString())
      }
    }
  }

  /**
   * Takes effect for a rotation only if it is set before that rotation reaches onPause.
   */
  fun setDismissOnScreenRotate(value: Boolean) {
    dismissOnScreenRotate = value
  }

  override fun toast(
    sequence: CharSequence,
    force: Boolean
  ) {
    super.toast(sequence, force)
  }

  override fun debugToast(
    sequence: CharSequence,
    force: Boolean
  ) {
    super.debugToast(sequence, force)
  }
}
