/*
 * Adapts a Tapjoy placement to ContentShow by copying its guid and name at construction: the guid
 * is the instance id and the name is the static id.
 */
package ads

import com.daltanor.cortex.models.ContentShow
import com.daltanor.cortex.models.RewardedVideoCurrency
import com.tapjoy.TJPlacement

class TapjoyRewardedContent(
    override val rewardType: RewardedVideoCurrency,
    tjPlacement: TJPlacement
) : ContentShow {
    private val guid = tjPlacement.guid
    private val name: String = tjPlacement.name

    override val contentInstanceId: String? get() = guid

    override val contentStaticId: String get() = name
}
