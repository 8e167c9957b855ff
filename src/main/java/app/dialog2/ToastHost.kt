/*
 * Gives any implementer default toast methods, which act only when the implementer is a Fragment;
 * other implementers do nothing. The host activity decides the route: a BaseDialogActivity uses
 * its own showToast, while any other ActivityToastHost gets a plain short Toast.
 */
package app.dialog2

import android.widget.Toast
import androidx.fragment.app.Fragment
import logging.Logger2
import app.util.isMainThread
import app.util.normalizeWhitespace
import app.util.runOnMainThread as postToMain

interface ToastHost {
    fun toast(sequence: CharSequence, interruptCurrentToast: Boolean = false) {
        asFragment()?.run {
            // Fragments that are detached or not added only log the text.
            if (!isDetached && isAdded) {
                if (!isMainThread()) {
                    // Defer to main thread
                    postToMain { this@ToastHost.toast(sequence, interruptCurrentToast) }
                    return
                }

                val ctx = context
                val fragmentActivity = activity

                (fragmentActivity as? ActivityToastHost)?.apply {
                    if (canShowToast()) {
                        if (this is BaseDialogActivity) {
                            this.showToast(sequence, interruptCurrentToast)
                        } else if (ctx != null) {
                            // Whitespace in the text is normalized before display, and the
                            // interrupt flag is not used on this path.
                            Toast.makeText(ctx, sequence.toString().normalizeWhitespace(), Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            } else {
                Logger2.info("toast: cannot show toast: $sequence")
            }
        }
    }

    /**
     * Shows nothing unless the host activity is a BaseDialogActivity that can show toasts.
     */
    fun debugToast(sequence: CharSequence, interruptCurrentToast: Boolean = false) {
        (asFragment()?.activity as? ActivityToastHost)?.run {
            if (canShowToast() && this is BaseDialogActivity) {
                this.debugToast(sequence, interruptCurrentToast)
            }
        }
    }

    private fun asFragment(): Fragment?
        = (this as? Fragment)
}
