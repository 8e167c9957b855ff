package com.daltanor.cortex.models.api.app

import com.daltanor.cortex.models.GameCategory
import com.daltanor.cortex.models.graphql.AppListQuery

/**
 * What the server knows about one installed package: whether it is a game and its game category.
 */
data class QueryApp(
    val title: String?,
    val packageName: String?,
    val bannerUrl: String?,
    val isGame: Boolean?,
    val gameCategory: GameCategory?
) {
    /**
     * The server's category name is matched loosely (case and spaces ignored); an unknown
     * category is null.
     */
    constructor(app: AppListQuery.List) : this(
        title = app.title,
        packageName = app.package_name,
        bannerUrl = app.bannerUrl,
        isGame = app.isGame,
        gameCategory = GameCategory.findFromQueryApp(app.category)
    )
}
