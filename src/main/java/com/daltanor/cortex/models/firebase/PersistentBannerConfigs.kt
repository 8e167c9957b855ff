/*
 * Gson wrapper holding the set of persistent banner configs under configs.
 */
package com.daltanor.cortex.models.firebase

import com.google.gson.annotations.SerializedName

data class PersistentBannerConfigs(
  @SerializedName("configs")
  val configs: Set<PersistentBannerConfig>
)
