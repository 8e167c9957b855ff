/*
 * Holds monthly loot settings that Gson fills from Firebase, and maps a LootReward to an icon and
 * a rarity. Each lookup uses the configured mapping list when it is present and the matching
 * companion default list when it is null. It then takes the first entry whose currency name
 * matches case-insensitively and whose range holds the amount.
 */
package com.daltanor.cortex.models.firebase

import com.google.gson.annotations.SerializedName
import com.daltanor.cortex.models.CortexCurrency
import com.daltanor.cortex.models.ui.LootIcon
import com.daltanor.cortex.models.ui.LootRarity
import com.daltanor.cortex.models.ui.LootReward
import logging.Logger2

/**
 * Firebase class to host all monthly loot config related stuff.
 */
data class MonthlyLootConfig(
  @SerializedName("loot_rarity_def")
  val lootRarityDef: List<IntRangeMapping>? = null, // if its null, use the default setting
  @SerializedName("loot_icon_def")
  val lootIconDef: List<IntRangeMapping>? = null, // if its null, use the default setting
  @SerializedName("monthly_loot_def")
  val monthlyLootDef: List<IntRangeMapping>? = null, // if its null, use the default setting for just 1
  @SerializedName("monthly_loot_bonus_def")
  val monthlyLootBonusDef: List<MonthlyLootBonusConfig>? = null,
) {

  /**
   * Takes the result that getCurrentVersionCodeResult returns from the version-code mappings, or
   * the last default entry's result when that is null. The value example-loot-regular is replaced
   * by DEFAULT_SERVER_MONTHLY_LOOT_SLUG, so callers never get it.
   */
  val monthlyLootSlug: String?
    get() {
      val result = (monthlyLootDef ?: defaultMonthlyLootDef).getCurrentVersionCodeResult()
        ?: defaultMonthlyLootDef.last().result

      return if(result == "example-loot-regular") DEFAULT_SERVER_MONTHLY_LOOT_SLUG else result
    }

  /**
   * Example with the default list: 85 ZSILVER falls in 80..99 and gives coin_8x, and 150 falls in
   * 100..499 and gives coin_bag.
   */
  fun getLootIcon(lootReward: LootReward): LootIcon {
    val defs = lootIconDef ?: defaultLootIconDef
    return defs.findLootIcon(lootReward)
  }

  /**
   * Example with the default list: 150 ZSILVER gives Blue and 1000 or more gives Purple, while 0
   * lies below every range and gives Unknown.
   */
  fun getLootRarity(lootReward: LootReward): LootRarity {
    val defs = lootRarityDef ?: defaultRarityDef
    return defs.findLootRarity(lootReward)
  }

  companion object {
    const val DEFAULT_SERVER_MONTHLY_LOOT_SLUG = "monthlyloot-v1"

    val defaultMonthlyLootDef = listOf(
      IntRangeMapping.versionCodeRange(0, 90099999, DEFAULT_SERVER_MONTHLY_LOOT_SLUG)
    )
    
    private val currency = CortexCurrency.ZSILVER
    /**
     * The ranges do not overlap, so firstOrNull can match at most one entry. Int.MAX_VALUE keeps
     * large amounts covered. The defaults list only ZSILVER, so a reward in any other currency
     * matches nothing.
     */
    val defaultRarityDef = listOf<IntRangeMapping>(
      IntRangeMapping(currency.name, 1, 49, LootRarity.Green.name),
      IntRangeMapping(currency.name, 50, 199, LootRarity.Blue.name),
      IntRangeMapping(currency.name, 200, 999, LootRarity.Orange.name),
      IntRangeMapping(currency.name, 1000, Int.MAX_VALUE, LootRarity.Purple.name),
    )

    val defaultLootIconDef = listOf<IntRangeMapping>(
      IntRangeMapping(currency.name, 0, 19, LootIcon.coin_1x.name),
      IntRangeMapping(currency.name, 20, 29, LootIcon.coin_2x.name),
      IntRangeMapping(currency.name, 30, 39, LootIcon.coin_3x.name),
      IntRangeMapping(currency.name, 40, 49, LootIcon.coin_4x.name),
      IntRangeMapping(currency.name, 50, 59, LootIcon.coin_5x.name),
      IntRangeMapping(currency.name, 60, 69, LootIcon.coin_6x.name),
      IntRangeMapping(currency.name, 70, 79, LootIcon.coin_7x.name),
      IntRangeMapping(currency.name, 80, 99, LootIcon.coin_8x.name),
      IntRangeMapping(currency.name, 100, 499, LootIcon.coin_bag.name),
      IntRangeMapping(currency.name, 500, 999, LootIcon.coin_barrel.name),
      IntRangeMapping(currency.name, 1000, Int.MAX_VALUE, LootIcon.coin_chest.name),
    )

    /**
     * Built from the three default lists, with monthlyLootBonusDef left null.
     */
    val default = MonthlyLootConfig(
      defaultRarityDef, defaultLootIconDef, defaultMonthlyLootDef
    )

    private fun List<IntRangeMapping>.findLootIcon(lootReward: LootReward): LootIcon {
      Logger2.i("getLootIcon: For ${lootReward.currency.name} ${lootReward.amount} using $this")
      // let also runs when no mapping matched, so a null result reaches findByName; if that
      // returns null, the icon becomes coin_1x.
      return firstOrNull {
        it.valueName.equals(lootReward.currency.name, ignoreCase = true) &&
          lootReward.amount in it.intRange
      }?.result.let { LootIcon.findByName(it) ?: LootIcon.coin_1x }
    }

    private fun List<IntRangeMapping>.findLootRarity(lootReward: LootReward): LootRarity {
      Logger2.i("getLootRarity: For ${lootReward.currency.name} ${lootReward.amount} using $this")
      // As with icons, a missing match or a name that findByName cannot resolve ends as
      // LootRarity.Unknown.
      return firstOrNull {
        it.valueName.equals(lootReward.currency.name, ignoreCase = true) &&
          lootReward.amount in it.intRange
      }?.result.let {
        LootRarity.findByName(it) ?: LootRarity.Unknown
      }
    }
  }


}
