/*
 * Predicate that matches only TabNavItemView instances, used when counting tab items.
 */
package com.daltanor.cortex.widget

import android.view.View

internal object TabItemCounter : (View) -> Boolean {
    override fun invoke(v: View): Boolean = v is TabNavItemView
}
