/*
 * Adapts a Tapjoy placement to ContentReady: the reward type is passed through, and both content
 * identifiers are copied from the placement when the object is built.
 */
package ads

import com.daltanor.cortex.models.ContentReady
import com.daltanor.cortex.models.RewardedVideoCurrency
import com.tapjoy.TJPlacement

/**
 * An implementation of [ContentReady] for a Tapjoy placement.
 */
class PlacementContent (
    override val rewardType: RewardedVideoCurrency,
    val tjPlacement: TJPlacement,
) : ContentReady {

    override val contentInstanceId: String? = tjPlacement.guid
    override val contentStaticId: String = tjPlacement.name
}
