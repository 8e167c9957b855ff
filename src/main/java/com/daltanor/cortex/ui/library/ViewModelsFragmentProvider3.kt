/*
 * Supplies the captured fragment each time it is invoked, unchanged.
 */
package com.daltanor.cortex.ui.library

import androidx.fragment.app.Fragment

internal class ViewModelsFragmentProvider3(private val fragment: Fragment) : () -> Fragment {
	override fun invoke() = fragment
}
