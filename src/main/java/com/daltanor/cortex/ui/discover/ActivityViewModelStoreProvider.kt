/*
 * Returns the hosting activity's ViewModelStore, so ViewModels are shared at activity scope; this
 * throws when the fragment is detached.
 */
package com.daltanor.cortex.ui.discover

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProvider(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke() = fragment.requireActivity().viewModelStore
}
