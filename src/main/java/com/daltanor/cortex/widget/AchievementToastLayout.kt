/*
 * Hosts a vertical stack of toast views, inflated from a layout, and shows the container only
 * while the stack has children. Plain toasts are added at once, while action toasts pass through
 * nextDispatchTime and a Handler so that bursts are spaced out. Each toast is tagged with its
 * instance token, which blocks duplicates, lets dismissToast find it and keys its timed
 * auto-dismiss on mainHandler. A per-toast finished flag makes the dismiss and action paths run
 * their callbacks at most once, and detaching from the window drops every pending post on both
 * handlers.
 */
package com.daltanor.cortex.widget

import android.animation.Animator
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Message
import android.os.SystemClock
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.annotation.MainThread
import androidx.core.view.children
import com.daltanor.cortex.ui.base.BaseAnimatorListener as AnimatorEndListener
import app.util.fadeOut
import app.util.filterChildrenByTag
import app.util.postDelayedWithToken
import app.util.removeCallbacksToken
import app.util.setCornerRadiusDp
import app.util.show
import com.daltanor.cortex.R
import com.daltanor.cortex.widget.AchievementToastView as ToastView
import logging.Logger2

class AchievementToastLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        /**
         * Minimum spacing in milliseconds between dispatched action toasts.
         */
        private const val DELAY_BEFORE_NEXT_TOAST = 500L
    }

    private val llToasts: LinearLayout by lazy { findViewById(R.id.ll_toasts) }
    private val mainHandler: Handler = Handler()
    private var lastToastTime: Long = 0

    /**
     * Runs a deferred show whose function travels in msg.obj; messages whose obj is not a () ->
     * Unit are consumed and ignored.
     */
    private val delayHandler = Handler { msg ->
        val callback = msg.obj as? () -> Unit
        callback?.invoke()
        return@Handler true
    }

    init {
        View.inflate(context, R.layout.layout_cortex_toasts, this)
    }

    /** [View.fadeOut] of the given toast view. */
    private fun fadeOut(view: View): Animator = view.fadeOut()

    /** Drops every pending callback and message of [handler]. */
    private fun removeCallbacksToken(handler: Handler) = handler.removeCallbacksToken()

    /** Runs [block] on [handler] after [delayMs], under [token] so it can be cancelled. */
    private fun postDelayedWithToken(handler: Handler, token: Any, delayMs: Long, block: () -> Unit) =
        handler.postDelayedWithToken(token, delayMs, r = Runnable(block))

    private fun updateVisibility() {
        // GONE when empty so the layout takes no space without toasts.
        visibility = if (llToasts.childCount == 0) GONE else VISIBLE
    }

    // Spaces consecutive toasts at least DELAY_BEFORE_NEXT_TOAST apart.
    private fun nextDispatchTime(): Long {
        // uptimeMillis matches the time base of Handler.sendMessageAtTime used in showActionToast.
        val now = SystemClock.uptimeMillis()
        if (lastToastTime == 0L) {
            lastToastTime = now // Show the first toast immediately
        } else if (now - lastToastTime > DELAY_BEFORE_NEXT_TOAST) {
            lastToastTime = now // Reset the dispatch time
        } else {
            // Example: last dispatch at 1000, request at 1200 gives 200 ≤ 500, so this toast is
            // scheduled for 1500; a request at 1600 instead resets to 1600 and shows at once.
            lastToastTime += DELAY_BEFORE_NEXT_TOAST
        }

        return lastToastTime
    }

    // Toasts without a progress bar go before the first one that has one.
    private fun findInsertIndex(toast: ToastView): Int {
        // Example: children [no bar, bar, bar] and a new toast without a bar gives index 1; a
        // toast with a bar always goes to the end.
        if (!toast.hasProgressBar) {
            llToasts.children.forEachIndexed { index, view ->
                if ((view as? ToastView)?.hasProgressBar == true) {
                    return index
                }
            }
        }
        return llToasts.childCount
    }

    private fun hasToast(instanceToken: String): Boolean {
        return llToasts.filterChildrenByTag(R.id.toast_id, instanceToken).isNotEmpty()
    }

    private fun removeToast(view: View, animate: Boolean) {
        // On fade end this calls itself with animate false, so the view is removed and visibility
        // updated only after the animation.
        if (animate) {
            fadeOut(view)
                .apply {
                    addListener(object : AnimatorEndListener() {
                        override fun onAnimationEnd(animator: Animator) {
                            removeToast(view, false)
                        }
                    })
                }
                .start()
        } else {
            llToasts.removeView(view)
            updateVisibility()
        }
    }

    /**
     * animate only decides whether pending delayed shows are cancelled; the views themselves are
     * always removed at once.
     */
    fun clearAll(animate: Boolean) {
        if (animate) {
            removeCallbacksToken(delayHandler)
        }
        // Copied to a list first because removing views while walking the live children sequence
        // would skip some.
        llToasts.children.toList().forEach {
            removeToast(it, false)
        }
    }

    @MainThread
    fun dismissToast(instanceToken: String): Boolean {
        // Returns false only when no child has this token; otherwise the toast is dismissed its
        // own way or, if that fails or it is not a ToastView, faded out and removed.
        val result = llToasts.filterChildrenByTag(R.id.toast_id, instanceToken)
            .firstOrNull()
        val toastView = result as? ToastView
        val dismissed = toastView?.tryDismiss()
        if (dismissed != true && result != null) {
            removeToast(result, true)
            return true
        }
        return dismissed == true
    }

    fun hasToasts(): Boolean {
        return llToasts.childCount > 0
    }

    override fun onDetachedFromWindow() {
        llToasts.children.forEach {
            it.clearAnimation()
        }
        super.onDetachedFromWindow()
        // Cancels queued action-toast shows and timed dismissals, so their onDismiss callbacks
        // will not fire from the timers.
        mainHandler.removeCallbacksAndMessages(null)
        delayHandler.removeCallbacksAndMessages(null)
    }

    fun <T> showToast(
        instanceToken: String,
        data: T,
        titleText: CharSequence,
        autoDismissTimeout: Long,
        waitBeforeDismiss: Long,
        onDismiss: (T) -> Unit,
    ) {
        // Only views already added are checked, so one token can have one visible toast.
        if (hasToast(instanceToken)) {
            Logger2.w("Toast for $instanceToken is already showing.")
            return
        }

        val toastView = ToastView(context)
        var finished = false
        // finished guards against the button, the timer and other paths each invoking onDismiss;
        // only the first call acts.
        val dismissToast: () -> Unit = {
            if (!finished) {
                finished = true
                removeToast(toastView, true)
                onDismiss(data)
                // Cancels the timed dismissal posted under this token so it cannot fire after a
                // manual dismiss.
                mainHandler.removeCallbacksAndMessages(instanceToken)
            }
        }

        toastView.apply {
            setShowActionButton(false)
            this.title = titleText
            onDismissClicked = View.OnClickListener {
                Logger2.i("onDismissClicked: $instanceToken")
                dismissToast()
            }
            // Tapping the body asks the view to dismiss itself instead of calling dismissToast
            // directly.
            setOnClickListener {
                tryDismiss()
            }
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
            ).apply {
                gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
            }
            setCornerRadiusDp(radius = 16f)
            setProgressBarVisible(true)
            setTag(R.id.toast_id, instanceToken)
        }

        // Plain toasts are shown immediately and do not go through nextDispatchTime spacing.
        fun showToastTask() {
            llToasts.addView(toastView, findInsertIndex(toastView))
            toastView.scheduleAutoDismiss(millis = autoDismissTimeout)
            // Second, token-keyed timer that forces dismissToast after waitBeforeDismiss,
            // independent of the view's own auto-dismiss.
            postDelayedWithToken(mainHandler, instanceToken, waitBeforeDismiss) {
                dismissToast()
            }
            show()
        }

        showToastTask()
    }

    fun <T> showActionToast(
        instanceToken: String,
        data: T,
        imageUrl: String?,
        drawable: Drawable?,
        showActionButton: Boolean,
        actionButtonText: CharSequence,
        titleText: CharSequence,
        waitBeforeDismiss: Long,
        onAction: (T) -> Unit,
        onDismiss: (T) -> Unit,
    ) {
        if (hasToast(instanceToken)) {
            Logger2.w("Toast for $instanceToken is already showing.")
            return
        }

        val toastView = ToastView(context)
        var finished = false
        val dismissToast: () -> Unit = {
            if (!finished) {
                finished = true
                removeToast(toastView, true)
                onDismiss(data)
                mainHandler.removeCallbacksAndMessages(instanceToken)
            }
        }
        // Same once-only guard as dismissToast, sharing one finished flag so action and dismiss
        // exclude each other.
        val actionToast: () -> Unit = {
            if (!finished) {
                finished = true
                removeToast(toastView, true)
                onAction(data)
                mainHandler.removeCallbacksAndMessages(instanceToken)
            }
        }

        toastView.apply {
            setShowActionButton(showActionButton)
            this.actionText = actionButtonText
            this.title = titleText
            onDismissClicked = View.OnClickListener {
                Logger2.i("onDismissClicked: $instanceToken")
                dismissToast()
            }
            onActionClicked = View.OnClickListener {
                Logger2.i("onClaimClicked: $instanceToken")
                actionToast()
            }
            // A tap anywhere on the toast acts as the action button when it is shown, otherwise as
            // dismiss.
            setOnClickListener {
                if (showActionButton) {
                    onActionClicked
                } else {
                    onDismissClicked
                }?.onClick(it)
            }
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
            ).apply {
                gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
            }
            setCornerRadiusDp(radius = 16f)
            setTag(R.id.toast_id, instanceToken)
        }

        fun showActionTask() {
            llToasts.addView(toastView, findInsertIndex(toastView))
            drawable?.let {
                toastView.setIconDrawable(it)
            }
            // Empty URLs are ignored, leaving any drawable set just before as the icon.
            imageUrl?.takeIf { it.isNotEmpty() }?.let {
                toastView.iconImageUrl = imageUrl
            }
            postDelayedWithToken(mainHandler, instanceToken, waitBeforeDismiss) {
                dismissToast()
            }
            show()
        }

        // Also advances lastToastTime, so each call reserves the next spacing slot even if
        // replaced later.
        val nextDispatch = nextDispatchTime()
        if (nextDispatch == 0L) {
            showActionTask()
        } else {
            val token = instanceToken.hashCode()
            // A second request for the same token before it shows replaces the queued one, since
            // hasToast cannot see toasts not yet added.
            delayHandler.removeMessages(token)
            val msg = Message().also {
                it.obj = ::showActionTask
                it.what = token
            }
            // Delivered at an absolute uptime, so a toast scheduled at 1500 waits until that
            // uptime even if others were cancelled.
            delayHandler.sendMessageAtTime(msg, nextDispatch)
        }
    }
}
