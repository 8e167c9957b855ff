/*
 * Gson-mapped purchase settings: an optional gold balance cap, null when absent, and a list of
 * SKUs.
 */
package com.daltanor.cortex.models.firebase

import com.google.gson.annotations.SerializedName

data class GoldPurchaseConfig(
    @SerializedName("max_gold_balance") val maxGoldBalance: Double? = null,
    @SerializedName("sku_list") val skuList: List<String> = listOf()
)
