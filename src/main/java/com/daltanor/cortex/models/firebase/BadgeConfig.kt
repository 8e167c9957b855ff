/*
 * Gson-mapped entry that pairs a badge id with whether the badge is visually enabled.
 */
package com.daltanor.cortex.models.firebase

import com.google.gson.annotations.SerializedName

data class BadgeConfig(
    @SerializedName("id")
    val id: String,
    @SerializedName("is_visually_enabled")
    val isVisuallyEnabled: Boolean
)
