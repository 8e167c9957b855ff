/*
 * Marks one placement's state as a started content video.
 */
package ads

import com.daltanor.cortex.models.ContentVideoStarted

internal class VideoStartedEvent(placement: FyberPlacement) :
    RewardPlacementState(placement),
    ContentVideoStarted
