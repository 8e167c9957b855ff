package com.daltanor.cortex.exceptions

import com.daltanor.cortex.models.api.reward.UserFailedReward

/**
 * The server reports a reward that failed for the user.
 */
class UserFailedRewardException(
    val userFailedReward: UserFailedReward
) : Exception(userFailedReward.zSilverResponseError) {
    /** The failed reward, as the server's response gave it. */
    val response: UserFailedReward
        get() = userFailedReward
}
