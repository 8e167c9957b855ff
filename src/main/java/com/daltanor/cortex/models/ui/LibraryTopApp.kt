/*
 * Builds library top-row entries in three ways: from an installed PackageApp, from usage and
 * played-stat pairs, or as empty placeholders marked by a package-name prefix. The package name
 * also serves as the item id, so each placeholder gets a random UUID suffix to keep ids distinct.
 */
package com.daltanor.cortex.models.ui

import android.graphics.drawable.Drawable
import com.daltanor.cortex.models.AppUsageStats
import com.daltanor.cortex.models.GameCategory
import com.daltanor.cortex.models.PlayedStats
import java.util.UUID

data class LibraryTopApp(
    override val title: String?,
    val packageName: String,
    val icon: Drawable? = null,
    val gameCategory: GameCategory? = null,
    val playedStats: PlayedStats? = null,
    val lastUsed: Long? = null
) : LibraryTopItem {

    /**
     * Copies label, package, icon, category and last-used time from the PackageApp, and leaves
     * playedStats null.
     */
    constructor(posterGame: PackageApp): this(
        title = posterGame.packageLabel,
        packageName = posterGame.packageName,
        icon = posterGame.icon,
        gameCategory = posterGame.gameCategory,
        lastUsed = posterGame.lastUsed
    ) {}

    override val id: String
        get() = packageName

    /**
     * True for entries made by createEmptyPlaceholder, or for any package name that starts with
     * the same prefix.
     */
    val isPlaceholder
        get() = packageName.startsWith(PLACEHOLDER_PACKAGE_NAME_PREFIX)
    companion object {

        private const val PLACEHOLDER_PACKAGE_NAME_PREFIX = "empty_placeholder_app"

        @JvmStatic
        fun createEmptyPlaceholder(): LibraryTopApp =
            LibraryTopApp(
                title = "",
                packageName = "$PLACEHOLDER_PACKAGE_NAME_PREFIX.${UUID.randomUUID()}",
            )

        // Maps each pair in order and keeps the first count entries. For example, five pairs with
        // count 3 give three entries, and count 9 returns all five.
        fun getTopPlayedList(
            data: List<Pair<AppUsageStats, PlayedStats>>,
            count: Int
        ): List<LibraryTopApp> =
            data.map {
                LibraryTopApp(
                    title = it.first.title,
                    packageName = it.first.packageName,
                    icon = it.first.appIcon,
                    gameCategory = it.first.gameCategory,
                    playedStats = it.second
                )
            }.let { topPlayed ->
                topPlayed.subList(0, if (data.size > count) count else data.size)
            }

    }
}
