/*
 * Returns the fragment given at construction each time it is invoked.
 */
package com.daltanor.cortex.ui.discover

import androidx.fragment.app.Fragment

class ViewModelsOwnerFragment(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
