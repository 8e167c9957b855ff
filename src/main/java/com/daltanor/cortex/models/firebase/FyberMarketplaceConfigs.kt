/*
 * Wraps the JSON "configs" array as a set, so entries with equal field values collapse into one.
 */
package com.daltanor.cortex.models.firebase

import com.google.gson.annotations.SerializedName

data class FyberMarketplaceConfigs(
    @SerializedName("configs")
    val configs: Set<FyberMarketplaceConfig>
)
