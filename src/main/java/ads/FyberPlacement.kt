/*
 * Pairs a Fyber placement id with its reward currency, and adds a volatile status string and a
 * subject that replays the placement's latest state.
 */
package ads

import com.daltanor.cortex.models.RewardedVideoCurrency
import io.reactivex.subjects.BehaviorSubject

class FyberPlacement(
    val rewardType: RewardedVideoCurrency,
    val placementId: String
) {
    @Volatile var status = ""

    val stateSubject: BehaviorSubject<RewardPlacementState> = BehaviorSubject.create<RewardPlacementState>()

    override fun toString() = "FYPlacement(" +
            "rewardType=$rewardType, placementId='$placementId'" +
            ")"
}
