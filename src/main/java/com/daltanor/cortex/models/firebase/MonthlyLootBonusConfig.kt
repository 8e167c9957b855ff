/*
 * Gson-mapped bonus setting that pairs a monthly loot slug and an environment name with a bonus
 * LootReward.
 */
package com.daltanor.cortex.models.firebase

import com.google.gson.annotations.SerializedName
import com.daltanor.cortex.models.ui.LootReward

data class MonthlyLootBonusConfig(
    @SerializedName("monthly_loot_slug") val monthlyLootSlug: String,
    @SerializedName("env_name") val environmentName: String,
    @SerializedName("bonus_loot_reward") val bonusLootReward: LootReward
)
