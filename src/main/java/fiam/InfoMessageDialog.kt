/*
 * Adapts the shared DialogFactory signature to BottomMessageDialog.newInstance, so callers that
 * hold only a DialogFactory get this bottom sheet.
 */
package fiam

import android.os.Bundle
import com.daltanor.cortex.ui.main.BottomMessageDialog
import common.DialogFactory

/**
 * The info sheet shown under the tag "InfoMessageDialog": a [BottomMessageDialog] made by [FACTORY].
 */
object InfoMessageDialog {

    @JvmField
    val FACTORY: DialogFactory = object : DialogFactory {
        // Every argument is passed on in its own order; only isDismissible is renamed, to
        // isDismissOnScreenRotate, and the return type narrows to BottomMessageDialog.
        override fun createDefault(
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
        ): BottomMessageDialog = BottomMessageDialog.newInstance(
            extras, title, subtitle, body, positiveActionId, positiveText, negativeActionId, negativeText,
            allowDismiss, explicitDismissActionId, isDismissOnScreenRotate = isDismissible
        )
    }
}
