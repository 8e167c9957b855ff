/*
 * Holds the title string and chart colour resource for each game category, built once into a
 * lookup map whose insertion order also sets each category's sort position. find and sortOrder
 * both read that one map, so both follow the same list.
 */
package com.daltanor.cortex.models.ui

import androidx.annotation.ColorRes

import com.daltanor.cortex.R
import com.daltanor.cortex.models.GameCategory

/**
 * titleRes is a string resource id and chartColorRes a colour resource id, as paired in values.
 */
class GameCategoryDesign(
    val titleRes: Int,
    val gameCategory: GameCategory,
    @ColorRes val chartColorRes: Int
) {

    companion object {
        /**
         * Built lazily on first access, and associateBy keeps list order; a duplicate category
         * would keep its first position but hold the later design.
         */
        val values: Map<GameCategory, GameCategoryDesign> by lazy {
            listOf(
                GameCategoryDesign(R.string.category_arcade, GameCategory.Arcade, R.color.categoryColorRed1),
                GameCategoryDesign(R.string.category_wordgames, GameCategory.WordGames, R.color.categoryColorRed2),
                GameCategoryDesign(R.string.category_adventure, GameCategory.Adventure, R.color.categoryColorOrange1),
                GameCategoryDesign(R.string.category_board, GameCategory.Board, R.color.categoryColorOrange2),
                GameCategoryDesign(R.string.category_action, GameCategory.Action, R.color.categoryColorYellow),
                GameCategoryDesign(R.string.category_racing, GameCategory.Racing, R.color.categoryColorGreen1),
                GameCategoryDesign(R.string.category_puzzle, GameCategory.Puzzle, R.color.categoryColorGreen2),
                GameCategoryDesign(R.string.category_simulation, GameCategory.Simulation, R.color.categoryColorGreen3),
                GameCategoryDesign(R.string.category_educational, GameCategory.Educational, R.color.categoryColorBlue1),
                GameCategoryDesign(R.string.category_casual, GameCategory.Casual, R.color.categoryColorBlue2),
                GameCategoryDesign(R.string.category_sportgames, GameCategory.SportGames, R.color.categoryColorBlue3),
                GameCategoryDesign(R.string.category_roleplaying, GameCategory.RolePlaying, R.color.categoryColorBlue4),
                GameCategoryDesign(R.string.category_musicgames, GameCategory.MusicGames, R.color.categoryColorBlue5),
                GameCategoryDesign(R.string.category_strategy, GameCategory.Strategy, R.color.categoryColorPurple1),
                GameCategoryDesign(R.string.category_trivia, GameCategory.Trivia, R.color.categoryColorPurple2),
                GameCategoryDesign(R.string.category_casino, GameCategory.Casino, R.color.categoryColorPink1),
                GameCategoryDesign(R.string.category_cards, GameCategory.Cards, R.color.categoryColorPink2),
                GameCategoryDesign(R.string.category_others, GameCategory.Others, R.color.categoryColorDarkGrey1)
            ).associateBy { it.gameCategory }
        }

        /**
         * Returns null for any category not listed in values.
         */
        fun find(gameCategory: GameCategory): GameCategoryDesign? = values[gameCategory]

        val sortOrder: Map<GameCategory, Int> by lazy {
            // Pairs each key with its position, so Arcade maps to 0, WordGames to 1 and Others to
            // 17; reading this first forces values to be built.
            values.keys.withIndex().map { it.value to it.index }.toMap()
        }
    }
}
