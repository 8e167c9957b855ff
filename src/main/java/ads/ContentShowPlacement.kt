/*
 * Wraps a FyberPlacement as reward placement state serving as ContentShow, holding an impression
 * id.
 */
package ads

import com.daltanor.cortex.models.ContentShow

internal class ContentShowPlacement(
        placement: FyberPlacement,
        private val impressionId : String
) :  RewardPlacementState(placement), ContentShow
