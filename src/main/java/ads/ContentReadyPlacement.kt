/*
 * Wraps a FyberPlacement as reward placement state that also serves as ContentReady.
 */
package ads

import com.daltanor.cortex.models.ContentReady

class ContentReadyPlacement(placement: FyberPlacement)
  :
    RewardPlacementState(placement),
    ContentReady
