/*
 * Achievement update event built from a subscription's achievement-target payload. The secondary
 * constructor maps the payload's fields across and turns its claim state into a ClaimState value.
 */
package com.daltanor.cortex.models.events

import com.daltanor.cortex.models.api.achievement.ClaimState
import com.daltanor.cortex.models.graphql.DataReceivedSubscription
import com.daltanor.cortex.models.graphql.type.AchievementState

data class UpdatedAchievementData(
    val id: String,
    val instanceId: String?,
    val achievementState: AchievementState?,
    val currentProgress: Int?,
    val rewardUuid: String? = null,
    val actualClaimState: ClaimState? = null
) : UpdatedData {

    /**
     * A null payload id becomes an empty string, so id stays non-null. The payload's achievementId
     * is stored as instanceId.
     */
    constructor(data: DataReceivedSubscription.OnAchievementTarget) : this(
        id = data.id ?: "",
        instanceId = data.achievementId,
        achievementState = data.achievementState,
        currentProgress = data.currentProgress,
        rewardUuid = data.rewardUuid,
        actualClaimState = ClaimState.valueOf(data.claimState)
    )

}
