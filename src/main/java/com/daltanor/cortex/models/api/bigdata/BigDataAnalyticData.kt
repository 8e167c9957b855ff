/*
 * Gson-mapped analytics payload where user properties and installed games are required, while game
 * statistics may be absent and stay null.
 */
package com.daltanor.cortex.models.api.bigdata

import com.google.gson.annotations.SerializedName

data class BigDataAnalyticData(
    @SerializedName("user_properties")
    val userProperties: BigDataUserProperties,
    @SerializedName("device_software")
    val installedGames: BigDataInstalledGames,
    @SerializedName("game_stats")
    val gameStats: BigDataGameStats? = null
)
