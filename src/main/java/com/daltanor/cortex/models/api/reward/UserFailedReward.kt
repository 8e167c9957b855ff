/*
 * Holds one failed reward record, filled by Gson from JSON keys or from a GraphQL query result,
 * and works out its creation time, recency and origin check from the raw fields each time they are
 * read.
 */
package com.daltanor.cortex.models.api.reward

import com.google.gson.annotations.SerializedName
import com.daltanor.cortex.models.graphql.UserFailedRewardsQuery
import com.daltanor.cortex.models.graphql.type.CortexRewardOriginType
import app.time.Duration
import kotlin.math.abs
import app.util.TimeUtils

data class UserFailedReward(
    @SerializedName(value = "uuid")
    val uuid: String?,
    @SerializedName(value = "error_code")
    val errorCode: Int?,
    @SerializedName(value = "reward_state")
    val rewardState: RewardState,
    @SerializedName(value = "origin_type")
    val originType: String?,
    @SerializedName(value = "zsilver_response_error")
    val zSilverResponseError: String?,
    @SerializedName(value = "created_at")
    val rawCreatedAt: String?
) {
    /**
     * Parsed again on every read; a null raw timestamp gives 0.
     */
    val createdAt: Long
        get() = rawCreatedAt?.let(TimeUtils::parseTimestamp) ?: 0

    /**
     * abs lets a timestamp slightly in the future also count as recent; a createdAt of 0 is far
     * from now, so the result is false.
     */
    val isRecent: Boolean
        get() = abs(System.currentTimeMillis() - createdAt) < Duration.of(15).toMillis()

    val isTapjoy: Boolean
        get() = originType == CortexRewardOriginType.TAPJOY.name

    /**
     * originType is stored as the enum name, the same form that isTapjoy compares against.
     */
    constructor(failedReward: UserFailedRewardsQuery.UserFailedReward) : this(
        failedReward.uuid,
        failedReward.errorCode,
        RewardState.find(failedReward.state),
        failedReward.originType?.name,
        failedReward.zSilverResponseError,
        failedReward.createdAt
    )

    /**
     * Adds the parsed time, formatted by TimeUtils, as localCreatedAt after the raw value.
     */
    override fun toString(): String =
        "UserFailedReward(" +
            "uuid=$uuid, " +
            "errorCode=$errorCode, " +
            "rewardState=$rewardState, " +
            "originType=$originType, " +
            "zSilverResponseError=$zSilverResponseError, " +
            "rawCreatedAt=$rawCreatedAt, " +
            "localCreatedAt=${TimeUtils.formatDateTime(createdAt)})"
}
