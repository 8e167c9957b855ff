/*
 * Maps each coin loot icon name to a drawable resource, and resolves a possibly null name to one
 * of these constants without regard to letter case.
 */
package com.daltanor.cortex.models.ui

import androidx.annotation.DrawableRes
import com.daltanor.cortex.R

enum class LootIcon(@DrawableRes val res: Int) {
    coin_1x(R.drawable.ic_silver_coins_1),
    coin_2x(R.drawable.ic_silver_coins_2),
    coin_3x(R.drawable.ic_silver_coins_3),
    coin_4x(R.drawable.ic_silver_coins_4),
    coin_5x(R.drawable.ic_silver_coins_5),
    coin_6x(R.drawable.ic_silver_coins_6),
    coin_7x(R.drawable.ic_silver_coins_7),
    coin_8x(R.drawable.ic_silver_coins_8),
    coin_bag(R.drawable.ic_silver_coins_bag),
    coin_barrel(R.drawable.ic_silver_coins_barrel),
    coin_chest(R.drawable.ic_silver_coins_chest);

    companion object {
        /**
         * Returns null for a null name or when nothing matches; for example "COIN_BAG" and
         * "Coin_Bag" both resolve to coin_bag, while "coin_9x" yields null.
         */
        fun findByName(name: String?): LootIcon? {
            name ?: return null
            return values().firstOrNull { it.name.equals(name, ignoreCase = true) }
        }
    }
}
