package app.dialog2

import androidx.fragment.app.DialogFragment

/**
 * A dialog whose showing state its host follows: whether it is registered with the host's overlay
 * handling (PriorityDialogFragment keeps the flag), whether it was dismissed (BottomMessageDialog
 * keeps it), and whether the host may dismiss it. A dialog that keeps no such state reports
 * "not dismissed" and ignores the setters.
 */
interface DialogBehavior {
    fun setRegistered(value: Boolean) {}

    fun isDismissed(): Boolean = false

    fun setDismissed(isDismissed: Boolean) {}

    /**
     * With [allow], the dialog may be cancelled and dismissed; the host calls it before it
     * dismisses a dialog that was shown as not cancelable.
     */
    fun allowDismiss(allow: Boolean) {
        (this as? DialogFragment)?.isCancelable = allow
    }
}
