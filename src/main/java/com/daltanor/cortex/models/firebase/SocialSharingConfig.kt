package com.daltanor.cortex.models.firebase

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so keys missing from the JSON keep these values; iconScale stays
 * 1.
 */
data class SocialSharingConfig(
    /**
     * The URL used for social sharing
     */
    @SerializedName("share_url")
    val shareUrl: String? = null,
    /**
     * The scale of the icon
     */
    @SerializedName("share_icon_scale")
    val iconScale: Float = 1f,
    /**
     * Whether to show the close button on the Gamer DNA card.
     *
     * Optional; set to false to hide.
     */
    @SerializedName("show_gamer_dna_close_button")
    val isShowCloseButton: Boolean = false
)
