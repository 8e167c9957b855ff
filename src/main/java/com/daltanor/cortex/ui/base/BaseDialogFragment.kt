/*
 * Base for the app's dialog fragments. It shows a dialog only through mustShow, which refuses when
 * the FragmentManager is destroyed or has saved its state, and which can first dismiss resumed
 * sibling dialogs whose priority is not above its own. The dialog records the screen rotation in
 * onResume and compares it in onPause, then either calls a rotation hook or dismisses itself. A
 * focus request is posted on the shared handler after onStart, and onStop clears that handler.
 */
package com.daltanor.cortex.ui.base

import android.content.DialogInterface
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.daltanor.cortex.ui.main.KeyAction
import com.daltanor.cortex.ui.main.KeyInput
import com.daltanor.cortex.ui.main.KeyInputOverride
import com.daltanor.cortex.utils.ActivityUtils
import com.daltanor.cortex.utils.ScreenRotation
import com.daltanor.cortex.utils.clearQueue
import com.daltanor.cortex.utils.dismissSafely
import timber.log.Timber as KLog

abstract class BaseDialogFragment : DialogFragment(), KeyInputOverride {

    val screenRotation: ScreenRotation
        get() = ActivityUtils.getScreenRotation(requireContext())

    val isPortrait: Boolean
        get() = ActivityUtils.isPortrait(requireContext())

    val isLandscape: Boolean
        get() = ActivityUtils.isLandscape(requireContext())

    /**
     * Set in each onResume and read in onPause. It is null before the first resume and when no
     * context is attached.
     */
    var onResumeScreenRotation: ScreenRotation? = null
        private set

    var isDismissOnPause = false

    /**
     * When false, a rotation seen in onPause goes to onPauseAfterScreenRotation and skips the
     * dismiss-on-pause branch.
     */
    var isDismissOnScreenRotate = true

    /**
     * Main-looper handler shared with subclasses; onStop calls clearQueue on it.
     */
    protected val handler = Handler(Looper.getMainLooper())

    // A missing or -1 priority counts as 0.
    val priority: Int
        get() {
            // Example: with no arguments the lookup gives -1, so the priority is 0; an argument of
            // 3 gives 3.
            val intArg = getIntArg(EXTRA_DIALOG_PRIORITY, -1)
            return if (intArg == -1) 0 else intArg
        }

    override fun onStart() {
        super.onStart()
        // Posted on the same handler that onStop clears, so it runs 500 ms after start on the main
        // thread.
        handler.postDelayed({ onViewCreatedRequestFocus() }, 500L)
    }

    override fun onStop() {
        super.onStop()
        handler.clearQueue()
    }

    // Does nothing; dialogs are shown through mustShow().
    override fun show(manager: FragmentManager, tag: String?) {
    }

    fun mustShow(fragmentManager: FragmentManager, tag: String, dismissLowerPriorityDialog: Boolean = false) {
        // DialogFragment.show commits a transaction, which fails once state is saved. In either
        // case nothing is shown or logged.
        if (!fragmentManager.isDestroyed &&
            !fragmentManager.isStateSaved
        ) {
            if (dismissLowerPriorityDialog) dismissAllLesserPriorityDialogs(fragmentManager)
            KLog.v("show: $tag in ${activity?.javaClass?.simpleName}")
            // Calls DialogFragment.show directly and bypasses this class's empty override.
            super.show(fragmentManager, tag)
        }
    }

    /**
     * After the framework's own handling, each dismissal is forwarded to the host when the host is
     * a BaseActivity.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        (activity as? BaseActivity)?.onBaseDialogFragmentDismiss(dialog, this)
    }

    /**
     * Returns true when no resumed sibling has a higher priority, and false on the first one that
     * does. Example: own priority 2 and siblings in manager order 1, 2, 5, 0: the first two are
     * dismissed, the loop returns false at 5, and the 0 stays shown.
     */
    fun dismissAllLesserPriorityDialogs(supportFragmentManager: FragmentManager): Boolean {
        val currentPriority = priority
        // Only BaseDialogFragments that are added and resumed count here.
        val shownDialogFragments = supportFragmentManager.fragments.filter {
            it is BaseDialogFragment && it.isAdded && it.isResumed
        }
        // Dismiss shown dialog fragments of lower or equal priority; stop at a higher one.
        shownDialogFragments.forEach {
            val fragment = it as BaseDialogFragment
            val otherFragmentPriority = fragment.priority
            if (currentPriority >= otherFragmentPriority) {
                KLog.w(
                    "dismissAllLesserPriorityDialogs. Dismissing sibling fragment $tag($currentPriority) " +
                        ">= ${fragment.tag}($otherFragmentPriority)"
                )
                fragment.dismissSafely()
            } else {
                return false
            }
        }
        KLog.d("No current shown dialog.")
        return true
    }

    override fun onPause() {
        super.onPause()
        val screenRotation = context?.let { ActivityUtils.getScreenRotation(it) }
        KLog.v(
            "onPause: onResume=$onResumeScreenRotation current=$screenRotation isCancelable=$isCancelable, " +
                "isDismissOnPause=$isDismissOnPause " +
                "isDismissOnScreenRotate=$isDismissOnScreenRotate"
        )
        // Rotation is checked first, so a kept dialog that rotated is not dismissed here even when
        // isDismissOnPause is set.
        if (!isDismissOnScreenRotate && onResumeScreenRotation != screenRotation) {
            KLog.v("onPause: keeping dialog on screen rotate")
            onPauseAfterScreenRotation(onResumeScreenRotation, screenRotation)
        } else if (isDismissOnPause) {
            // A non-cancelable dialog stays up despite isDismissOnPause.
            if (isCancelable) {
                KLog.v("onPause: dismissSafely")
                dismissSafely()
            }
        }
    }

    /**
     * Receives the rotation recorded at resume and the one at pause; either may be null.
     */
    open fun onPauseAfterScreenRotation(onResumeScreenRotation: ScreenRotation?, currentScreenRotation: ScreenRotation?) {
        // no-op
    }

    override fun onResume() {
        super.onResume()
        onResumeScreenRotation = context?.let { ActivityUtils.getScreenRotation(it) }
        KLog.v("onResume: $onResumeScreenRotation")
    }

    protected fun onViewCreatedRequestFocus() {
        // Asks this fragment's own dispatchKeyEvent, with no event and a Down input, which view
        // should take focus.
        val result = dispatchKeyEvent(
            null,
            KeyInput.Down
        )
        // Only a RequestFocus answer is acted on, and a refused focus is just logged.
        if (result is KeyAction.RequestFocus && !result.view.requestFocus()) {
            KLog.w("onViewCreatedRequestFocus: dispatchKeyEvent: Failed to focus %s", result.view.toString())
        }
    }

    /**
     * These getters return the default when there is no arguments bundle or the key is absent.
     */
    fun getBooleanArg(key: String, defValue: Boolean): Boolean {
        return arguments?.getBoolean(key, defValue) ?: defValue
    }

    fun getIntArg(key: String, defValue: Int): Int {
        return arguments?.getInt(key, defValue) ?: defValue
    }

    fun getFloatArg(key: String, defValue: Float): Float {
        return arguments?.getFloat(key, defValue) ?: defValue
    }

    fun getStringArg(key: String): String? {
        return arguments?.getString(key)
    }

    companion object {
        const val EXTRA_DIALOG_PRIORITY = "EXTRA_DIALOG_PRIORITY"
    }
}
