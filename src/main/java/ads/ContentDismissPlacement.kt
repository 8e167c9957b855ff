/*
 * Wraps a FyberPlacement as reward placement state that also serves as ContentDismiss.
 */
package ads

import com.daltanor.cortex.models.ContentDismiss

internal class ContentDismissPlacement(placement: FyberPlacement)
  :
    RewardPlacementState(placement),
ContentDismiss
