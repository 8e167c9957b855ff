/*
 * Returns the host activity's ViewModelStore when called; requireActivity fails if the fragment
 * has no activity.
 */
package com.daltanor.cortex.ui.achieve

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

internal class ActivityViewModelStoreSource(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke() = fragment.requireActivity().viewModelStore
}
