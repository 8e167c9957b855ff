/*
 * Gson model mapping snake_case JSON keys to display-ad placement IDs, tagged with an environment
 * name. Every field is nullable, so a key absent from the JSON stays null.
 */
package com.daltanor.cortex.models.firebase

import com.google.gson.annotations.SerializedName

data class FyberMarketplaceConfig(
    @SerializedName("env_name")
    val envName: String?,
    @SerializedName("da_discover_content_top_placement_id")
    val displayAdDiscoverContentTopPlacementId: String?,
    @SerializedName("da_discover_persist_banner_placement_id")
    val displayAdDiscoverPersistBannerPlacementId: String?,
    @SerializedName("da_silver_catalogs_content_top_placement_id")
    val displayAdSilverCatalogsPlacementId: String?
)
