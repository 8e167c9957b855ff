/*
 * Enumerates catalog categories, each holding its lowercase slug in catName. It offers a
 * case-insensitive lookup from a slug and a fixed, ordered subset of categories used by default.
 */
package com.daltanor.cortex.ui.silvercatalogs

enum class CatalogCategory(val catName: String) {
    NEWLYADDED("newly-added"),
    POPULAR("popular"),
    GAMES("games"),
    GAMECREDITS("game-credits"),
    SERVICES("services"),
    TELCOPREPAIDRELOADS("telco-prepaid-reloads"),
    GIFTCARDS("gift-cards"),
    ACCESSORIES("accessories"),
    KEYBOARD("keyboard"),
    MOUSE("mouse"),
    AUDIO("audio"),
    GIFT("gift"),
    GAMETITLE("game"),
    NEWANDPOPULAR("new-n-popular"),
    DISCOUNTANDGIFT("discount-n-gift"),
    PROMOTION("promotion");

    companion object {
        /**
         * Matching ignores case, so "Games" finds GAMES; a null or unknown name yields null.
         */
        fun findByCatName(catName: String?) = values().find { it.catName.equals(catName, true) }

        val defaultCategoryTypes = listOf(
            POPULAR,
            ACCESSORIES,
            KEYBOARD,
            MOUSE,
            AUDIO,
            DISCOUNTANDGIFT,
            GAMETITLE,
            GAMECREDITS,
            PROMOTION,
        )
    }
}
