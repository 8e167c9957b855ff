/*
 * Action that shows a dialog fragment under the "FiamTag" tag at FIAM priority. It then runs
 * pending fragment transactions so the dialog is committed at once rather than later.
 */
package com.daltanor.cortex.ui.main

import app.dialog2.PriorityDialogFragment
import app.dialog2.executePendingTransactionsSafely
import app.zenledor.OverlayPriority
import timber.log.Timber

internal class ShowFiamFragment(
    private val fragment: PriorityDialogFragment,
    private val activity: MainActivity
) : () -> Unit {
    override fun invoke() {
        Timber.i("showFIAMFragment: showing $fragment")
        activity.showDialogFragment(fragment, "FiamTag", OverlayPriority.FIAM)
        activity.executePendingTransactionsSafely()
    }
}
