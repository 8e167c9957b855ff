/*
 * Passes a rewarded-video resource only when its status equals 1 and its data reports content
 * still available; null data fails.
 */
package com.daltanor.cortex.ui.achieve.monthlyloot

import com.daltanor.cortex.models.Resource
import com.daltanor.cortex.models.RewardedVideo

internal object ContentAvailablePredicate : (Resource<out RewardedVideo>) -> Boolean {
    override fun invoke(result: Resource<out RewardedVideo>): Boolean {
        return result.status == 1 && result.data?.isContentStillAvailable() ?: false
    }
}
