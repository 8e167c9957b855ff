package com.daltanor.cortex.db.models

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * All attributes related to a rewarded video ad placement
 */
@Entity(tableName = "watch_ad_rewards")
data class RewardedVideoRecord(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    var id: Long = 0,

    @ColumnInfo(name = "placement_guid")
    var placementInstanceId: String? = null,

    @ColumnInfo(name = "cosmetic_id")
    var cosmeticSlugId: String? = null,

    @ColumnInfo(name = "created_at")
    var createdAt: Long = 0,

    @ColumnInfo(name = "updated_at")
    var updatedAt: Long = 0,

    @ColumnInfo(name = "server_reservation_id")
    var serverReservationId: String? = null,

    @ColumnInfo(name = "is_video_started", defaultValue = "0")
    var isVideoStarted: Boolean = false,

    @ColumnInfo(name = "is_video_completed_or_dismissed", defaultValue = "0")
    var isVideoCompletedOrDismissed: Boolean = false,

    @ColumnInfo(name = "is_claimed", defaultValue = "0")
    var isClaimed: Boolean = false,

    @ColumnInfo(name = "is_claim_notified", defaultValue = "0")
    var isClaimNotified: Boolean = false
)
