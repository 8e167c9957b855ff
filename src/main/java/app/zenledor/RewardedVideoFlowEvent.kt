package app.zenledor

import com.daltanor.cortex.db.models.RewardedVideoRecord
import com.daltanor.cortex.models.RewardedVideo
import com.daltanor.cortex.models.api.cosmetic.Cosmetic
import com.daltanor.cortex.models.ui.ImageOverlay
import com.daltanor.cortex.models.user.CortexUser
import com.daltanor.cortex.ui.base.BaseViewModel

/**
 * Open rather than sealed, so subclasses are not limited to this file and a bare instance can be
 * created.
 */
open class RewardedVideoFlowEvent : BaseViewModel.NavigationDestination {

    /**
     * Carries the rewarded video to present.
     */
    class RewardedVideoEvent(val rewardedVideo: RewardedVideo) : RewardedVideoFlowEvent()

    /**
     * Carries the failure of a reward flow.
     */
    class ErrorEvent(val error: Throwable) : RewardedVideoFlowEvent()

    /**
     * A cosmetic earned by the user.
     *
     * @param cosmetic The cosmetic item that has been unlocked
     * @param rewardedVideoRecord The record of the rewarded video that gave the reward
     * @param overlays Overlays to display for the reward, if any
     * @param cortexUser The user the reward belongs to
     */
    class CosmeticEarnedEvent(
        val cosmetic: Cosmetic,
        val rewardedVideoRecord: RewardedVideoRecord,
        val overlays: List<ImageOverlay>?,
        val cortexUser: CortexUser
    ) : RewardedVideoFlowEvent()
}
