/*
 * Reports a Tapjoy content error for a reward currency, using the placement's guid and name,
 * captured at construction, as the content ids.
 */
package ads

import com.daltanor.cortex.models.ContentVideoError
import com.daltanor.cortex.models.RewardedVideoCurrency
import com.tapjoy.TJPlacement

internal class TapjoyContentError(
    override val rewardType: RewardedVideoCurrency,
    tjPlacement: TJPlacement,
    @Suppress("UNUSED_PARAMETER") error: String?
) : ContentVideoError {
    private val instanceId = tjPlacement.guid
    private val staticId: String = tjPlacement.name

    override val contentInstanceId get() = instanceId
    override val contentStaticId get() = staticId
}
