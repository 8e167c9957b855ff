/*
 * Hosts dialogs, toasts, global view-tree listeners and window-insets callbacks for activities
 * built on it. The two showDialogFragment overloads check, in order, that the FragmentManager can
 * commit, that overlays are not suppressed for the tag, and, for optional groups, that no
 * competing dialog is showing. Layout and focus listeners are recorded in sets so that onDestroy
 * can detach any still registered. Insets callbacks are queued under one lock and run together on
 * the next insets dispatch. The toast state is reached through the ActivityToastHost overrides.
 */
package app.dialog2

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowInsets
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import com.daltanor.cortex.ui.base.BaseDialogFragment
import app.zenledor.OverlayPriority
import logging.Logger2
import app.ui.extensions.pxToDp
import app.util.getDeviceRotation
import app.util.setInsetsListener
import java.util.Collections

open class BaseDialogActivity
    : AppCompatActivity(), ActivityToastHost
{
    // Only logs the dismissal; subclasses override it to react.
    open fun onBaseDialogFragmentDismiss(dialog: DialogInterface, fragment: PriorityDialogFragment) {
        Logger2.info("onBaseDialogFragmentDismiss: $dialog, ${fragment.javaClass.simpleName}")
    }

    // Detaches from the root view's observer when a root view exists. The listener is always
    // dropped from the tracking set, so onDestroy will not try to remove it again.
    protected fun removeOnGlobalFocusChangeListener(listener: ViewTreeObserver.OnGlobalFocusChangeListener)
    {
        getContentRootView()?.viewTreeObserver?.let { vto ->
            ViewUtils.removeFocusListener(vto, listener)
        }
        focusChangeListeners.remove(listener)
    }

    protected fun removeOnGlobalLayoutListener(listener: ViewTreeObserver.OnGlobalLayoutListener)
    {
        getContentRootView()?.viewTreeObserver?.let { vto ->
            ViewUtils.removeLayoutListener(vto, listener)
        }
        globalLayoutListeners.remove(listener)
    }

    //
    //  runOnNextLayout(doUIChange: () -> Boolean)
    //
    //  is just a convenience for encapsulating addOn/remove of
    //  a globalLayoutListener.
    //
    //  doUIChange() performs the UI change and returns true
    //  if this is the last change AND the listener should be
    //  removed.
    //
    fun runOnNextLayout(
        doUIChange: () -> Boolean)
    {
        // The listener fires on every layout pass until it removes itself. For example, if
        // doUIChange returns false twice and then true, it runs three times. Once the activity is
        // finishing, it is removed without calling doUIChange.
        addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener
        {
            override fun onGlobalLayout() {
                if (isFinishing || doUIChange()) {
                    removeOnGlobalLayoutListener(this)
                }
            }
        })
    }

    fun postDelayedIfAlive(
        handler: Handler,
        delayMillis: Long,
        task: Runnable)
    {
        // The finishing check runs twice. The first skips posting at all; the second drops a task
        // whose delay ends after finish() was called.
        if (!isFinishing)
        {
            handler.postDelayed({
                if (!isFinishing)
                {
                    task.run()
                }
            }, delayMillis)
        }
    }

    fun setOverlayId(id: Int?)
    {
        overlayId = id
    }

    /**
     * (e.g.)
     * class MyActivity : BaseDialogActivity() {
     *
     *      override fun showDialogFragment(
     *          baseDialogFragment: PriorityDialogFragment,
     *          tag: String,
     *          group: OverlayPriority): Boolean
     *      {
     *          return super.showDialogFragment(baseDialogFragment, tag, group)
     *      }
     * }
     */
    open fun showDialogFragment(
        baseDialogFragment: PriorityDialogFragment,
        tag: String,
        group: OverlayPriority
    ): Boolean
    {
        // Returns true only when mustShow was reached. Every refusal is logged and returns false,
        // with the dialog not shown.
        val fm = supportFragmentManager

        // Cannot show overlays if the FragmentManager is already
        // destroyed or has its state saved
        if (fm.isDestroyed || fm.isStateSaved) {
            Logger2.debug("showDialogFragment: ${baseDialogFragment.javaClass.simpleName}($tag) supportFragmentManager isDestroyed or isStateSaved")
            return false
        }

        Logger2.info("showDialogFragment: ${baseDialogFragment.javaClass.simpleName}($tag) isOverlaySuppressed=${isOverlaySuppressed(tag)}, priority=${group}, priority=$group")

        // A suppressed tag still shows when its group bypasses suppression. Because the base
        // isOverlaySuppressed always returns false, every group passes here unless a subclass
        // overrides it.
        val shouldShow = ((!isOverlaySuppressed(tag)) || group.isBypassOverlaySuppression)
        if (!shouldShow) {
            Logger2.debug("showDialogFragment: ${baseDialogFragment.javaClass.simpleName}($tag) isOverlaySuppressed group=$group")
            return false
        }

        // Existing arguments are kept and only the priority key is added or overwritten. The
        // priority is stored before the optional check, so it is present even when that check
        // refuses.
        val args = baseDialogFragment.arguments ?: Bundle()
        args.putInt(
            "EXTRA_DIALOG_PRIORITY",
            group.priority
        )
        baseDialogFragment.arguments = args

        if (group.isShowOptional) {
            if (baseDialogFragment.hasHigherPriorityDialogs(fm)) {
                Logger2.debug("showDialogFragment: ${baseDialogFragment.javaClass.simpleName}($tag) will not be shown (since it is optional). There are higher priority dialog currently displayed")
                return false
            }
        }

        baseDialogFragment.mustShow(fm, tag)

        // Called after mustShow, with this activity, before true is reported.
        ViewUtils.executePendingTransactionsSafely(this)
        return true
    }

    /**
     * The same for the dialogs of the app's other base, [BaseDialogFragment]: shown unless the
     * FragmentManager can't commit or overlays are suppressed for [tag] (a group that bypasses
     * suppression still shows), with the group's priority in EXTRA_DIALOG_PRIORITY; an optional
     * group's dialog stays away while any other dialog is showing.
     */
    open fun showDialogFragment(
        baseDialogFragment: BaseDialogFragment,
        tag: String,
        group: OverlayPriority
    ): Boolean
    {
        val fm = supportFragmentManager
        if (fm.isDestroyed || fm.isStateSaved) {
            Logger2.debug("showDialogFragment: ${baseDialogFragment.javaClass.simpleName}($tag) supportFragmentManager isDestroyed or isStateSaved")
            return false
        }
        if (isOverlaySuppressed(tag) && !group.isBypassOverlaySuppression) {
            Logger2.debug("showDialogFragment: ${baseDialogFragment.javaClass.simpleName}($tag) isOverlaySuppressed group=$group")
            return false
        }
        val args = baseDialogFragment.arguments ?: Bundle()
        args.putInt(BaseDialogFragment.EXTRA_DIALOG_PRIORITY, group.priority)
        baseDialogFragment.arguments = args
        // Only fragments that are DialogFragments with a dialog currently showing block an
        // optional group. A DialogFragment whose dialog is null or hidden does not, and neither
        // does a plain fragment. Priority is not compared here.
        if (group.isShowOptional && fm.fragments.any { it is DialogFragment && it.dialog?.isShowing == true }) {
            Logger2.debug("showDialogFragment: ${baseDialogFragment.javaClass.simpleName}($tag) will not be shown (since it is optional)")
            return false
        }
        baseDialogFragment.mustShow(fm, tag)
        ViewUtils.executePendingTransactionsSafely(this)
        return true
    }

    open fun showLoadingDialog(hostFragmentTag: String)
    {
        // This base only shows a debug toast; subclasses override it with a real loading dialog.
        debugToast("showLoadingDialog: Not implemented")
    }

    fun showToast(sequence: CharSequence, interruptCurrentToast: Boolean) {
        toast(sequence, interruptCurrentToast)
    }

    override fun debugToast(sequence: CharSequence?, interruptCurrentToast: Boolean) {
        super.debugToast(sequence, interruptCurrentToast)
    }

    // Toasts are refused as soon as finish() is called, not only after destruction.
    override fun canShowToast(): Boolean {
        return !isFinishing
            && !isDestroyed
    }

    override fun setToast(toast: Toast?) {
        this.toast = toast
    }

    override fun getToast(): Toast? {
        return toast
    }

    override fun getToastContext(): Context {
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onDestroy() {
        // The toast is cancelled and cleared before the listeners are detached and super.onDestroy
        // runs.
        getToast()?.cancel()
        setToast(null)

        // Remove any global listeners in case this Activity
        // is being destroyed with UI events still in the queue
        globalLayoutListeners.toList().forEach { listener ->
            removeOnGlobalLayoutListener(listener)
        }
        // Both sets are copied before iterating, because each remove call also deletes from the
        // set being walked.
        focusChangeListeners.toList().forEach { listener ->
            removeOnGlobalFocusChangeListener(listener)
        }

        super.onDestroy()
    }

    protected fun addOnGlobalFocusChangeListener(listener: ViewTreeObserver.OnGlobalFocusChangeListener)
    {
        // Without a root view, the listener is only recorded and never attached.
        getContentRootView()?.viewTreeObserver?.let { vto ->
            ViewUtils.addFocusListener(vto, listener)
        }
        focusChangeListeners.add(listener)
    }

    protected fun addOnGlobalLayoutListener(listener: ViewTreeObserver.OnGlobalLayoutListener)
    {
        getContentRootView()?.viewTreeObserver?.let { vto ->
            ViewUtils.addLayoutListener(vto, listener)
        }
        globalLayoutListeners.add(listener)
    }

    // Returns false, queuing nothing, while there is no content view. Only the first add while no
    // listener is pending installs one; later adds just join the queue. For example, adding A then
    // B before any insets arrive installs one listener that runs A and B, logs a count of 2,
    // empties the queue and resets the flag, so adding C afterwards installs a fresh listener.
    fun addWindowInsetsListener(callback: (WindowInsets) -> Unit): Boolean {
        getContentView()?.let { view ->
            synchronized(insetsLockKey) {

                windowInsetsLambdas.add(callback)

                if (!applyingInsets) {

                    applyingInsets = true

                    view.setInsetsListener { _, insets, _ ->

                        synchronized(insetsLockKey) {

                            val count = windowInsetsLambdas.size

                            windowInsetsLambdas.forEach { l ->
                                try {
                                    // A throwing callback is logged, and the remaining callbacks
                                    // still run.
                                    l(insets)
                                } catch (e: Throwable) {
                                    Logger2.error(e)
                                }
                            }

                            windowInsetsLambdas.clear()
                            applyingInsets = false

                            Logger2.info("getStatusBarHeightPx: calling ${count} lambdas")
                        }
                    }
                }
            }

            return true
        }

        return false
    }

    open fun dismissLoadingDialog(hostFragmentTag: String)
    {
        debugToast("dismissLoadingDialog: Not implemented")
    }

    fun getContentView(): View? {
        return findViewById(android.R.id.content)
    }

    // Prefers the root of the view found by id. It falls back to the decor view's content view
    // only when that root is null.
    fun getContentRootView(): View? {
        val v1 = findViewById<View?>(android.R.id.content)
        val v2 = window.decorView.findViewById<View?>(android.R.id.content)
        return listOfNotNull(
            v1?.rootView,
            v2
        ).firstOrNull()
    }

    fun observeStatusBarHeight(
        callback: (Float) -> Unit)
    {
        // The callback runs once, on the next insets dispatch after this call, because the queue
        // is emptied after each dispatch. The top inset is stored per device rotation before the
        // callback gets it.
        addWindowInsetsListener { insets ->
            val px = ViewUtils.getTopInset(insets)
            ViewUtils.lastCalculatedStatusBarHeightPx[getDeviceRotation()] = px
            Logger2.info("getStatusBarHeightPx: heightPx=$px(${pxToDp(resources, px)}dp)")
            callback(px)
        }
    }

    fun getOverlayId(): Int? {
        return overlayId
    }

    private var toast: Toast? = null

    // True from the moment a listener is installed until its dispatch finishes.
    @Volatile private var applyingInsets = false
    private var overlayId: Int? = null

    // Callbacks waiting for the next insets dispatch, guarded together with applyingInsets by
    // insetsLockKey.
    private val windowInsetsLambdas = Collections.synchronizedList(
        ArrayList<(WindowInsets) -> Unit>()
    )

    private val insetsLockKey = "applyWindowsInsetsLock"

    // Listeners currently registered through the add methods, kept so onDestroy can detach them.
    private val globalLayoutListeners = mutableSetOf<ViewTreeObserver.OnGlobalLayoutListener>()
    private val focusChangeListeners = mutableSetOf<ViewTreeObserver.OnGlobalFocusChangeListener>()

    open fun isOverlaySuppressed(tag: String? = null): Boolean {
        return false
    }
}
