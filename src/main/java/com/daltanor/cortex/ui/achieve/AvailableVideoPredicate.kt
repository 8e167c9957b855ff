/*
 * Accepts a rewarded-video resource only when its status is 1 and its video reports content still
 * available; a null video fails.
 */
package com.daltanor.cortex.ui.achieve

import com.daltanor.cortex.models.Resource
import com.daltanor.cortex.models.RewardedVideo

internal object AvailableVideoPredicate : (Resource<RewardedVideo?>) -> Boolean {
    override fun invoke(resource: Resource<RewardedVideo?>): Boolean {
        return resource.status == 1 &&
                resource.data?.isContentStillAvailable() == true
    }
}
