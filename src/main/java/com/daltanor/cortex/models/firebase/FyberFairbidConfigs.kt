/*
 * Gson model wrapping the "configs" set of ad-placement configurations.
 */
package com.daltanor.cortex.models.firebase

import com.google.gson.annotations.SerializedName

data class FyberFairbidConfigs(
    @SerializedName("configs")
    val configs: Set<FyberFairbidConfig>
)
