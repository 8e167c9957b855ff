/*
 * Dialog predicate that is true only for GuidedTutorialFragment instances, including their
 * subclasses.
 */
package com.daltanor.cortex.ui.main

import androidx.fragment.app.DialogFragment
import tutorial.GuidedTutorialFragment

internal object DialogInstanceFilter : (DialogFragment) -> Boolean {
    override fun invoke(fragment: DialogFragment): Boolean =
        fragment is GuidedTutorialFragment
}
