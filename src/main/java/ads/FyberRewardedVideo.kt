/*
 * Wraps one Fyber rewarded-video placement as a RewardedVideo that can be shown at most once.
 * Extra params collected before showing become the custom parameters of the show call.
 */
package ads

import android.app.Activity
import app.util.TimeUtils
import com.fyber.fairbid.ads.Rewarded
import com.fyber.fairbid.ads.ShowOptions
import com.daltanor.cortex.models.RewardedVideo
import com.daltanor.cortex.models.RewardedVideoCurrency

class FyberRewardedVideo(
    override val rewardType: RewardedVideoCurrency,
    val placementId: String,
    override val instanceId: String,
    private val timestamp: Long = TimeUtils.now()
) : RewardedVideo {
    /**
     * The static id is the placement id, so it is the same for every object built for that
     * placement.
     */
    override val staticId get() = placementId
    private var contentShown = false
    private val extraParams = mutableMapOf<String, Any?>()

    override fun isContentStillAvailable() = !contentShown
    /**
     * A later pair replaces an earlier one with the same key. Null values are kept here and
     * dropped only when the ad is shown.
     */
    override fun putExtraParams(vararg params: Pair<String, Any?>) {
        extraParams.putAll(params)
    }

    override fun showContent(activity: Activity) {
        // Shows only on the first call, and only if the SDK reports an ad ready for this placement
        // id.
        if (!contentShown && Rewarded.isAvailable(placementId)) {
            val options = ShowOptions()
            // Non-null extra params are passed as strings, plus placement id and version code
            options.customParameters = extraParams
                .filterValues { it != null }
                .mapValues { it.value.toString() }
                .toMutableMap()
                .apply {
                    this["x_razer_client_placement_id"] = placementId
                    this["x_razer_client_version_code"] = "70083684"
                }
            Rewarded.show(placementId, options, activity)
        }
        // This is set even when nothing was shown, so any later call does nothing and
        // isContentStillAvailable returns false.
        contentShown = true
    }

    override fun toString() = "FYRewardedVideo(" +
            "rewardType=$rewardType, placementId='$placementId', timestamp=$timestamp, " +
            "staticId='$staticId', hasContentShown=$contentShown, instanceId='$instanceId', " +
            "isContentStillAvailable=${isContentStillAvailable()}" +
            ")"
}
