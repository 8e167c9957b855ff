/*
 * Wrapper carrying the required list of installed game records.
 */
package com.daltanor.cortex.models.api.bigdata

import com.google.gson.annotations.SerializedName

data class BigDataInstalledGames(
    @SerializedName("installed_games")
    val installedGames: List<BigDataGame>
)
