/*
 * Shows a short-lived banner drawn over other apps through the window manager, and posts a system
 * notification instead when overlay drawing is not permitted. The full show call moves itself onto
 * the app handler when it is off the main thread. It then inflates a new root view or reuses the
 * cached one, binds the title and body, wires click and swipe dismissal, and posts an auto-dismiss
 * on the shared main-looper handler. Dismissal first tags the root view as exiting, then runs the
 * exit animator, and only when that animator ends removes the view and clears the cache. Each
 * toast keeps its current animator in a view tag, so loading a new animator cancels the one before
 * it.
 */
package app.toast

import android.animation.Animator
import android.animation.AnimatorInflater
import android.app.Notification
import android.content.Context
import android.graphics.PixelFormat
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewManager
import android.view.WindowManager
import com.tallavik.android.core.NotLoggedInException
import logging.Logger2
import app.util.NotificationChannels
import app.util.NotificationHelper
import app.util.cancelNotifications
import app.util.createContentIntent
import app.util.hasOverlayPermission
import app.util.isMainThread
import app.util.notify
import app.util.now
import app.util.overlayWindowType
import app.util.removeCallbacksToken
import app.util.setSequenceOrHide
import com.daltanor.cortex.CortexApplication
import com.daltanor.cortex.R
import com.daltanor.cortex.exceptions.PermissionNotGrantedException
import com.daltanor.cortex.exceptions.WarningException
import com.daltanor.cortex.widget.PlainToast
import java.lang.ref.WeakReference
import app.toast.TouchGestureListener as ToastTouchListener

object OverlayToast {

    /** Whether the app may draw over other apps ([Context.hasOverlayPermission]). */
    private fun hasOverlayPermission(ctx: Context): Boolean = ctx.hasOverlayPermission

    /** [show] with [description] as the subtitle, shown for [duration] ms. */
    fun show(context: Context, title: String, description: String, duration: Long) =
        show(context, title, description, timeout = duration)

    private fun cancelNotifications(ctx: Context, notifId: Int) = ctx.cancelNotifications(notifId)

    private fun notify(ctx: Context, notification: Notification, importance: Int, notifId: Int) =
        ctx.notify(notification, importance, notifId)

    /**
     * Weak handle to the root view now attached, so a later call can reuse it or update it in
     * place. The exit animation's end callback clears it, but only while it still refers to the
     * view being removed.
     */
    private var cachedView: WeakReference<View>? = null
    /**
     * A single main-looper handler shared by every call. It carries both the auto-dismiss and the
     * notification-cancel callbacks, so work scheduled by one call sits beside work scheduled by
     * another.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Never throws: every failure goes to onError. If isUpdateExisting is set, the text is rebound
     * on the toast already showing and its earlier timer is left as it was. Clicks and swipes both
     * pass true to onDismiss, and the timer passes false.
     */
    fun show(
        ctx: Context, title: String, subtitle: String, timeout: Long = 3_000,
        isUpdateExisting: Boolean = false,
        swipeToDismiss: Boolean = true,
        onShown: (() -> Unit)? = null,
        onError: ((e: Throwable) -> Unit)? = null,
        dismissOnClick: (() -> Boolean)? = { true },
        onDismiss: ((dismissOnSwipe: Boolean) -> Unit)? = null
    ) {
        val app = ctx.applicationContext
        // A CortexApplication is needed because its appHandler is used to re-post calls made off
        // the main thread. Any other application gets onError and nothing is shown.
        if (app !is CortexApplication) {
            onError?.invoke(Exception("applicationContext is not CortexApplication"))
            return
        }

        // View and window-manager work must not run here, so the call re-posts itself with the
        // same arguments and returns at once.
        if (isMainThread().not()) {
            app.appHandler.post {
                show(
                    ctx, title, subtitle, timeout,
                    isUpdateExisting,
                    swipeToDismiss,
                    onShown,
                    onError,
                    dismissOnClick,
                    onDismiss
                )
            }
            return
        }

        try {
            // The check sits inside the try, so a missing permission reaches onError as
            // PermissionNotGrantedException.
            if (hasOverlayPermission(ctx).not()) {
                throw PermissionNotGrantedException("Missing overlay permission")
            }

            val wnd = getWindowManager(ctx) ?: throw Exception("No windows manager?")
            val existingView = cachedView?.get()
            // An update needs a live cached view. If the view was collected, or cleared when its
            // dismissal finished, the call fails instead of creating a new toast.
            if (isUpdateExisting && existingView == null) {
                throw WarningException("Cannot update existing toast")
            }

            var justNewlyCreated = false
            // A view in the middle of its exit animation is not reused. A new one is inflated
            // beside it, and the cache moves to the new view, so the old view's end callback
            // leaves the cache alone.
            val rootView = if (existingView == null || isExiting(existingView)) {
                LayoutInflater.from(ctx).inflate(R.layout.layout_top_toast, null, false).also { inflated ->
                    wnd.addView(inflated, createLayoutParams())
                    justNewlyCreated = true
                    inflated.findViewById<PlainToast?>(R.id.toast)?.also {
                        // Only a freshly added view gets the enter animation; a reused view just
                        // takes the new text.
                        loadEnterAnimator(it, app).start()
                    }
                    cachedView = WeakReference(inflated)
                }
            } else {
                existingView
            }

            val toast = rootView.findViewById<PlainToast?>(R.id.toast)
                ?: throw IllegalStateException("Has no toast in layout")

            Logger2.debug("plainToast: ($title, $subtitle)")
            toast.tvTitle.setSequenceOrHide(title)
            toast.tvBody.setSequenceOrHide(subtitle)
            // The listener is replaced on every call, so on a reused view the latest callbacks
            // win. A click whose predicate returns false leaves the toast in place.
            if (dismissOnClick != null) {
                toast.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(clicked: View?) {
                        if (dismissOnClick()) {
                            Logger2.debug("setOnClickListener: Toast clicked dismissing: $title")
                            mainHandler.removeCallbacksToken()
                            animateDismiss(wnd, rootView, toast)
                            Logger2.debug("setOnClickListener: onDismiss(${onDismiss?.hashCode()})")
                            onDismiss?.invoke(true)
                        } else {
                            Logger2.debug("setOnClickListener: Toast clicked but not dismiss: $title")
                        }
                    }
                })
            } else {
                // Clears any click listener that an earlier call set on a reused view.
                toast.setOnClickListener(null)
            }

            if (swipeToDismiss) {
                setSwipeTouchListener(toast, onSwipeTop = {
                    Logger2.debug("setSwipeTopListener: onSwipeTop")
                    mainHandler.removeCallbacksToken()
                    animateDismiss(wnd, rootView, toast)
                    Logger2.debug("setSwipeTopListener: onDismiss(${onDismiss?.hashCode()})")
                    onDismiss?.invoke(true)
                })
            } else {
                setSwipeTouchListener(toast, onSwipeTop = null)
            }

            Logger2.debug("autoDismiss: isUpdateExisting=$isUpdateExisting, isNewlyInflated=$justNewlyCreated")
            // Example: a call with timeout 3000 shows the toast and posts its dismiss for 3 s. A
            // second call with isUpdateExisting at 1 s reuses the view and posts nothing, so the
            // new text goes away at the original 3 s.
            if (isUpdateExisting && justNewlyCreated.not()) {
                Logger2.debug("autoDismiss: Not needed.")
            } else {
                Logger2.debug("autoDismiss: Starts in ${timeout}ms")
                mainHandler.removeCallbacksToken()
                val start = now()
                mainHandler.postDelayed({
                    animateDismiss(wnd, rootView, toast)
                    Logger2.debug("autoDismiss: After ${now() - start}ms. From ($title, $subtitle)")
                    onDismiss?.invoke(false)
                }, timeout)
            }

            // Runs as soon as the view is set up, before the enter animation finishes.
            onShown?.invoke()
        } catch (e: Throwable) {
            // A not-logged-in error is kept out of the error log but is still passed to onError.
            if (e.isNotLoggedIn.not()) {
                Logger2.error(e)
            }

            onError?.invoke(e)
        }
    }

    /**
     * Overlay when permitted, otherwise a notification that is cancelled after timeout ms. Neither
     * onShown nor onError is forwarded, so overlay failures are only logged. Here dismissOnClick
     * defaults to null, so clicks do nothing unless a predicate is given.
     */
    fun showNotification(
        ctx: Context, title: String, subtitle: String, timeout: Long = 3_000,
        isUpdateExisting: Boolean = false,
        swipeToDismiss: Boolean = true,
        notifChannelId: String = NotificationChannels.defaultChannelId,
        notifId: Int = 8000,
        dismissOnClick: (() -> Boolean)? = null,
        onDismiss: ((dismissOnSwipe: Boolean) -> Unit)? = null
    ) {
        // Runs first on both paths, so an earlier notification with the same id does not linger
        // beside a new overlay.
        cancelNotifications(ctx, notifId)

        if (hasOverlayPermission(ctx)) {
            show(ctx, title, subtitle, timeout, isUpdateExisting, swipeToDismiss,
                dismissOnClick = dismissOnClick,
                onDismiss = onDismiss
            )
        } else {
            notify(
                ctx, NotificationHelper.build2(
                    ctx,
                    notifChannelId,
                    title,
                    subtitle,
                    ctx.createContentIntent(),
                    R.drawable.ic_notification,
                    autoCancel = true
                ), 4, notifId
            )

            // This check only guards the delayed cancel; the notification has already been posted
            // by this point.
            val app = ctx.applicationContext
            if (app !is CortexApplication) {
                return
            }

            mainHandler.postDelayed({
                cancelNotifications(app, notifId)
            }, timeout)
        }
    }

    /**
     * Cancels the animator stored in the toast's tag and clears any view animation, so enter and
     * exit never drive the same view together.
     */
    private fun cancelAnimator(toast: PlainToast) {
        (toast.getTag(R.id.animator) as? Animator)?.cancel()
        toast.clearAnimation()
    }

    /**
     * Android also calls onAnimationEnd after a cancel, so onEnded runs whether the animator
     * finishes or is cancelled.
     */
    private fun loadEnterAnimator(
        toast: PlainToast, ctx: Context,
        onEnded: ((Animator) -> Unit)? = null
    ): Animator {
        cancelAnimator(toast)
        return AnimatorInflater.loadAnimator(ctx, R.animator.plaintoast_enter)
            .apply {
                setTarget(toast)
                onEnded?.also { addListener(object : Animator.AnimatorListener {
                    override fun onAnimationEnd(animation: Animator) { it(animation) }
                    override fun onAnimationStart(animation: Animator) { }
                    override fun onAnimationCancel(animation: Animator) { }
                    override fun onAnimationRepeat(animation: Animator) { }
                }) }

                // Kept in the tag so the next animator loaded for this toast can cancel this one.
                toast.setTag(R.id.animator, this)
            }
    }

    /**
     * Same setup as the enter animator. Because onEnded also fires on cancel, an exit animator cut
     * short by another dismissal still removes its view.
     */
    private fun loadExitAnimator(
        toast: PlainToast, ctx: Context,
        onEnded: ((Animator) -> Unit)? = null
    ): Animator {
        cancelAnimator(toast)
        return AnimatorInflater.loadAnimator(ctx, R.animator.plaintoast_exit)
            .apply {
                setTarget(toast)
                onEnded?.also { addListener(object : Animator.AnimatorListener {
                    override fun onAnimationEnd(animation: Animator) { it(animation) }
                    override fun onAnimationStart(animation: Animator) { }
                    override fun onAnimationCancel(animation: Animator) { }
                    override fun onAnimationRepeat(animation: Animator) { }
                }) }

                toast.setTag(R.id.animator, this)
            }
    }

    /**
     * Full width at the top with wrap-content height. The window never takes key focus, and
     * touches outside it pass to the windows behind.
     */
    private fun createLayoutParams(gravity: Int = Gravity.TOP or Gravity.FILL_HORIZONTAL): WindowManager.LayoutParams {
        return WindowManager.LayoutParams().apply {
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.WRAP_CONTENT
            type = overlayWindowType()
            format = PixelFormat.TRANSLUCENT
            flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
            this.gravity = gravity
        }
    }

    /**
     * Can run more than once on the same view, for example after a click and then again from the
     * timer. Each run cancels the previous exit animator, whose end callback then removes the
     * view, so later removals fail and are logged. Errors are logged here rather than rethrown
     * because callers are handlers and listeners.
     */
    private fun animateDismiss(wnd: WindowManager, rootView: View, toast: PlainToast) {
        try {
            // Marked before animating, so a show call arriving during the exit inflates a fresh
            // view instead of reusing this one.
            setExiting(rootView, true)
            loadExitAnimator(toast, rootView.context) {
                removeViewSafely(wnd, rootView)
                // A newer toast may already be cached; only a cache that still refers to this view
                // is cleared.
                if (cachedView?.get() == rootView) {
                    cachedView = null
                }
            }.start()
        } catch (e: Throwable) {
            Logger2.error(e)
        }
    }

    /**
     * removeView throws when the view is no longer attached, as on a second removal of the same
     * view; the error is logged and swallowed.
     */
    private fun removeViewSafely(wnd: ViewManager, view: View) {
        try {
            wnd.removeView(view)
        } catch (e: Throwable) {
            Logger2.error(e)
        }
    }

    private fun setExiting(view: View, isExiting: Boolean) {
        view.setTag(R.id.is_exiting, isExiting)
    }

    // Installs a swipe-to-top listener on the view, or clears it when no callback is given
    private fun setSwipeTouchListener(view: View, onSwipeTop: (() -> Unit)?) {
        if (onSwipeTop == null) {
            Logger2.debug("setOnTouchListener null ")
            view.setOnTouchListener(null)
        } else {
            Logger2.debug("setOnTouchListener with ToastTouchListener")
            view.setOnTouchListener(object : ToastTouchListener(view.context) {
                override fun onSwipeUp() {
                    Logger2.debug("setOnTouchListener: onSwipeTop")
                    onSwipeTop.invoke()
                }
            })
        }
    }

    private fun isExiting(view: View): Boolean {
        // A missing tag reads as null, and null == true is false, so a view that was never tagged
        // counts as not exiting.
        return view.getTag(R.id.is_exiting) == true
    }

    private fun getWindowManager(ctx: Context): WindowManager? {
        // The safe cast yields null for an unexpected service type, and show turns that null into
        // an exception.
        return ctx.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
    }
}

/** True for the account library's not-logged-in error. */
private val Throwable.isNotLoggedIn: Boolean
    get() = this is NotLoggedInException

/** The app's default notification channel. */
private val NotificationChannels.defaultChannelId: String
    get() = NotificationChannels.DEFAULT_NOTIFICATION_CHANNEL_ID
