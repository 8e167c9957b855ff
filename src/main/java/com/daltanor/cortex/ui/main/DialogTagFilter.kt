/*
 * Dialog predicate that matches fragments whose tag is in the given set.
 */
package com.daltanor.cortex.ui.main

import androidx.fragment.app.DialogFragment

internal class DialogTagFilter(private val tags: Set<String>) : (DialogFragment) -> Boolean {
    override fun invoke(fragment: DialogFragment): Boolean = fragment.tag in tags
}
