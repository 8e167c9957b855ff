/*
 * Converts the repository's external reward origins into a set of sources once, dropping
 * unconvertible origins, and tells rewarded-video sources by two fixed names.
 */
package com.daltanor.cortex.models.events

import com.daltanor.cortex.models.toRewardSource
import app.config3.RewardRepository

val externalRewardSources: Set<String> = RewardRepository.getExternalRewardOrigins()
    .mapNotNull { origin -> origin.toRewardSource() }
    .toSet()

fun String.isRewardedVideoSource(): Boolean =
    this == "tapjoy" || this == "fyber"
