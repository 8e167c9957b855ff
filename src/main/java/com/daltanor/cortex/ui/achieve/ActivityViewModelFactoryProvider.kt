/*
 * Returns, on each call, the host activity's default ViewModel factory; requireActivity throws if
 * the fragment is detached.
 */
package com.daltanor.cortex.ui.achieve

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

internal class ActivityViewModelFactoryProvider(private val fragment: Fragment) :
    () -> ViewModelProvider.Factory {
    override fun invoke() = fragment.requireActivity().defaultViewModelProviderFactory
}
