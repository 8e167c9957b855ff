/*
 * Gson model for one persistent banner: an id with a maximum shown count.
 */
package com.daltanor.cortex.models.firebase

import com.google.gson.annotations.SerializedName

data class PersistentBannerConfig(
  @SerializedName("id")
  val id: String,
  @SerializedName("max_show_count")
  val maxShownCount: Int = 1,
)
