/*
 * Per-game statistics gathered over a start and stop window.
 */
package com.daltanor.cortex.models.api.bigdata

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so omitted fields keep 0 or an empty list.
 */
data class BigDataGameStats(
    @SerializedName("start_time")
    val startTime: Long = 0,
    @SerializedName("stop_time")
    val stopTime: Long = 0,
    @SerializedName("installed_games")
    val installedGames: List<BigDataGame> = emptyList(),
)
