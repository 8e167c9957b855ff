/*
 * One game's record, keyed by its package name, where every usage, timing, title and category
 * field is optional and stays null when not reported.
 */
package com.daltanor.cortex.models.api.bigdata

import com.google.gson.annotations.SerializedName

data class BigDataGame(
    @SerializedName("package_name")
    val packageName: String,
    @SerializedName("total_foreground_ms")
    val totalForegroundMs: Long? = null,
    @SerializedName("average_session_duration_ms")
    val averageSessionDurationMs: Long? = null,
    @SerializedName("session_count")
    val sessionCount: Long? = null,
    @SerializedName("last_time_used_ms")
    val lastTimeUsedMs: Long? = null,
    @SerializedName("game_title")
    val gameTitle: String? = null,
    @SerializedName("category")
    val category: String? = null,
    @SerializedName("first_install_time")
    val firstInstallTime: Long? = null,
)
