/*
 * Shared activity base that tracks view-tree listeners so they can be detached on destroy, shows
 * one toast at a time, gates dialog fragments on fragment-manager state and overlay suppression,
 * and batches window-inset callbacks. Listeners go through the add/remove helpers, which register
 * them on the root view's tree observer and also record them in a set; onDestroy walks copies of
 * those sets. Inset callbacks queue in a synchronized list guarded by a lock, and only the first
 * callback of a batch installs an inset handler on the content view, which then runs and clears
 * the whole queue.
 */
package com.daltanor.cortex.ui.base

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowInsets
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.daltanor.cortex.extensions.pxToDp
import com.daltanor.cortex.utils.GameUtils
import com.daltanor.cortex.utils.doOnApplyWindowInsets
import com.daltanor.cortex.utils.isMainThread
import com.daltanor.cortex.utils.toSingleLine
import java.util.Collections
import timber.log.Timber

open class BaseActivity : AppCompatActivity() {

    /**
     * Records every listener registered through the add helpers so onDestroy can remove them even
     * if the caller never did; being a set, a listener added twice is tracked once.
     */
    private val onGlobalFocusChangeListeners: MutableSet<ViewTreeObserver.OnGlobalFocusChangeListener> =
        mutableSetOf()
    private val onGlobalLayoutListeners: MutableSet<ViewTreeObserver.OnGlobalLayoutListener> =
        mutableSetOf()
    /**
     * Pending inset callbacks, filled by applyWindowInsets and drained and cleared together when
     * the content view receives insets.
     */
    private val windowInsetsLambdas: MutableList<(WindowInsets) -> Unit> =
        Collections.synchronizedList(mutableListOf())
    /**
     * Monitor that serializes queueing and draining of windowInsetsLambdas together with the
     * isApplyingWindowInsets flag.
     */
    private val applyWindowsInsetsLock = "applyWindowsInsetsLock"

    /**
     * True from the moment an inset handler is installed until it has drained the queue; while
     * true, new callbacks only join the queue.
     */
    @Volatile
    private var isApplyingWindowInsets = false
    var verticalScrollOffsetPx: Int? = null

    /**
     * Last toast shown by toast(); it is cancelled before the next one and in onDestroy, so at
     * most one of these is on screen.
     */
    protected var currentToast: Toast? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    /** The action bar's "<-" goes back as the system Back does. */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    override fun onDestroy() {
        currentToast?.cancel()
        currentToast = null

        // Iterates over a copy because removeOnGlobalLayoutListener removes from this same set,
        // which would otherwise change during iteration.
        onGlobalLayoutListeners.toList().forEach {
            removeOnGlobalLayoutListener(it)
        }
        onGlobalFocusChangeListeners.toList().forEach {
            removeOnGlobalFocusChangeListener(it)
        }

        super.onDestroy()
    }

    /**
     * Visual scroll to bottom using the appropriate method.
     * @throws UnsupportedOperationException exception if vScroll is not implemented
     */
    open fun vScrollToBottom() {
        throw UnsupportedOperationException("vScrollToBottom not yet defined. Did you forget to override")
    }

    /**
     * Visual scroll to top using the appropriate method.
     * @throws UnsupportedOperationException exception if vScroll is not implemented
     */
    open fun vScrollToTop() {
        throw UnsupportedOperationException("vScrollToTop not yet defined. Did you forget to override")
    }

    /**
     * Checks isFinishing both before posting and again when the task runs, since the activity may
     * start finishing during the delay.
     */
    fun runOnUiThreadDelayed(handler: Handler, delayMillis: Long, task: Runnable) {
        if (isFinishing) return

        handler.postDelayed({
            if (!isFinishing) {
                task.run()
            }
        }, delayMillis)
    }

    fun toast(msg: CharSequence, isShort: Boolean = false) {
        if (isDestroyed || isFinishing) {
            Timber.v("toast: cannot show toast: $msg")
        } else {
            if (!isMainThread()) {
                // Toasts must be shown from the main thread
                runOnUiThread { toast(msg, isShort) }
            } else {
                // Cancelling the previous toast makes rapid calls replace each other instead of
                // queueing; the message is flattened to one line and built with the application
                // context.
                currentToast?.cancel()
                val toast = Toast.makeText(applicationContext, msg.toString().toSingleLine(),
                    if (isShort) Toast.LENGTH_SHORT else Toast.LENGTH_LONG)
                currentToast = toast
                toast.show()
            }
        }
    }

    /**
     * The toast appears only when the tester badge app is installed, marked by a leading asterisk;
     * otherwise the message goes only to the warning log.
     */
    fun debugToast(msg: CharSequence, isShort: Boolean = false) {
        val context: Context = this
        if (GameUtils.isTesterBadgeAppInstalled(context)) {
            toast("*$msg", isShort)
        } else {
            Timber.w(msg.toString())
        }
    }

    /**
     * Returns true only when the dialog was passed to mustShow; returns false when the fragment
     * manager is destroyed or has saved state, or when the tag is suppressed. Priority 100
     * bypasses suppression. A nonzero priority is stored in the arguments under
     * EXTRA_DIALOG_PRIORITY, e.g. priority 5 adds that key while priority 0 leaves the arguments
     * untouched.
     */
    open fun showDialogFragment(
        baseDialogFragment: BaseDialogFragment,
        tag: String,
        dismissLesserPriorityDialogs: Boolean,
        priority: Int
    ): Boolean {
        val supportFragmentManager = supportFragmentManager
        if (!supportFragmentManager.isDestroyed && !supportFragmentManager.isStateSaved) {
            Timber.v("showDialogFragment: $tag in ${baseDialogFragment::class.java.simpleName}. " +
                "isOverlaySuppressed=${isOverlaySuppressed(tag)}, " +
                "priority=$priority, dismissLesserPriorityDialogs=$dismissLesserPriorityDialogs"
            )
            if (!isOverlaySuppressed(tag) || priority == 100) {
                baseDialogFragment.apply {
                    if (priority != 0) {
                        // Reuses existing arguments so extras already set by the caller survive.
                        val priorityBundle = arguments ?: Bundle()
                        priorityBundle.putInt("EXTRA_DIALOG_PRIORITY", priority)
                        arguments = priorityBundle
                    }

                    if (dismissLesserPriorityDialogs) {
                        baseDialogFragment.dismissAllLesserPriorityDialogs(supportFragmentManager)
                    }
                    mustShow(supportFragmentManager, tag)
                }
                BaseActivityKt.executePendingFragmentTransactions(this@BaseActivity)
                return true
            } else {
                Timber.e("showDialogFragment: $tag isOverlaySuppressed")
            }
        } else {
            Timber.e("showDialogFragment: supportFragmentManager isDestroyed or isStateSaved")
        }
        return false
    }

    fun getRootContentView(): View? {
        return findViewById(android.R.id.content)
    }

    /**
     * Prefers the root of the view holding android.R.id.content and falls back to the content view
     * found through the decor view; returns null only when neither lookup finds anything.
     */
    fun getRootView(): View? {
        val rootContent = findViewById<View>(android.R.id.content)?.rootView
        val rootContent2 = window.decorView.findViewById<View>(android.R.id.content)
        return arrayOf(rootContent, rootContent2).filterNotNull().firstOrNull()
    }

    open fun isOverlaySuppressed(tag: String? = null): Boolean {
        return false
    }

    /**
     * doUIChange runs on every global layout pass until it returns true or the activity is
     * finishing, and then the listener removes itself; e.g. a change returning false, false, true
     * runs three times.
     */
    fun runOnGlobalLayout(doUIChange: () -> Boolean) {
        addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (isFinishing || doUIChange()) {
                    removeOnGlobalLayoutListener(this)
                }
            }
        })
    }

    /**
     * If no root view is available yet, the listener is still recorded in the set but not attached
     * to any tree observer.
     */
    protected fun addOnGlobalLayoutListener(listener: ViewTreeObserver.OnGlobalLayoutListener) {
        val rootView = getRootView()
        rootView?.viewTreeObserver?.let { BaseActivityKt.addOnGlobalLayoutListenerSafely(it, listener) }
        onGlobalLayoutListeners += listener
    }

    protected fun removeOnGlobalLayoutListener(listener: ViewTreeObserver.OnGlobalLayoutListener) {
        val rootView = getRootView()
        rootView?.viewTreeObserver?.let { BaseActivityKt.removeOnGlobalLayoutListenerSafely(it, listener) }
        onGlobalLayoutListeners -= listener
    }

    protected fun addOnGlobalFocusChangeListener(listener: ViewTreeObserver.OnGlobalFocusChangeListener) {
        val rootView = getRootView()
        rootView?.viewTreeObserver?.let { BaseActivityKt.addOnGlobalFocusChangeListenerSafely(it, listener) }
        onGlobalFocusChangeListeners += listener
    }

    protected fun removeOnGlobalFocusChangeListener(listener: ViewTreeObserver.OnGlobalFocusChangeListener) {
        val rootView = getRootView()
        rootView?.viewTreeObserver?.let { BaseActivityKt.removeOnGlobalFocusChangeListenerSafely(it, listener) }
        onGlobalFocusChangeListeners -= listener
    }

    /**
     * Works asynchronously: the callback fires once the content view next receives insets, with
     * the height taken from those insets.
     */
    fun getStatusBarHeightPx(callback: (statusBarHeightPx: Float) -> Unit) {
        applyWindowInsets {
            val statusBarHeightPx = BaseActivityKt.getStatusBarHeightPx(it)
            Timber.v("getStatusBarHeightPx: heightPx=$statusBarHeightPx(${resources.pxToDp(statusBarHeightPx)}dp)")
            callback.invoke(statusBarHeightPx)
        }
    }

    open fun onBaseDialogFragmentDismiss(dialog: DialogInterface, fragment: BaseDialogFragment) {
        Timber.v("onBaseDialogFragmentDismiss: $dialog, ${fragment::class.java.simpleName}")
    }

    /**
     * Default implementation only reports through debugToast.
     */
    open fun showLoadingDialog(hostFragmentTag: String) {
        debugToast("showLoadingDialog: Not implemented")
    }

    open fun dismissLoadingDialog(hostFragmentTag: String) {
        debugToast("dismissLoadingDialog: Not implemented")
    }

    /**
     * Returns false without queueing when the content view is missing; otherwise it queues the
     * callback and returns true even though the callback runs later. E.g. three calls made before
     * insets arrive install one handler, and all three callbacks run in order when it fires.
     */
    fun applyWindowInsets(callback: (insets: WindowInsets) -> Unit): Boolean {
        val rootView = getRootContentView()
        if (rootView != null) {
            synchronized(applyWindowsInsetsLock) {
                windowInsetsLambdas.add(callback)

                if (isApplyingWindowInsets == false) {
                    isApplyingWindowInsets = true

                    // Only the first call of a batch installs the handler; later calls just queue,
                    // and the handler resets the flag after draining so the next call installs a
                    // new one.
                    rootView.doOnApplyWindowInsets { _, insets, _ ->
                        synchronized(applyWindowsInsetsLock) {
                            val count = windowInsetsLambdas.size
                            windowInsetsLambdas.forEach { lambda ->
                                try {
                                    lambda(insets)
                                } catch (e: Throwable) {
                                    Timber.e(e)
                                }
                            }
                            windowInsetsLambdas.clear()
                            isApplyingWindowInsets = false
                            Timber.v("getStatusBarHeightPx: calling $count lambdas")
                        }
                    }
                }
            }
            return true
        } else {
            return false
        }
    }
}
