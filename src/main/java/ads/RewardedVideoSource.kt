/*
 * Declares how a rewarded video placement is loaded into a RewardSource, shown, and observed
 * through placement-state events and per-source video resources; isContentDismiss defaults to
 * matching only ContentDismiss.
 */
package ads

import com.daltanor.cortex.models.ContentDismiss
import com.daltanor.cortex.models.PlacementState
import com.daltanor.cortex.models.Resource
import com.daltanor.cortex.models.RewardedVideo
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

interface RewardedVideoSource {
    fun isContentDismiss(state: PlacementState) =
        state is ContentDismiss

    fun showPlacement(source: RewardSource)
    fun loadPlacement(placement: String): Single<RewardSource>
    fun getPlacementStates(): PublishSubject<PlacementState>
    fun getVideoResources(source: RewardSource): BehaviorSubject<Resource<RewardedVideo>>
}
