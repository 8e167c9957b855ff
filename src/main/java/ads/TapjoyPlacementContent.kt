/*
 * Adapts a Tapjoy placement to PlacementContent, always rewarding Silver and handing display to
 * the placement itself.
 */
package ads

import android.app.Activity
import androidx.annotation.MainThread
import com.daltanor.cortex.models.PlacementContent
import com.daltanor.cortex.models.RewardedVideoCurrency
import com.tapjoy.TJPlacement

class TapjoyPlacementContent(
    private val tjPlacement: TJPlacement
) : PlacementContent {
    override val rewardType get() = RewardedVideoCurrency.Silver
    /**
     * Falls back to "?" when the placement has no name.
     */
    override val staticId get() = tjPlacement.name ?: "?"

    @MainThread
    override fun showContent(activity: Activity) {
        // The activity argument is not used here.
        tjPlacement.showContent()
    }
}
