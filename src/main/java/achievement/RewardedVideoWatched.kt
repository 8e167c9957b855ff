package achievement

import com.daltanor.cortex.db.models.RewardedVideoRecord
import com.daltanor.cortex.models.RewardedVideoCurrency
import ads.RewardSource

/**
 * An event representing a rewarded video ad was watched.
 *
 * @property contentStaticId the content rewarded from the watched video.
 * @property rewardType the reward currency type.
 * @property record the reward record.
 * @property rewardedVideoPlacementType the enum identifying where the video was watched from.
 */
data class RewardedVideoWatched(
    val contentStaticId: String,
    val rewardType: RewardedVideoCurrency,
    val record: RewardedVideoRecord,
    val rewardedVideoPlacementType: RewardSource
)
