package com.daltanor.cortex.models

import android.app.Activity

/**
 * Content of a placement that is shown as a whole, such as an offerwall.
 */
interface PlacementContent {
    val staticId: String
    val rewardType: RewardedVideoCurrency

    fun showContent(activity: Activity)
}
