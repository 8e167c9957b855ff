/*
 * Holds one achievement's data as a read-only value with no behavior of its own, covering
 * identity, state, progress, rewards, lock conditions, display assets and timing; nothing here
 * validates or derives any field.
 */
package com.daltanor.cortex.models.graphql.fragment

import com.daltanor.cortex.models.graphql.type.AchievementClaimState
import com.daltanor.cortex.models.graphql.type.AchievementState
import com.daltanor.cortex.models.graphql.type.AchievementTargetRecurrenceType
import java.util.Date

/**
 * Every property is nullable, so readers must handle null for each one, and colorHexes may be null
 * or contain null entries; equality, hashing and copy cover all thirty-one properties.
 */
data class AchievementFragment(
    val achievementId: String?,
    val achievementState: AchievementState?,
    val aggregatedExpReward: Int?,
    val aggregatedSilverReward: Int?,
    val analyticsKey: String?,
    val bannerUrl: String?,
    val claimState: AchievementClaimState?,
    val colorHexes: List<String?>?,
    val completedAt: Date?,
    val composite: Boolean?,
    val currentProgress: Int?,
    val dailyCardUrl: String?,
    val deeplink: String?,
    val expRewardAmount: Int?,
    val iconUrl: String?,
    val id: String?,
    val inactiveBannerUrl: String?,
    val isAcknowledged: Boolean?,
    val isNotified: Boolean?,
    val lockedAfterDate: Date?,
    val lockedBeforeDate: Date?,
    val lockedUntilAchievementTargetId: String?,
    val lockedUntilLevel: Int?,
    val maxProgress: Int?,
    val minBuildVersionRequired: Int?,
    val nextResetTime: String?,
    val parentId: String?,
    val recurrenceType: AchievementTargetRecurrenceType?,
    val rewardUuid: String?,
    val silverRewardAmount: Int?,
    val title: String?,
)
