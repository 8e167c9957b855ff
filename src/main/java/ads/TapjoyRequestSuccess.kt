/*
 * Signals a successful Tapjoy placement request, holding the reward currency and using the
 * placement's guid and name, read once at construction, as the content ids.
 */
package ads

import com.daltanor.cortex.models.RequestSuccess
import com.daltanor.cortex.models.RewardedVideoCurrency
import com.tapjoy.TJPlacement

internal class TapjoyRequestSuccess(
    override val rewardType: RewardedVideoCurrency,
    tjPlacement: TJPlacement
) : RequestSuccess {
    private val instanceId = tjPlacement.guid
    private val staticId: String = tjPlacement.name

    override val contentInstanceId get() = instanceId
    override val contentStaticId get() = staticId
}
