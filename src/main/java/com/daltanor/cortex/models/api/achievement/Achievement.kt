/*
 * Pairs an achievement's metadata and progress into one immutable value built from a GraphQL
 * fragment. It exposes derived flags and a progress fraction, and it returns modified copies when
 * the achievement is claimed or updated. It is parcelled by writing meta and then progress, and it
 * is read back in that same order. Top-level helpers choose a reward currency from the experience
 * and silver amounts.
 */
package com.daltanor.cortex.models.api.achievement

import android.os.Parcel
import android.os.Parcelable
import app.config.MobileLinkMatcher
import com.daltanor.cortex.exceptions.InvalidResponseException
import com.daltanor.cortex.models.events.UpdatedAchievementData
import com.daltanor.cortex.models.graphql.fragment.AchievementFragment
import com.daltanor.cortex.models.CortexCurrency

data class Achievement(val meta: AchievementMeta, val progress: AchievementProgress) : Achievable {

    /**
     * Declared to throw InvalidResponseException for an unusable fragment.
     */
    @Throws(InvalidResponseException::class)
    constructor(data: AchievementFragment) : this(AchievementMeta(data), AchievementProgress(data))

    val careerId
        get() = meta.careerId
    val id
        get() = meta.id
    val instanceId
        get() = meta.instanceId
    override val minBuildVersionRequired: Int?
        get() = meta.minBuildVersionRequired

    /**
     * A fraction, not scaled to 100: 3 of 4 gives 0.75. A maxProgress of 0 yields 0 rather than
     * NaN or infinity.
     */
    val progressPercent: Float
        get() = (if (meta.maxProgress == 0) 0.0F else (progress.currentProgress.toFloat() / meta.maxProgress))

    /**
     * False when there is no deep link; otherwise the result depends on matching its mobile path.
     */
    val isDailyBonusLoot: Boolean
        get() {
            return meta.deepLink?.let {
                MobileLinkMatcher.matchesMobilePath(it, "daily_bonus_loot")
            } ?: false
        }

    val isDailyLoot: Boolean
        get() {
            return meta.deepLink?.let {
                MobileLinkMatcher.matchesMobilePath(it, "dailyloot")
            } ?: false
        }

    val isEligibleForBonusXp: Boolean
        get() {
            // Requires a career and a positive points reward; a reward of 0 or null disqualifies
            // it.
            return careerId != null && meta.pointsReward != null && meta.pointsReward > 0
        }

    /**
     * Returns a copy set to Completed and Claimed with full progress; meta and the receiver stay
     * unchanged.
     */
    fun markAsClaimed(): Achievement {

        return copy(
            progress = progress.copy(
                accessState = AccessState.Completed,
                actualClaimState = ClaimState.Claimed,
                currentProgress = meta.maxProgress
            )
        )
    }

    /**
     * rewardUUID is always taken from updatedData, while each progress field keeps its current
     * value when the update omits it.
     */
    fun update(updatedData: UpdatedAchievementData): Achievement {
        return copy(
            meta = meta.copy(
                rewardUUID = updatedData.rewardUuid
            ),
            progress = progress.copy(
                accessState = updatedData.achievementState?.let {
                    // A new state is adjusted against the locked-after time instead of being
                    // copied as is.
                    AchievementProgress.determineActualAccessState(
                        lockedAfterDate = meta.lockedAfterTime,
                        accessState = it
                    )
                } ?: progress.accessState,
                actualClaimState = updatedData.actualClaimState ?: progress.actualClaimState,
                currentProgress = updatedData.currentProgress ?: progress.currentProgress
            )
        )
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The write order must match createFromParcel, which reads meta first and then progress.
        meta.writeToParcel(dest, flags)
        progress.writeToParcel(dest, flags)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Achievement> {
            override fun createFromParcel(parcel: Parcel): Achievement {
                return Achievement(
                    meta = AchievementMeta.CREATOR.createFromParcel(parcel),
                    progress = AchievementProgress.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int) = arrayOfNulls<Achievement?>(size)
        }
    }
}

const val NO_MAX_PROGRESS = 1

const val NO_TITLE = "<no title>"

fun AchievementFragment.getAchievementRewardCurrency(): CortexCurrency {
    val expReward = expRewardAmount?.toLong()
    val silverReward = silverRewardAmount?.toLong()
    return getAchievementRewardCurrency(expReward, silverReward)
}

fun getAchievementRewardCurrency(expReward: Long? = null, silverReward: Long? = null): CortexCurrency =
    when {
        // Experience takes precedence over silver: exp 10 with silver 5 gives EXP. If both are
        // null or non-positive, the result is ACKNOWLEDGMENT.
        expReward != null && expReward > 0 -> CortexCurrency.EXP
        silverReward != null && silverReward > 0 -> CortexCurrency.ZSILVER
        else -> CortexCurrency.ACKNOWLEDGMENT
    }
