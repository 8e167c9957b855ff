package com.daltanor.cortex.exceptions

import com.daltanor.cortex.models.events.RewardEvent

/**
 * A session reward could not be given, for the reason [type]; [actualCause] is the error behind it.
 */
class RewardFailedException(
    val type: RewardEvent.SessionRewardFailed.Type,
    val actualCause: Throwable
) : Exception("Reward failed: $type", actualCause)
