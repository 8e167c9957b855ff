/*
 * Wraps a Fyber placement in the shared reward state as video-completed content.
 */
package ads

import com.daltanor.cortex.models.ContentVideoCompleted

class VideoCompletedContent(
    placement: FyberPlacement
) : RewardPlacementState(placement), ContentVideoCompleted
