/*
 * Shows an AppCompat alert dialog whose button clicks decide whether it closes. The dialog is
 * built with null button listeners, and once it is shown the real ones are attached straight to
 * the buttons. Each ConfirmClickListener then returns true to dismiss through dismissDialogSafely,
 * or false to keep the dialog open.
 */
package app.util

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import androidx.annotation.MainThread
import androidx.appcompat.app.AlertDialog
import com.daltanor.cortex.R
import logging.Logger2

/**
 * This is the default positive listener, and returning true makes every positive click dismiss the
 * dialog.
 */
private fun alwaysAccept(dialog: DialogInterface, which: Int): Boolean = true

@MainThread
fun Activity.showAndroidAlertDialog(
    title: String,
    message: String,
    posText: String,
    posListener: ConfirmClickListener = ConfirmClickListener(::alwaysAccept),
    negText: String? = null,
    negListener: ConfirmClickListener? = null,
    dismissListener: DialogInterface.OnDismissListener? = null,
    cancelable: Boolean = false
): AlertDialog? {
    var alertDialog: AlertDialog? = null

    // A finishing or destroyed activity gets no dialog, and the function returns null.
    if (!isFinishing && !isDestroyed) {
        Logger2.debug("showAndroidAlertDialog(${this.hashCode()}): building dialog")
        Logger2.debug("showAndroidAlertDialog(${this.hashCode()}): posListener hash = ${posListener.hashCode()}")
        Logger2.debug("showAndroidAlertDialog(${this.hashCode()}): negListener hash = ${negListener?.hashCode()}")
        Logger2.debug("showAndroidAlertDialog(${this.hashCode()}): dismissListener hash = ${dismissListener.hashCode()}")

        // With cancelable false by default, back presses and outside taps don't close the dialog.
        val builder = AlertDialog.Builder(this, R.style.RazerAlertDialog)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(posText, null)
            .setCancelable(cancelable)

        if (negText != null) {
            builder.setNegativeButton(negText, null)
        }
        if (dismissListener != null) {
            builder.setOnDismissListener(dismissListener)
        }

        alertDialog = builder.create()
        // The show listener captures this non-null val instead of the nullable var.
        val dialog = alertDialog

        // Button listeners are attached once shown so that clicks don't auto-dismiss the dialog
        alertDialog.setOnShowListener {
            attachButtonListeners(
                dialog,
                this,
                posListener,
                negListener,
                it
            )
        }

        alertDialog.show()
    }

    return alertDialog
}

private fun attachButtonListeners(
    alertDialog: AlertDialog,
    activity: Activity,
    posListener: ConfirmClickListener,
    negListener: ConfirmClickListener?,
    dialogInterface: DialogInterface
) {
    // getButton only finds the buttons after show, which is why this runs from the show listener.
    // A button that was never added comes back null and is skipped.
    alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)?.apply {
        setOnClickListener { onPositiveClick(activity, posListener, alertDialog, it) }
    }
    alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE)?.apply {
        setOnClickListener { onNegativeClick(activity, negListener, alertDialog, it) }
    }
}

private fun onPositiveClick(
    activity: Activity,
    posListener: ConfirmClickListener,
    alertDialog: AlertDialog,
    it: View
) {
    Logger2.debug("showAndroidAlertDialog(${activity.hashCode()}): AlertDialog.BUTTON_POSITIVE: clicked: listenerHash=${posListener.hashCode()} ${activity.isFinishing} ${activity.isDestroyed}")
    val dismiss = posListener.onClick(alertDialog, DialogInterface.BUTTON_POSITIVE)
    if (dismiss) {
        dismissDialogSafely(alertDialog)
    }
}

private fun onNegativeClick(
    activity: Activity,
    negListener: ConfirmClickListener?,
    alertDialog: AlertDialog,
    it: View
) {
    Logger2.debug("showAndroidAlertDialog(${activity.hashCode()}): AlertDialog.BUTTON_NEGATIVE: clicked: listenerHash=${negListener.hashCode()} ${activity.isFinishing} ${activity.isDestroyed}")
    // With no negative listener, a negative click just closes the dialog.
    val dismiss = negListener == null || negListener.onClick(alertDialog, DialogInterface.BUTTON_NEGATIVE)
    if (dismiss) {
        dismissDialogSafely(alertDialog)
    }
}
