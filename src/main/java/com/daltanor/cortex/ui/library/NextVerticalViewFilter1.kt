/*
 * Function object that returns the view itself only when it implements KeyInputOverride, and null
 * for any other view.
 */
package com.daltanor.cortex.ui.library

import android.view.View
import com.daltanor.cortex.ui.main.KeyInputOverride

internal object NextVerticalViewFilter1 : (View) -> View? {
	override fun invoke(it: View): View? = if (it is KeyInputOverride) it else null
}
