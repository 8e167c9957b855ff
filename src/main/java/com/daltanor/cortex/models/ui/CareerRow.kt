package com.daltanor.cortex.models.ui

import com.daltanor.cortex.models.api.achievement.AccessState
import com.daltanor.cortex.models.api.achievement.Career
import com.daltanor.cortex.models.api.achievement.ClaimState
import com.daltanor.cortex.utils.toDebugTimeString

/**
 * One row of the careers list: the career and the "new" badge shown on it, if any. The rest are
 * the career's values as the row shows them.
 */
data class CareerRow(
    val career: Career,
    val badge: NewCareerBadge? = null
) {
    val careerId: String get() = career.meta.id
    val title: String get() = career.meta.title
    val iconImageUrl: String? get() = career.meta.iconImageUrl
    val colorGradients: IntArray get() = career.meta.colorGradients

    /** The border is drawn in the career's own colours, in the opposite direction. */
    val colorBorderGradients: IntArray get() = career.meta.colorGradients.reversedArray()

    val accessState: AccessState? get() = career.accessState
    val claimState: ClaimState? get() = career.claimState
    val currentProgress: Int get() = career.getCurrentProgress()
    val maxProgress: Int get() = career.maxProgress
    val progressPercent: Float get() = career.progressPercent
    val hasAwaitingClaimAchievement: Boolean get() = career.hasAwaitingClaimAchievement
    val aggregatedSilverReward: Long? get() = career.meta.aggregatedSilverReward
    val aggregatedPointsReward: Long? get() = career.meta.aggregatedPointsReward
    val lockedBeforeTime: Long? get() = career.meta.lockedBeforeTime
    val lockedUntilLevel: Long? get() = career.meta.lockedUntilLevel
    val lockedCareerId: String? get() = career.meta.lockedCareerId
    val lockedCareerTitle: String? get() = career.meta.lockedCareerTitle

    /** The values the list is sorted by, for the debug line under the row. */
    fun toDebugSortString(): String {
        val dateInfo = career.dateInfoForSort
        return "${career.sortValue}(${career.sortValue.value}) " +
            "${dateInfo.first}=${dateInfo.second?.toDebugTimeString()} id=$careerId"
    }
}
