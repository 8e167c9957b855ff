/*
 * Resolves a category's display title. Mapped categories use a localized string resource, with
 * GIFT and DISCOUNTANDGIFT sharing one. All others fall back to their raw catName, so NEWLYADDED
 * shows "newly-added".
 */
package com.daltanor.cortex.ui.silvercatalogs

import android.content.Context
import com.daltanor.cortex.R

internal fun CatalogCategory.categoryTitle(context: Context) =
    when (this) {
        CatalogCategory.POPULAR -> R.string.silver_catalog_category_pop
        CatalogCategory.ACCESSORIES -> R.string.silver_catalog_category_gear
        CatalogCategory.KEYBOARD -> R.string.silver_catalog_category_keyboards
        CatalogCategory.MOUSE -> R.string.silver_catalog_category_mice
        CatalogCategory.AUDIO -> R.string.silver_catalog_category_audio
        CatalogCategory.GIFT, CatalogCategory.DISCOUNTANDGIFT -> R.string.silver_catalog_category_discount_and_gift
        CatalogCategory.GAMETITLE -> R.string.silver_catalog_category_game_titles
        CatalogCategory.GAMECREDITS -> R.string.silver_catalog_category_game_credits
        CatalogCategory.PROMOTION -> R.string.silver_catalog_category_promotions
        else -> null
    }?.let { context.getString(it) }
        ?: catName
