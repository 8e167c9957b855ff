/*
 * Gives the host activity's ViewModelStore on each call, so ViewModels kept there are
 * activity-scoped.
 */
package com.daltanor.cortex.ui.achieve

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

internal class ActivityViewModelStoreProvider(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke() = fragment.requireActivity().viewModelStore
}
