/*
 * Dialog predicate that is true only for an added FullscreenDialog whose priority is strictly
 * above minPriority; with minPriority 2, priority 2 gives false.
 */
package com.daltanor.cortex.ui.main

import androidx.fragment.app.DialogFragment
import app.dialog2.FullscreenDialog

internal class DialogCountFilter(private val minPriority: Int) : (DialogFragment) -> Boolean {
    override fun invoke(fragment: DialogFragment): Boolean {
        return (fragment as? FullscreenDialog)?.run {
            isAdded && getDialogPriority() > minPriority
        } ?: false
    }
}
