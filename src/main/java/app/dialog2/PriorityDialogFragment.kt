/*
 * A dialog fragment base that ranks open dialogs by a numeric priority from its arguments, where a
 * smaller number outranks a larger one. It is shown only through mustShow, which can first dismiss
 * resumed sibling dialogs of lower rank. onStart applies optional size overrides and posts a
 * delayed focus request. onResume records the device rotation, and onPause reports any change
 * through onScreenRotated. A dismissal is passed on to a hosting BaseDialogActivity.
 */
package app.dialog2

import android.content.DialogInterface
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.zenledor.DpadDirection
import app.zenledor.FocusInterceptor
import app.zenledor.KeyAction.FocusViewKeyAction
import app.zenledor.KeyAction
import app.zenledor.OverlayPriority
import app.zenledor.TabSelectionListener
import logging.Logger2
import app.ui.extensions.isPortrait
import app.util.DeviceRotation
import app.util.dismissFragmentSafely
import app.util.getDeviceRotation
import app.util.isWideScreen
import app.util.removeCallbacksToken

abstract class PriorityDialogFragment: DialogFragment(),
  FocusInterceptor,
  ToastHost,
  TabSelectionListener,
  DialogBehavior {

  private var dismissOnPause = false
  private val handler = Handler(Looper.getMainLooper())
  private var currentConfig: DeviceRotation? = null
  /**
   * onStart reads these only through the open getters below, so a subclass can supply other sizes.
   */
  private var widthOverride: Int? = null
  private var heightOverride: Int? = null
  /**
   * Only stored here; callers set it through setRegistered and read it through isRegistered.
   */
  private var registered: Boolean = false

  open val isRegistered: Boolean
    get() = registered

  override fun setRegistered(value: Boolean) {
    registered = value
  }

  // Does nothing; mustShow() is the way to show this dialog
  override fun show(manager: FragmentManager, tag: String?) {
  }

  /**
   * Returns without showing when the manager is destroyed or has saved state, because a commit
   * then throws IllegalStateException. With dismissOtherDialogs set, lower-ranked dialogs are
   * dismissed before this one is added.
   */
  fun mustShow(manager: FragmentManager, tag: String, dismissOtherDialogs: Boolean = false) {
    if (manager.isDestroyed || manager.isStateSaved) {
      return
    }
    if (dismissOtherDialogs) {
      dismissAllLesserPriorityDialogs(manager)
    }

    Logger2.info("show: ${tag} in ${activity?.javaClass?.simpleName}")
    super.show(manager, tag)
  }

  fun getDialogPriority(): Int {
    // -1 marks a missing value, so an absent key and an explicit -1 both give
    // OverlayPriority.Default.priority.
    val priority = getIntArgument("EXTRA_DIALOG_PRIORITY", -1)
    return if (priority == -1) OverlayPriority.Default.priority else priority
  }

  fun getCurrentConfig(): DeviceRotation? = currentConfig

  /**
   * Each argument getter returns the default when arguments is null or lacks the key.
   */
  fun getIntArgument(key: String, default: Int): Int = arguments?.getInt(key, default) ?: default

  fun getFloatArgument(key: String, default: Float): Float = arguments?.getFloat(key, default) ?: default

  fun getBooleanArgument(key: String, default: Boolean): Boolean = arguments?.getBoolean(key, default) ?: default

  fun getStringArgument(key: String): String? = arguments?.getString(key)

  override fun onStart() {
    super.onStart()
    val widthOverride = getWidthOverride()
    val heightOverride = getHeightOverride()
    var height: Int? = null
    var width: Int? = null
    dialog?.window?.apply {
      // In portrait the height override serves as the fallback width
      when {
        // Example: in portrait, heightOverride 600 with no widthOverride gives width 600 and
        // height WRAP_CONTENT. In landscape it gives height 600 and width WRAP_CONTENT. A
        // widthOverride replaces the width in both cases.
        resources.isPortrait() -> {
          if (heightOverride != null) {
            width = heightOverride
          }
        }
        else -> {
          if (heightOverride != null) {
            height = heightOverride
          }
        }
      }
      if (widthOverride != null) {
        width = widthOverride
      }
      // With no override at all, the window keeps its own layout.
      if (width != null || height != null) {
        setLayout(width ?: ViewGroup.LayoutParams.WRAP_CONTENT, height ?: ViewGroup.LayoutParams.WRAP_CONTENT)
      }
    }
    handler.postDelayed({ requestInitialFocus() }, 500)
  }

  protected fun requestInitialFocus() {
    // Resolves where a Down press would go with nothing focused, and focuses that view when the
    // answer is a FocusViewKeyAction.
    val focus = resolveKeyAction(null, DpadDirection.Down)
    if (focus is FocusViewKeyAction) {
      if (!focus.view.requestFocus()) {
        Logger2.debug("onViewCreatedRequestFocus: dispatchKeyEvent: Failed to focus %s", focus.view.toString())
      }
    }
  }

  override fun onResume() {
    super.onResume()
    currentConfig = context?.getDeviceRotation()
    Logger2.info("onResume: ${currentConfig}")
  }

  override fun onPause() {
    super.onPause()
    val current = context?.getDeviceRotation()
    Logger2.info("onPause: onResume=$currentConfig current=$current isCancelable=$isCancelable, isDismissOnPause=$dismissOnPause")
    // A rotation change between resume and pause is reported whatever dismissOnPause says.
    // Dismissal follows only when that flag is set and the dialog is cancelable.
    if (currentConfig != current) {
      Logger2.info("onPause: keeping dialog on screen rotate")
      onScreenRotated(currentConfig, current)
    }
    if (dismissOnPause) {
      if (isCancelable) {
        Logger2.info("onPause: dismissSafely")
        dismissFragmentSafely()
      }
    }
  }

  override fun onDismiss(dialog: DialogInterface) {
    // The activity callback runs after the base dismissal, and only when the host is a
    // BaseDialogActivity.
    super.onDismiss(dialog)
    (activity as? BaseDialogActivity)?.onBaseDialogFragmentDismiss(dialog, this)
  }

  override fun onStop() {
    super.onStop()
    handler.removeCallbacksToken()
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

  open fun getWidthOverride(): Int? {
    return widthOverride
  }

  open fun getHeightOverride(): Int? {
    return heightOverride
  }

  /**
   * True only when a context exists and it reports isWideScreen.
   */
  val isLargeScreen: Boolean
    get() = run { context?.isWideScreen() == true }

  open fun onScreenRotated(previous: DeviceRotation?, current: DeviceRotation?) {

  }

  /**
   * Collects every added and resumed PriorityDialogFragment in the manager, which can include this
   * one once it is resumed.
   */
  private fun findResumedSiblings(supportFragmentManager: FragmentManager) = supportFragmentManager.fragments
    .filter {
      it.isAdded and it.isResumed
    }
    .filterIsInstance(PriorityDialogFragment::class.java)

  /**
   * Example: with this priority at 5 and resumed siblings at 3, 5 and 8, only the 8 is dismissed
   * and 1 is returned. With force, the 5 goes too and 2 is returned.
   */
  fun dismissAllLesserPriorityDialogs(
    supportFragmentManager: FragmentManager,
    force: Boolean = false
  ): Int {
    val resumedFragments = findResumedSiblings(supportFragmentManager)
    val myPriority = getDialogPriority()
    var dismissCount = 0
    val fragmentsToDismiss = resumedFragments
      .filter {
        it.getDialogPriority() > myPriority
          || it.getDialogPriority() == myPriority && force
      }
    fragmentsToDismiss.forEach { fragment ->
      Logger2.debug(
        "dismissAllLesserPriorityDialogs. Dismissing sibling fragment ${fragment.tag}(${fragment.getDialogPriority()} less important than ${tag}($myPriority))"
      )
      fragment.dismissFragmentSafely()
      ++dismissCount
    }
    return dismissCount
  }

  /**
   * Example: with this priority at 5, a resumed sibling at 3 makes this true. Siblings at 5 and 8
   * give false unless force counts the equal 5.
   */
  fun hasHigherPriorityDialogs(supportFragmentManager: FragmentManager, force: Boolean = false): Boolean {
    val resumedFragments = findResumedSiblings(supportFragmentManager)
    val myPriority = getDialogPriority()
    val fragmentsToDismiss = resumedFragments
      .filter {
        it.getDialogPriority() < myPriority || it.getDialogPriority() == myPriority && force
      }
    return fragmentsToDismiss.isNotEmpty()
  }
  
  /**
   * Lets subclasses post on the same main-thread handler that runs the focus request.
   */
  protected fun getHandler(): Handler = handler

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

  override fun onTabSelected(selectedTabPosition: Int) {
    super.onTabSelected(selectedTabPosition)
  }

  companion object
}
