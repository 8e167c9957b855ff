/*
 * Pairs a social sharing configuration with a flag for whether to animate.
 */
package com.daltanor.cortex.models.api.sharing

import com.daltanor.cortex.models.firebase.SocialSharingConfig

data class SocialSharingMeta(
    val config: SocialSharingConfig,
    val shouldAnimate: Boolean
)
