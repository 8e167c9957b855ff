package com.daltanor.cortex.models.firebase

import com.google.gson.annotations.SerializedName

data class TJRewardedVideoConfig(
    @SerializedName("tapjoy_placement_name")
    val tapjoyPlacementName:String
) {
    companion object {
        /**
         * One shared instance whose placement name is empty.
         */
        val EMPTY = TJRewardedVideoConfig("")
    }
}
