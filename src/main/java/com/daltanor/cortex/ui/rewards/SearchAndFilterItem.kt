/*
 * Carries the search input for the search row, under one fixed id for every instance.
 */
package com.daltanor.cortex.ui.rewards

import com.daltanor.cortex.ui.silvercatalogs.SearchInput

class SearchAndFilterItem(val searchInput: SearchInput) : RewardsItem {
    override val id: String
        get() = "REWARDS_SEARCH_AND_FILTER_ID"
}
