/*
 * Gson model of generic view settings, read from snake_case JSON keys.
 */
package com.daltanor.cortex.models.firebase

import com.google.gson.annotations.SerializedName

/**
 * Kotlin defaults apply only when this class is built in code. Gson skips the constructor here, so
 * a missing key leaves nullable fields null and shareIconScale and showGamerDnaCloseButton at 0.0
 * and false.
 */
data class GenericViewConfig(
    @SerializedName("share_icon_scale")
    val shareIconScale: Float,

    @SerializedName("show_gamer_dna_close_button")
    val showGamerDnaCloseButton: Boolean,

    @SerializedName("is_default_oobe_as_read")
    val isDefaultOOBEAsRead: Boolean?,

    @SerializedName("rewarded_video_alert_dialog_entry_id")
    val rewardedVideoAlertDialogEntryId: String? = null,

    @SerializedName("daily_quest_reset_timezone")
    val dailyQuestResetTimezone: String? = null,

    @SerializedName("p2p_exp_progress_bar_ranges")
    val p2pExpProgressBarRanges: List<Int>? = null,

    @SerializedName("permission_request_mode")
    val permissionRequestMode: String? = null
)
