package app.dialog2

import android.os.Bundle

/**
 * Implemented by the activity that hosts the app's dialogs. A dialog reports which of its actions
 * was taken, as an action id, with its arguments bundle; the host carries the action out.
 *
 * Dialogs of different builds call this by different names; they all mean
 * [onDialogActionClicked].
 */
interface ActivityCallback {

    /**
     * @return true when the host handled the action, so the dialog can close.
     */
    fun onDialogActionClicked(actionId: Int, extras: Bundle): Boolean

    fun onDialogAction(actionId: Int, args: Bundle): Boolean = onDialogActionClicked(actionId, args)

    fun onActionSelected(actionId: Int, args: Bundle): Boolean = onDialogActionClicked(actionId, args)

    fun onDialogResult(actionId: Int, args: Bundle): Boolean = onDialogActionClicked(actionId, args)

    fun onDismissed(actionId: Int, args: Bundle): Boolean = onDialogActionClicked(actionId, args)

    fun handleAction(actionId: Int, args: Bundle): Boolean = onDialogActionClicked(actionId, args)

    fun sendEvent(actionId: Int, args: Bundle): Boolean = onDialogActionClicked(actionId, args)
}
