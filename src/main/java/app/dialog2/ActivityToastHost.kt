/*
 * Shows short toasts for a host that supplies a context and holds the last toast, and always shows
 * them on the main thread. Debug messages get a prefix and appear only when the context owns the
 * tester badge.
 */
package app.dialog2

import android.content.Context
import android.widget.Toast
import logging.Logger2
import app.util.isMainThread
import app.util.isTesterBadgeOwned
import app.util.normalizeWhitespace
import app.util.runOnMainThread as postToMain

interface ActivityToastHost {
  fun canShowToast(): Boolean

  fun getToastContext(): Context

  fun getToast(): Toast?

  fun setToast(toast: Toast?)

  fun toast(
    sequence: CharSequence?,
    force: Boolean = false
  ) {
    sequence ?: return

    if (!canShowToast()) {
      Logger2.info("toast: cannot show toast: $sequence")
      return
    }

    // A call from another thread is re-posted whole to the main thread, so the checks above run
    // again there.
    if (!isMainThread()) {
      postToMain { this.toast(sequence, force) }
      return
    }

    val showMsg = sequence.toString().normalizeWhitespace()

    if (showMsg.isEmpty()) {
      Logger2.info("toast: empty msg")
      return
    }

    Logger2.info("toast: $sequence")
    // Cancelling the stored toast first keeps only the newest message on screen.
    getToast()?.cancel()
    val newToast = Toast.makeText(getToastContext().applicationContext, showMsg, Toast.LENGTH_SHORT)
    setToast(newToast)
    newToast.show()
  }

  fun debugToast(
    sequence: CharSequence?,
    force: Boolean = false
  ) {
    sequence ?: return
    Logger2.debug(sequence.toString())
    if (getToastContext().isTesterBadgeOwned()) {
      if (sequence.isNotEmpty()) {
        toast(sequence.toString().withDebugPrefix(), force)
      }
    }
  }
}
