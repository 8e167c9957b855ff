package com.daltanor.cortex.models.firebase

import com.google.gson.annotations.SerializedName

data class TJRewardedVideoConfig(
    @SerializedName("tapjoy_placement_name")
    val tapjoyPlacementName:String
) {
    companion object {
        val EMPTY = TJRewardedVideoConfig("")
        /**
         * Every call returns the same shared instance whose placement name is empty.
         */
        fun getEMPTY(): TJRewardedVideoConfig {
            return EMPTY
        }
    }
}
