/*
 * Gson wrapper holding the set of privacy policy configs under configs.
 */
package com.daltanor.cortex.models.firebase

import com.google.gson.annotations.SerializedName

data class PrivacyPolicyConfigs(
  @SerializedName("configs")
  val configs: Set<PrivacyPolicyConfig>,
)
