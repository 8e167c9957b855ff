/*
 * Reward request whose content ids are read once from the Tapjoy placement when constructed: its
 * name is the static id and its guid is the instance id.
 */
package ads

import com.daltanor.cortex.models.RewardRequest
import com.daltanor.cortex.models.RewardedVideoCurrency
import com.tapjoy.TJPlacement

internal class TapjoyRewardRequest(
  override val rewardType: RewardedVideoCurrency,
  tjPlacement: TJPlacement,
) : RewardRequest {
  private val instanceId = tjPlacement.guid
  private val staticId: String = tjPlacement.name

  override val contentStaticId get() = staticId

  override val contentInstanceId get() = instanceId
}
