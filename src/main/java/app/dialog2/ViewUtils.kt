/*
 * Wraps ViewTreeObserver listener calls and fragment manager calls so that their exceptions are
 * swallowed or logged. It also looks up fragments by tag, reads the top system inset and keeps a
 * per-rotation map of floats. The map is written through ViewUtils.lastCalculatedStatusBarHeightPx
 * and read through getSizes, or through getCachedScale keyed by the current rotation. The
 * ViewUtils object repeats each top-level function in a form that takes the receiver as an
 * argument.
 */
package app.dialog2

import android.content.Context
import android.os.Build
import android.view.ViewTreeObserver
import android.view.ViewTreeObserver.OnGlobalFocusChangeListener
import android.view.ViewTreeObserver.OnGlobalLayoutListener
import android.view.WindowInsets
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import logging.Logger2
import app.util.DeviceRotation
import app.util.getDeviceRotation
import app.util.isDialogShowing
import java.util.Collections

fun addFocusListener(observer: ViewTreeObserver, listener: OnGlobalFocusChangeListener) =
  addFocusListenerSafely(observer, listener)

fun addLayoutListener(observer: ViewTreeObserver, listener: OnGlobalLayoutListener) =
  addLayoutListenerSafely(observer, listener)

/**
 * Any Throwable, such as the IllegalStateException from an observer that is no longer alive, is
 * dropped without logging, so the listener may stay unregistered.
 */
private fun addFocusListenerSafely(observer: ViewTreeObserver, listener: OnGlobalFocusChangeListener) {
  try {
    observer.addOnGlobalFocusChangeListener(listener)
  } catch (t: Throwable) {
  }
}

private fun addLayoutListenerSafely(observer: ViewTreeObserver, listener: OnGlobalLayoutListener) {
  try {
    observer.addOnGlobalLayoutListener(listener)
  } catch (t: Throwable) {
  }
}

/**
 * Scale per rotation. The synchronized wrapper guards single get and put calls only. Activities
 * write the status bar height of each rotation through ViewUtils.lastCalculatedStatusBarHeightPx.
 */
private val sizes: MutableMap<DeviceRotation, Float> = Collections.synchronizedMap(mutableMapOf())

/**
 * Returns the same synchronized map typed as read-only, not a copy, so later writes show through.
 */
fun getSizes() = sizes as Map<DeviceRotation, Float>

fun removeFocusListener(observer: ViewTreeObserver, listener: OnGlobalFocusChangeListener) =
  removeFocusListenerSafely(observer, listener)

fun removeLayoutListener(observer: ViewTreeObserver, listener: OnGlobalLayoutListener) =
  removeLayoutListenerSafely(observer, listener)

/**
 * Removal failures are dropped the same way, and the listener may then stay attached.
 */
private fun removeFocusListenerSafely(observer: ViewTreeObserver, listener: OnGlobalFocusChangeListener) {
  try {
    observer.removeOnGlobalFocusChangeListener(listener)
  } catch (t: Throwable) {
  }
}

private fun removeLayoutListenerSafely(observer: ViewTreeObserver, listener: OnGlobalLayoutListener) {
  try {
    observer.removeOnGlobalLayoutListener(listener)
  } catch (t: Throwable) {
  }
}

/**
 * executePendingTransactions can throw, for example when the manager is already executing
 * transactions. The message is logged and the call returns normally.
 */
fun FragmentActivity.executePendingTransactionsSafely() {
  try {
    supportFragmentManager.executePendingTransactions()
  } catch (t: Throwable) {
    Logger2.debug("Cannot executePendingTransactions: ${t.message}")
  }
}

/**
 * Null when no value has been stored for the current rotation.
 */
fun Context.getCachedScale() = sizes[getDeviceRotation()]

fun FragmentActivity.findFragmentByTag2(tag: String) =
  supportFragmentManager.findFragmentByTag(tag)

/**
 * On API 30 and later the system bar inset is preferred, but a top of 0 falls back to
 * systemWindowInsetTop. Older versions use that field directly.
 */
fun WindowInsets.getTopInset(): Float {
  return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
    getInsets(WindowInsets.Type.systemBars()).top.let {
      if (it != 0) it.toFloat() else systemWindowInsetTop.toFloat()
    }
  } else {
    systemWindowInsetTop.toFloat()
  }
}

/**
 * False when no fragment has the tag, when it is not a DialogFragment, or when isDialogShowing
 * reports false.
 */
fun FragmentActivity.isDialogFragmentActive(tag: String) =
  (this.findFragmentByTag2(tag) as? DialogFragment)?.isDialogShowing() == true

/**
 * False for an unknown tag; otherwise the fragment must be both added and resumed.
 */
fun FragmentActivity.isFragmentResumed(tag: String) =
  this.findFragmentByTag2(tag)
    ?.let { it.isAdded && it.isResumed } == true

/**
 * The ViewUtils.x(receiver, ...) form in which callers use the functions above.
 */
object ViewUtils {
  /**
   * Each member names the top-level function in full, because an unqualified call would resolve to
   * the member itself and recurse.
   */
  fun addFocusListener(observer: ViewTreeObserver, listener: OnGlobalFocusChangeListener) =
    app.dialog2.addFocusListener(observer, listener)
  fun addLayoutListener(observer: ViewTreeObserver, listener: OnGlobalLayoutListener) =
    app.dialog2.addLayoutListener(observer, listener)
  fun removeFocusListener(observer: ViewTreeObserver, listener: OnGlobalFocusChangeListener) =
    app.dialog2.removeFocusListener(observer, listener)
  fun removeLayoutListener(observer: ViewTreeObserver, listener: OnGlobalLayoutListener) =
    app.dialog2.removeLayoutListener(observer, listener)
  fun executePendingTransactionsSafely(activity: FragmentActivity) = activity.executePendingTransactionsSafely()
  fun getCachedScale(context: Context) = context.getCachedScale()
  fun findFragmentByTag2(activity: FragmentActivity, tag: String) = activity.findFragmentByTag2(tag)
  fun getTopInset(insets: WindowInsets) = insets.getTopInset()
  fun isDialogFragmentActive(activity: FragmentActivity, tag: String) = activity.isDialogFragmentActive(tag)
  fun isFragmentResumed(activity: FragmentActivity, tag: String) = activity.isFragmentResumed(tag)
  /**
   * Returns the same backing map as getSizes but mutable, so writes made here are what
   * getCachedScale later reads.
   */
  val lastCalculatedStatusBarHeightPx: MutableMap<DeviceRotation, Float> get() = sizes
}
