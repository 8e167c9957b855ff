/*
 * Reports a completed rewarded video, giving the TJPlacement's guid as the instance id and its
 * name as the static id, both read once at construction.
 */
package ads

import com.daltanor.cortex.models.ContentVideoCompleted
import com.daltanor.cortex.models.RewardedVideoCurrency
import com.tapjoy.TJPlacement

internal class RewardedVideoCompletion(
    override val rewardType: RewardedVideoCurrency,
    tjPlacement: TJPlacement
): ContentVideoCompleted {
    private val guid = tjPlacement.guid
    private val name: String = tjPlacement.name

    override val contentInstanceId: String
        get() = guid
    override val contentStaticId: String
        get() = name
}
