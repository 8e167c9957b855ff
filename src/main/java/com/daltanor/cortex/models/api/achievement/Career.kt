/*
 * Models one career achievement, built from either a GraphQL achievement fragment or a CMS list
 * item, and passed between Android components as a Parcelable. The constructors turn raw states
 * into AccessState and ClaimState. sortValue ranks a career from those states and its age,
 * dateInfoForSort picks the matching date from meta, and careerComparator orders lists by that
 * rank, then newest date, then id descending. update returns a copy with fresh states and
 * progress.
 */
package com.daltanor.cortex.models.api.achievement

import android.os.Parcel
import android.os.Parcelable
import api.graphql.asEpochMillis
import app.util.TimeUtils
import com.daltanor.cortex.exceptions.InvalidResponseException
import com.daltanor.cortex.models.cms.NarrativeListItem
import com.daltanor.cortex.models.events.UpdatedAchievementData
import com.daltanor.cortex.models.graphql.fragment.AchievementFragment
import com.daltanor.cortex.models.graphql.type.AchievementState
import app.time.Duration
import java.util.Comparator
import kotlin.Pair

data class Career(
    val meta: CareerMeta,
    val accessState: AccessState? = null,
    val claimState: ClaimState? = null,
    private val aggregatedProgress: Int? = null
) : Achievable {
    @Throws(InvalidResponseException::class)
    constructor(data: AchievementFragment) : this(
        CareerMeta(data),
        determineActualAccessState(data.lockedAfterDate?.asEpochMillis(), data.achievementState),
        ClaimState.valueOf(data.claimState),
        data.currentProgress
    )

    @Throws(InvalidResponseException::class)
    constructor(cmsData: NarrativeListItem) : this(
        CareerMeta(cmsData),
        if ((cmsData.isLocked() == true)) AccessState.Locked else AccessState.Available,
        null,
        cmsData.getCurrentProgress()?.toInt()
    )

    val dateInfoForSort: Pair<CareerDateType, Long?>
        get() = when (sortValue) {
            CareerSortValue.IsNew, CareerSortValue.Locked ->
                Pair(CareerDateType.LockedBeforeTime, meta.lockedBeforeTime)
            CareerSortValue.AwaitingClaim, CareerSortValue.Claimed, CareerSortValue.Completed ->
                Pair(CareerDateType.CompletedDate, meta.completedDate)
            CareerSortValue.Available -> Pair(CareerDateType.CreatedAt, meta.createdAt)
            CareerSortValue.Expired -> Pair(CareerDateType.LockedAfterTime, meta.lockedAfterTime)
            // Unknown pairs with 0, so dateForSort gives it the same 0 as a career with a null
            // date.
            CareerSortValue.Unknown -> Pair(CareerDateType.None, 0L)
        }

    /**
     * Each nullable field is written as a 0/1 presence flag, with the value following only when
     * the flag is 1; CREATOR must read the same fields in this order, after CareerMeta's own data.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        meta.writeToParcel(parcel, flags)

        if (accessState == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(accessState.name)
        }

        if (claimState == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(claimState.name)
        }

        if (aggregatedProgress == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(aggregatedProgress)
        }
    }

    override fun describeContents() = 0

    fun isNew(): Boolean {
        // A null lockedBeforeTime is never new; otherwise the time elapsed since it is compared
        // with DAYS_TO_SHOW_AS_NEW days, so 3 days elapsed counts as new and 8 does not.
        return meta.lockedBeforeTime != null
            && Duration.ofMillis(System.currentTimeMillis() - meta.lockedBeforeTime)
            .compareTo(Duration.ofDays(DAYS_TO_SHOW_AS_NEW)) <= 0
    }

    fun getCurrentProgress() = aggregatedProgress ?: 0

    override val minBuildVersionRequired: Int?
        get() = meta.minBuildVersionRequired

    /**
     * meta is kept unchanged; expiry is rechecked against meta.lockedAfterTime, so a career past
     * that time becomes Expired here unless the new state is Completed.
     */
    fun update(data: UpdatedAchievementData) =
        copy(
            accessState = determineActualAccessState(
                meta.lockedAfterTime,
                data.achievementState
            ),
            claimState = data.actualClaimState,
            aggregatedProgress = data.currentProgress
        )

    val sortValue: CareerSortValue
        get() = when (accessState) {
            AccessState.Locked -> CareerSortValue.Locked
            AccessState.Expired -> CareerSortValue.Expired
            AccessState.Available -> if (isNew()) CareerSortValue.IsNew else CareerSortValue.Available
            AccessState.Completed ->
                when (claimState) {
                    ClaimState.AwaitingClaim -> CareerSortValue.AwaitingClaim
                    ClaimState.Claimed -> CareerSortValue.Claimed
                    else -> CareerSortValue.Completed
                }
            else -> CareerSortValue.Unknown
        }

    val maxProgress: Int
        get() = meta.aggregatedMaxProgress ?: 0

    val progressPercent: Float
        get() = if (maxProgress == 0) 0F else getCurrentProgress().toFloat() / maxProgress

    val hasAwaitingClaimAchievement: Boolean
        get() = this.claimState == ClaimState.AwaitingClaim

    val dateForSort: Long
        get() = dateInfoForSort.second ?: 0L

    // Sort priority: lower values come first.
    enum class CareerSortValue(val value: Int) {
        IsNew(0),
        AwaitingClaim(1),
        Available(2),
        Completed(3),
        Claimed(4),
        Expired(5),
        Locked(6),
        Unknown(Int.MAX_VALUE);
    }

    enum class CareerDateType {
        LockedBeforeTime,
        CompletedDate,
        CreatedAt,
        LockedAfterTime,
        None;
    }

    companion object {
        private const val DAYS_TO_SHOW_AS_NEW = 7L

        @JvmField
        val CREATOR: Parcelable.Creator<Career> = object : Parcelable.Creator<Career> {
            // Reads in the order writeToParcel wrote: meta first, then each flag, followed by its
            // value only when the flag is 1.
            override fun createFromParcel(parcel: Parcel) = Career(
                CareerMeta.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else AccessState.valueOf(parcel.readString()!!),
                if (parcel.readInt() == 0) null else ClaimState.valueOf(parcel.readString()!!),
                if (parcel.readInt() == 0) null else parcel.readInt()
            )

            override fun newArray(size: Int) = arrayOfNulls<Career>(size)
        }

        /**
         * Sorts by ascending sort value, then dateForSort from newest to oldest, then meta id
         * reversed, so two Available careers with equal dates put the larger id first.
         */
        val careerComparator: Comparator<Career> = Comparator.comparing(Career::sortValue) { one: CareerSortValue, two: CareerSortValue ->
            one.value.compareTo(two.value)
        }.thenComparing(Career::dateForSort, Comparator.reverseOrder())
            .thenComparing(Career::meta) { one, two ->
                one.id.compareTo(two.id) * -1
            }

        // A career past its locked-after time counts as expired unless it is already completed.
        private fun determineActualAccessState(
            lockedAfterTime: Long?,
            achievementState: AchievementState?
        ): AccessState? {
            // A null lockedAfterTime becomes Long.MAX_VALUE, so such a career never expires.
            val hasExpired = TimeUtils.now() > (lockedAfterTime ?: Long.MAX_VALUE)
            val actualAccessState =
                AccessState.valueOf(achievementState)

            return if (hasExpired && actualAccessState != AccessState.Completed) {
                AccessState.Expired
            } else {
                actualAccessState
            }
        }
    }
}
