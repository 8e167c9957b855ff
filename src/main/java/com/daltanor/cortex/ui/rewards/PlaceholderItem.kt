/*
 * A rewards entry without data, whose id is made distinct by its index.
 */
package com.daltanor.cortex.ui.rewards

class PlaceholderItem(private val index: Int) : RewardsItem {
    override val id: String
        get() = "RewardsSilverCatalogPlaceholder_$index"
}
