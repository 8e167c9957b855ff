/*
 * Gson model for one Goama environment. It holds entry-point display options, navigation flags,
 * and allow-lists of domains and event names.
 */
package com.daltanor.cortex.models.firebase

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so a missing key yields null rather than false or an empty set. Readers
 * must treat null sets apart from empty ones.
 */
data class GoamaConfig(
    @SerializedName("entry_image_variant_index")
    val entryImageVariantIndex: Int?,
    @SerializedName("show_entry_point")
    val showEntryPoint: Boolean?,
    @SerializedName("env_name")
    val environmentName: String?,
    @SerializedName("home_tab_paths")
    val homeTabPaths: Set<String>?,
    @SerializedName("has_back_navigation")
    val hasBackNavigation: Boolean?,
    @SerializedName("has_dismiss_confirmation")
    val hasDismissConfirmation: Boolean?,
    @SerializedName("allowed_domains")
    val allowedDomains: Set<String>?,
    @SerializedName("allowed_achievement_events")
    val allowedAchievementEvents: Set<String>?,
    @SerializedName("allowed_analytics_events")
    val allowedAnalyticsEvents: Set<String>?
)
