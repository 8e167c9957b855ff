/*
 * Placement state exposing a reward type plus a static and an instance content id.
 */
package ads

import com.daltanor.cortex.models.PlacementState
import com.daltanor.cortex.models.RewardedVideoCurrency

open class RewardPlacementState(
  override val rewardType: RewardedVideoCurrency,
  private val placementId: String,
  private val instanceId: String,
) : PlacementState {
  /**
   * The placement's status string serves as the instance id.
   */
  constructor(
    placement: FyberPlacement,
  ) : this(
    rewardType = placement.rewardType,
    placementId = placement.placementId,
    instanceId = placement.status,
  )

  override val contentInstanceId get() = instanceId
  override val contentStaticId get() = placementId
}
