/*
 * Library filter entry for one game category, selectable only when it has apps.
 */
package com.daltanor.cortex.models.ui

import com.daltanor.cortex.models.AppStats
import com.daltanor.cortex.models.GameCategory

class GameCategoryItem(
    val gameCategory: GameCategory,
    appStats: AppStats
) : LibraryFilterItem {

    val appsCount = appStats.count

    val gameCategoryDesign: GameCategoryDesign? get() = GameCategoryDesign.find(gameCategory)

    /**
     * The id is the category name's string hash, so equal names give equal ids.
     */
    override val id: Long
        get() = gameCategory.name.hashCode().toLong()

    override val itemType: Int
        get() = 1

    val isSelectable: Boolean get() = appsCount > 0
}
