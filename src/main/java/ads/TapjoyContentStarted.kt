/*
 * Reports that a Tapjoy placement's content started, copying the placement's guid as the instance
 * id and its name as the static id when built.
 */
package ads

import com.daltanor.cortex.models.ContentVideoStarted
import com.daltanor.cortex.models.RewardedVideoCurrency
import com.tapjoy.TJPlacement

internal class TapjoyContentStarted(
    override val rewardType: RewardedVideoCurrency,
    tjPlacement: TJPlacement
) : ContentVideoStarted {
    private val instanceId = tjPlacement.guid
    private val staticId: String = tjPlacement.name

    override val contentInstanceId get() = instanceId
    override val contentStaticId get() = staticId
}
