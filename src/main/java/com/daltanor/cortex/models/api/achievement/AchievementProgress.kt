/*
 * Holds a player's progress on one achievement: access state, reward currency, stored claim state,
 * progress count, next reset time, and the notified and acknowledged flags. It is built either
 * from a GraphQL AchievementFragment or directly from values with defaults. The fragment path sets
 * access to Expired once the lock date has passed. Instances cross Android Parcels through a
 * hand-written writeToParcel and CREATOR pair, whose field order must match exactly. The claim
 * state callers see comes from the claimState property, and setClaimedOrAcknowledged returns a
 * copy that updates whichever field that property reads for this achievement.
 */
package com.daltanor.cortex.models.api.achievement

import android.os.Parcel
import android.os.Parcelable
import api.graphql.asEpochMillis
import app.util.TimeUtils
import com.daltanor.cortex.exceptions.InvalidResponseException
import com.daltanor.cortex.models.CortexCurrency
import com.daltanor.cortex.models.graphql.fragment.AchievementFragment
import com.daltanor.cortex.models.graphql.type.AchievementState

data class AchievementProgress constructor(
    val accessState: AccessState? = null,
    val rewardCurrency: CortexCurrency? = CortexCurrency.ZSILVER,
    val actualClaimState: ClaimState? = null,
    val currentProgress: Int = 0,
    val nextResetTime: Long? = null,
    val isNotified: Boolean = false,
    val isAcknowledged: Boolean = false
) : Parcelable {

    /**
     * Missing progress and flags in the fragment fall back to 0 and false, and nextResetTime stays
     * null unless the fragment supplies a timestamp to parse.
     */
    @Throws(InvalidResponseException::class)
    constructor(data: AchievementFragment) : this(
        determineActualAccessState(
            data.lockedAfterDate?.asEpochMillis(),
            data.achievementState
        ),
        data.getAchievementRewardCurrency(),
        ClaimState.valueOf(data.claimState),
        data.currentProgress ?: 0,
        data.nextResetTime?.let { TimeUtils.parseTimestamp(it) },
        data.isNotified ?: false,
        data.isAcknowledged ?: false
    )

    /**
     * Read this rather than actualClaimState. A Completed achievement paid in ACKNOWLEDGMENT
     * reports Claimed or AwaitingClaim from isAcknowledged and ignores the stored value. Every
     * other case returns actualClaimState, which may be null.
     */
    val claimState: ClaimState?
        get() = if (accessState == AccessState.Completed
            && rewardCurrency == CortexCurrency.ACKNOWLEDGMENT
        ) {
            if (isAcknowledged) {
                ClaimState.Claimed
            } else {
                ClaimState.AwaitingClaim
            }
        } else {
            actualClaimState
        }

    /**
     * Zero or negative progress counts as not started.
     */
    val hasStarted: Boolean
        get() = currentProgress > 0

    /**
     * Returns a new instance and leaves this one unchanged; the branch taken here sets the same
     * field that claimState reads for that case.
     */
    fun setClaimedOrAcknowledged() = when {
        // Completed acknowledgment rewards are marked as acknowledged instead of claimed.
        accessState == AccessState.Completed
            && rewardCurrency == CortexCurrency.ACKNOWLEDGMENT -> copy(
            isAcknowledged = true
        )
        else -> copy(actualClaimState = ClaimState.Claimed)
    }

    override fun describeContents(): Int = 0

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<AchievementProgress> {
            // Reads fields in exactly the order writeToParcel writes them. Each nullable field is
            // preceded by an int flag where 0 means null, and enums are stored by name, so
            // renaming an enum constant makes reading a parcel that holds the old name fail.
            override fun createFromParcel(parcel: Parcel): AchievementProgress {
                return AchievementProgress(
                    if (parcel.readInt() == 0) null else AccessState.valueOf(parcel.readString()!!),
                    if (parcel.readInt() == 0) null else CortexCurrency.valueOf(parcel.readString()!!),
                    if (parcel.readInt() == 0) null else ClaimState.valueOf(parcel.readString()!!),
                    parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readLong(),
                    parcel.readInt() != 0,
                    parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<AchievementProgress?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Determines the actual access state to use for the given achievement.
         *
         * Returns [AccessState.Expired] once the current time is past [lockedAfterDate]
         * (i.e. TimeUtils.now() > lockedAfterDate); a missing [lockedAfterDate] never expires.
         * Otherwise the [accessState] is mapped with [AccessState.valueOf].
         */
        fun determineActualAccessState(
            lockedAfterDate: Long?,
            accessState: AchievementState?
        ): AccessState? =
            if (TimeUtils.now() > lockedAfterDate ?: Long.MAX_VALUE) {
                AccessState.Expired
            } else {
                AccessState.valueOf(accessState)
            }
    }

    /**
     * For each nullable field this writes a 1 followed by the value, or a 0 alone when it is null;
     * booleans are written as 1 or 0. Any change here must be mirrored in
     * CREATOR.createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (accessState == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeString(accessState.name)
        }
        if (rewardCurrency == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeString(rewardCurrency.name)
        }
        if (actualClaimState == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeString(actualClaimState.name)
        }
        // currentProgress is non-null, so it is written without a presence flag.
        dest.writeInt(currentProgress)
        if (nextResetTime == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(nextResetTime)
        }
        dest.writeInt(if (isNotified) 1 else 0)
        dest.writeInt(if (isAcknowledged) 1 else 0)
    }
}
