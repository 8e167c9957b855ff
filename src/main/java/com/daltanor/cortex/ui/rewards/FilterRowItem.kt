/*
 * Holds the active filter items for one row, under a fixed id shared by every instance.
 */
package com.daltanor.cortex.ui.rewards

import com.daltanor.cortex.ui.silvercatalogs.FilterItem

class FilterRowItem(val filterItems: List<FilterItem>) : RewardsItem {
    override val id: String
        get() = "RewardsFilterRow"
}
