/*
 * Gson model for the "configs" set of cosmetic claim-deep-link entries.
 */
package com.daltanor.cortex.models.firebase

import com.google.gson.annotations.SerializedName

data class CosmeticConfigs(
    @SerializedName("configs")
    val configs: Set<CosmeticConfig>
)
