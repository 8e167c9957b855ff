/*
 * Holds one Discover stream tile; id, username and totalViews only alias analyticsKey, streamer
 * and views.
 */
package com.daltanor.cortex.models.ui

import android.os.Parcelable
import com.daltanor.cortex.models.api.campaign.CampaignMeta
import kotlinx.parcelize.Parcelize

/**
 * A live stream shown in Discover. [analyticsKey] is the stream's id.
 */
@Parcelize
data class StreamTile(
    val analyticsKey: String,
    override val title: String,
    val imageUrl: String?,
    val streamer: String,
    val campaignMeta: CampaignMeta?,
    val views: Int,
    val userAvatarUrl: String? = null
) : DiscoverTile, Parcelable {
    /**
     * Two tiles with the same analyticsKey are taken as the same tile.
     */
    override val id: String
        get() = analyticsKey

    val username: String
        get() = streamer

    val totalViews: Int
        get() = views
}
