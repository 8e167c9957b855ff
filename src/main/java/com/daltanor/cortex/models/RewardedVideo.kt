package com.daltanor.cortex.models

import android.app.Activity

/**
 * One loaded rewarded video of an ad network. [instanceId] names this video, [staticId] the
 * placement it was loaded for.
 */
interface RewardedVideo {
    val instanceId: String
    val staticId: String
    val rewardType: RewardedVideoCurrency

    /** False once the video was shown or has expired. */
    fun isContentStillAvailable(): Boolean

    fun showContent(activity: Activity)

    /**
     * Extra key/value pairs sent along when the video is shown. Networks that take no custom
     * parameters ignore them.
     */
    fun putExtraParams(vararg params: Pair<String, Any?>) {
    }
}
