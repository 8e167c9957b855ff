/*
 * Wraps the findFirstFocusableChild extension as a function object that takes a View.
 */
package com.daltanor.cortex.ui.library

import android.view.View
import com.daltanor.cortex.utils.findFirstFocusableChild

internal object FirstFocusableChildFinder : (View) -> View? {
	override fun invoke(it: View) = it.findFirstFocusableChild()
}
