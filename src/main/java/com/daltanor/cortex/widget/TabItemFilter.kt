/*
 * Predicate that matches TabNavItemView children, used to clear out existing tab items.
 */
package com.daltanor.cortex.widget

import android.view.View

internal object TabItemFilter : (View) -> Boolean {
    override fun invoke(view: View) = view is TabNavItemView
}
