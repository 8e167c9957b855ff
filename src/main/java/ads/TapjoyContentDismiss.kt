/*
 * Exposes a Tapjoy placement as ContentDismiss, with its guid as the instance id and its name as
 * the static id.
 */
package ads

import com.daltanor.cortex.models.ContentDismiss
import com.daltanor.cortex.models.RewardedVideoCurrency
import com.tapjoy.TJPlacement

internal class TapjoyContentDismiss(
        override val rewardType: RewardedVideoCurrency,
        tjPlacement: TJPlacement,
) : ContentDismiss {
    /**
     * Both ids are read once at construction; later changes to the placement are not reflected.
     */
    override val contentInstanceId = tjPlacement.guid
    override val contentStaticId : String = tjPlacement.name
}
