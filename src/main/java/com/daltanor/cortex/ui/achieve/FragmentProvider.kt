/*
 * A function object that always returns the fragment it was built with.
 */
package com.daltanor.cortex.ui.achieve

import androidx.fragment.app.Fragment

internal class FragmentProvider(private val fragment: Fragment) : () -> Fragment {
    override fun invoke() = fragment
}
