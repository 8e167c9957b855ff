package common

import android.os.Bundle
import androidx.fragment.app.DialogFragment

/**
 * Makes the app's message sheets: title, subtitle and body, up to two actions (an id of 0 is no
 * action), written into [extras], which become the dialog's arguments and come back with each action.
 */
interface DialogFactory {
    fun createDefault(
        extras: Bundle,
        title: String,
        subtitle: String?,
        body: String?,
        positiveActionId: Int,
        positiveText: String,
        negativeActionId: Int,
        negativeText: String?,
        allowDismiss: Boolean,
        explicitDismissActionId: Int,
        isDismissible: Boolean
    ): DialogFragment
}
