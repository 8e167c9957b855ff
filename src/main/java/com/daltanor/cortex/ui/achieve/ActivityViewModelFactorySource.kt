/*
 * Gives the host activity's default ViewModel factory, looked up anew on every call and failing if
 * the fragment is unattached.
 */
package com.daltanor.cortex.ui.achieve

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

internal class ActivityViewModelFactorySource(private val fragment: Fragment) : () -> ViewModelProvider.Factory {
    override fun invoke() = fragment.requireActivity().defaultViewModelProviderFactory
}
