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
import com.daltanor.cortex.R
import com.daltanor.cortex.ui.base.BaseAnimatorListener
import com.daltanor.cortex.utils.fadeOutAnimator
import com.daltanor.cortex.utils.findChildrenByTag
import com.daltanor.cortex.utils.setMarginDp
import com.daltanor.cortex.utils.visible
import timber.log.Timber

/**
 * A custom [FrameLayout] for control and display of [CortexToast]s.
 */
class CortexToastLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {
    private var lastAddTime = 0L

    /**
     * Lazy, so the lookup runs after init has inflated the layout.
     */
    private val llToasts by lazy { findViewById<LinearLayout>(R.id.ll_toasts) }

    /**
     * Spaces toast additions at least MIN_CONSECUTIVE_TOAST_DELAY_MS apart, on the uptimeMillis
     * clock that sendMessageAtTime uses. Example with 500 ms: calls at 1000, 1200 and 1300 get
     * 1000, 1500 and 2000. A later call at 3000 is more than 500 ms past 2000, so it gets 3000.
     */
    private fun calculateAddTime(): Long {
        val now = SystemClock.uptimeMillis()
        val offset = MIN_CONSECUTIVE_TOAST_DELAY_MS
        if (lastAddTime == 0L) {
            lastAddTime = now
        } else {
            if (now - lastAddTime > offset) {
                lastAddTime = now
            } else {
                // Calls inside the window queue behind the last slot rather than behind "now", so
                // a burst is released one toast per 500 ms.
                lastAddTime += offset
            }
        }
        return lastAddTime
    }

    init {
        inflate(context, R.layout.layout_cortex_toasts, this)
    }

    private val dismissToastHandler = Handler()
    private val showToastHandler = Handler {
        // The message object is the deferred add lambda. Any other object is ignored, and the
        // message still counts as handled.
        val toastFun = it.obj as? (() -> Unit)
        toastFun?.invoke()
        true
    }

    /** [View.fadeOutAnimator] of the given toast view. */
    private fun fadeOutAnimator(view: View): Animator = view.fadeOutAnimator()

    private fun removeCortexToast(view: View, animate: Boolean = true) {
        if (animate) {
            fadeOutAnimator(view).apply {
                addListener(object : BaseAnimatorListener() {
                    override fun onAnimationEnd(animation: Animator) {
                        // Called again without animation once the fade ends, so the view is
                        // removed only after it has faded.
                        removeCortexToast(view, false)
                    }
                })
            }.start()
        } else {
            llToasts.removeView(view)
            // Hides the whole layout when the last toast is gone.
            updateVisibility()
        }
    }

    private fun updateVisibility() {
        visibility = if (llToasts.childCount == 0) View.GONE else View.VISIBLE
    }

    /**
     * Shows a loading [CortexToast].
     * @param instanceToken A unique string to generate a unique [CortexToast].
     * @param obj Any type of data that needs to be passed to [onDismiss].
     * @param titleText The title of this toast.
     * @param showCloseAfter Delay before the close button is displayed.
     * @param autoCloseAfter Timeout to automatically close the toast.
     * @param onDismiss Callback when the toast is dismissed.
     */
    fun <T> showLoadingToast(
        instanceToken: String,
        obj: T,
        titleText: CharSequence,
        showCloseAfter: Long,
        autoCloseAfter: Long,
        onDismiss: (obj: T) -> Unit = {},
    ) {
        // Do not show toast if showing
        if (isToastShowing(instanceToken)) {
            Timber.w("Toast for $instanceToken is already showing.")
            return
        }

        val cortexToast = CortexToast(context)
        var finished = false
        fun dismissToast() {
            if (finished) return
            finished = true
            removeCortexToast(cortexToast)
            onDismiss.invoke(obj)
            // The auto-close message carries instanceToken as its obj, so this cancels it. Without
            // this, a manual dismiss would be followed by a second dismissToast and a second
            // onDismiss.
            dismissToastHandler.removeCallbacksAndMessages(instanceToken)
        }

        cortexToast.apply {
            showActionButton = false
            title = titleText
            onDismissClicked = View.OnClickListener {
                Timber.v("onDismissClicked: $instanceToken")
                dismissToast()
            }
            setOnClickListener { attemptDismiss() }
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
            ).apply { gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM }
            setMarginDp(bottom = 16.0f)
            progressBarVisible = true
            setTag(R.id.toast_id, instanceToken)
        }

        val addActualToast = {
            llToasts.addView(cortexToast, calculateNewToastIndex(cortexToast))
            cortexToast.delayCloseVisibility(showCloseAfter)
            dismissToastHandler.postDelayedInternal(
                { dismissToast() },
                instanceToken,
                autoCloseAfter,
            )
            visible()
        }

        // Loading toasts skip the 500 ms spacing and are added immediately.
        addActualToast.invoke()
    }

    /**
     * Shows a CortexToast with custom properties and callbacks. Note: For a loading Cortex Toast
     * please see [showLoadingToast].
     * @param instanceToken A unique string to generate a unique [CortexToast]
     * @param obj Any type of data that needs to be passed to [onAction] and [onDismiss]
     * @param iconUrl The url of the image to be used in this toast.
     * @param defaultIcon The default image for this toast, or null if none should be set.
     * @param showActionButton True, if the action button should be shown, false otherwise.
     * @param actionButtonText Text of the action button.
     * @param titleText The title of this toast.
     * @param autoCloseAfter How long should this toast be visible in milliseconds.
     * @param onAction Callback when the action button is clicked.
     * @param onDismiss Callback when the toast is dismissed.
     */
    fun <T> showToast(
        instanceToken: String,
        obj: T,
        iconUrl: String?,
        defaultIcon: Drawable?,
        showActionButton: Boolean = true,
        actionButtonText: CharSequence,
        titleText: CharSequence,
        autoCloseAfter: Long,
        onAction: (obj: T) -> Unit = {},
        onDismiss: (obj: T) -> Unit = {},
    ) {
        // Do not show toast if showing
        if (isToastShowing(instanceToken)) {
            Timber.w("Toast for $instanceToken is already showing.")
            return
        }

        val cortexToast = CortexToast(context)
        var finished = false
        fun dismissToast() {
            if (finished) return
            finished = true
            removeCortexToast(cortexToast)
            onDismiss.invoke(obj)
            dismissToastHandler.removeCallbacksAndMessages(instanceToken)
        }

        fun actionToast() {
            if (finished) return
            finished = true
            removeCortexToast(cortexToast)
            onAction.invoke(obj)
            dismissToastHandler.removeCallbacksAndMessages(instanceToken)
        }

        cortexToast.apply {
            this.showActionButton = showActionButton
            this.actionText = actionButtonText
            this.title = titleText

            onDismissClicked = View.OnClickListener {
                Timber.v("onDismissClicked: $instanceToken")
                dismissToast()
            }
            onActionClicked = View.OnClickListener {
                Timber.v("onClaimClicked: $instanceToken")
                actionToast()
            }
            setOnClickListener {
                // A tap on the toast body behaves like the action button when one is shown, and
                // like dismiss otherwise.
                if (showActionButton) onActionClicked?.onClick(it) else onDismissClicked?.onClick(it)
            }
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
            ).apply { gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM }

            setMarginDp(bottom = 16.0f)
            setTag(R.id.toast_id, instanceToken)
        }

        val addActualToast = {
            llToasts.addView(cortexToast, calculateNewToastIndex(cortexToast))
            if (defaultIcon != null) cortexToast.setIconDrawable(defaultIcon)
            if (!iconUrl.isNullOrEmpty()) cortexToast.iconImageUrl = iconUrl

            dismissToastHandler.postDelayedInternal(
                { dismissToast() },
                instanceToken,
                autoCloseAfter,
            )
            visible()
        }

        val addTime = calculateAddTime()
        if (addTime == 0L) {
            addActualToast.invoke()
        } else {
            // The token's hash is the message "what", so an unshown toast still queued for the
            // same token is replaced by this one. isToastShowing only sees toasts already added to
            // llToasts, so it cannot catch a queued one.
            val toastId = instanceToken.hashCode()
            showToastHandler.removeMessages(toastId)

            val message = Message().apply {
                this.obj = addActualToast
                what = toastId
            }
            // The absolute time comes from calculateAddTime, which uses SystemClock.uptimeMillis,
            // the same base this call expects.
            showToastHandler.sendMessageAtTime(message, addTime)
        }
    }

    /** Calculates the index of the [newToast], so they are always at the top before any progress [CortexToast]. */
    private fun calculateNewToastIndex(newToast: CortexToast): Int {
        // Plain toasts go before the first progress toast. Progress toasts, or any toast when none
        // has a progress bar, are appended at the end.
        if (!newToast.hasProgressBar) {
            llToasts.children.forEachIndexed { index, view ->
                if ((view as? CortexToast)?.hasProgressBar == true) return index
            }
        }

        return llToasts.childCount
    }

    private fun isToastShowing(instanceToken: String) = llToasts.findChildrenByTag(R.id.toast_id, instanceToken).isNotEmpty()

    /**
     * Dismisses any toast that has the same [instanceToken]. A toast that does not handle the dismiss itself
     * is removed from the layout.
     * @param instanceToken Dismisses the toast with the same [instanceToken] set in [showToast] or [showLoadingToast].
     * @return If a toast was dismissed as a result.
     */
    @MainThread
    fun dismissToast(instanceToken: String): Boolean {
        val view = llToasts.findChildrenByTag(R.id.toast_id, instanceToken).firstOrNull()
        // Null when no toast matches the token. If a matching view does not handle the dismiss
        // itself, it is faded out here instead.
        var handled = (view as? CortexToast)?.attemptDismiss()
        if (handled != true && view != null) {
            removeCortexToast(view)
            handled = true
        }
        return handled == true
    }

    fun hasToasts() = llToasts.childCount > 0

    override fun onDetachedFromWindow() {
        llToasts.children.forEach {
            it.clearAnimation()
        }

        super.onDetachedFromWindow()
        // Pending auto-close and queued show messages are dropped. Toasts still queued are never
        // added, and their onDismiss never runs.
        dismissToastHandler.removeCallbacksAndMessages(null)
        showToastHandler.removeCallbacksAndMessages(null)
    }

    companion object {
        const val MIN_CONSECUTIVE_TOAST_DELAY_MS = 500L
    }
}

/** Posts [runnable] with [token] as its message object, so it can be cancelled via removeCallbacksAndMessages. */
private fun Handler.postDelayedInternal(runnable: Runnable, token: Any?, delayMillis: Long) {
    // The runnable becomes the message callback. The token goes in obj so
    // removeCallbacksAndMessages(token) can match it.
    val message = Message.obtain(this, runnable)
    message.obj = token
    sendMessageDelayed(message, delayMillis)
}
