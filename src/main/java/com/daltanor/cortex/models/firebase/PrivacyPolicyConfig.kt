package com.daltanor.cortex.models.firebase

import com.google.gson.annotations.SerializedName

/**
 * Privacy policy configuration provided by Firebase.
 */
data class PrivacyPolicyConfig(
  @SerializedName("id")
  val id: String,
  @SerializedName("below_consent_age")
  val isBelowConsentAge: Boolean? = null,
  @SerializedName("gdpr")
  val isSubjectedToGDPR: Boolean? = null,
  @SerializedName("us_privacy_string")
  val usPrivacyString: String? = null,
  @SerializedName("user_consent")
  val hasUserConsent: Boolean? = null,
)
