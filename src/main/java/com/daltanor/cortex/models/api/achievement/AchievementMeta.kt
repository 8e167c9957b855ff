/*
 * Holds the metadata for one achievement, built either from a GraphQL achievement fragment or from
 * an Android Parcel. The secondary constructor maps the fragment's fields, fills in defaults for a
 * missing title, progress or type, and rejects a missing ID. writeToParcel and CREATOR must write
 * and read fields in exactly the same order, because a Parcel carries no field names. Each
 * nullable number is preceded by an int presence flag, strings go through writeString directly,
 * and enums are stored by name.
 */
package com.daltanor.cortex.models.api.achievement

import android.os.Parcel
import android.os.Parcelable

import com.daltanor.cortex.exceptions.InvalidResponseException
import com.daltanor.cortex.models.CortexCurrency
import com.daltanor.cortex.models.graphql.fragment.AchievementFragment

import api.graphql.asEpochMillis

data class AchievementMeta(
    val id: String,
    val title: String,
    val maxProgress: Int,
    override val minBuildVersionRequired: Int? = null,
    val deepLink: String? = null,
    val analyticsKey: String? = null,
    val careerId: String? = null,
    val type: AchievementType = AchievementType.OnceOff,
    val pointsReward: Long? = null,
    val silverReward: Long? = null,
    val lockedUntilLevel: Long? = null,
    val lockedAchievementId: String? = null,
    var lockedAchievementTitle: String? = null,
    val rewardUUID: String? = null,
    val instanceId: String? = null,
    val lockedBeforeTime: Long? = null,
    val lockedAfterTime: Long? = null,
    val rewardCurrency: CortexCurrency
) : MinBuildVersionRequirement, Parcelable {

    /**
     * Only a null id is fatal and throws InvalidResponseException; every other missing value gets
     * a default or stays null. A recurrenceType that AchievementType.Companion.valueOf cannot map
     * becomes OnceOff, and int reward amounts are widened to Long. lockedAchievementTitle is not
     * filled from the fragment, so it starts as null; because it is a var, it can be assigned
     * later.
     */
    constructor(achievement: AchievementFragment) : this(
        id = achievement.id
            ?: throw InvalidResponseException("AchievementMeta", "Achievement has no ID"),
        title = achievement.title ?: NO_TITLE,
        maxProgress = achievement.maxProgress ?: NO_MAX_PROGRESS,
        minBuildVersionRequired = achievement.minBuildVersionRequired,
        deepLink = achievement.deeplink,
        analyticsKey = achievement.analyticsKey,
        careerId = achievement.parentId,
        type = AchievementType.Companion.valueOf(achievement.recurrenceType) ?: AchievementType.OnceOff,
        pointsReward = achievement.expRewardAmount?.toLong(),
        silverReward = achievement.silverRewardAmount?.toLong(),
        lockedUntilLevel = achievement.lockedUntilLevel?.toLong(),
        lockedAchievementId = achievement.lockedUntilAchievementTargetId,
        rewardUUID = achievement.rewardUuid,
        instanceId = achievement.achievementId,
        lockedBeforeTime = achievement.lockedBeforeDate?.asEpochMillis(),
        lockedAfterTime = achievement.lockedAfterDate?.asEpochMillis(),
        rewardCurrency = achievement.getAchievementRewardCurrency()
    )

    /**
     * Returns 0 because the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents() = 0

    /**
     * The write order here must match the read order in createFromParcel field by field. For
     * example, minBuildVersionRequired = 42 writes 1 and then 42, while null writes only 0, so the
     * reader reads the flag first and only then decides whether to read a value.
     */
    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeString(id)
        writeString(title)
        writeInt(maxProgress)
        // Nullable values are written as a presence flag followed by the value
        if (minBuildVersionRequired == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(minBuildVersionRequired)
        }
        writeString(deepLink)
        writeString(analyticsKey)
        writeString(careerId)
        // Only the constant's name is stored, and the reader turns it back into a value with
        // AchievementType.valueOf.
        writeString(type.name)
        if (pointsReward == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeLong(pointsReward)
        }
        if (silverReward == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeLong(silverReward)
        }
        if (lockedUntilLevel == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeLong(lockedUntilLevel)
        }
        writeString(lockedAchievementId)
        // The title is parcelled too, so a value assigned after construction survives the round
        // trip.
        writeString(lockedAchievementTitle)
        writeString(rewardUUID)
        writeString(instanceId)
        if (lockedBeforeTime == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeLong(lockedBeforeTime)
        }
        if (lockedAfterTime == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeLong(lockedAfterTime)
        }
        // The currency is stored by name and restored with CortexCurrency.valueOf in CREATOR.
        writeString(rewardCurrency.name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AchievementMeta> = object : Parcelable.Creator<AchievementMeta> {
            override fun createFromParcel(parcel: Parcel): AchievementMeta = with(parcel) {
                // The arguments are evaluated in order, each consuming the next value from the
                // parcel. The `!!` on id, title and the two enum names relies on the writer always
                // writing those from non-null fields.
                AchievementMeta(
                    id = readString()!!,
                    title = readString()!!,
                    maxProgress = readInt(),
                    minBuildVersionRequired = if (readInt() == 0) null else readInt(),
                    deepLink = readString(),
                    analyticsKey = readString(),
                    careerId = readString(),
                    type = AchievementType.valueOf(readString()!!),
                    pointsReward = if (readInt() == 0) null else readLong(),
                    silverReward = if (readInt() == 0) null else readLong(),
                    lockedUntilLevel = if (readInt() == 0) null else readLong(),
                    lockedAchievementId = readString(),
                    lockedAchievementTitle = readString(),
                    rewardUUID = readString(),
                    instanceId = readString(),
                    lockedBeforeTime = if (readInt() == 0) null else readLong(),
                    lockedAfterTime = if (readInt() == 0) null else readLong(),
                    rewardCurrency = CortexCurrency.valueOf(readString()!!)
                )
            }

            // Returns an array of nulls of the requested size for the Parcel to fill when reading
            // typed arrays.
            override fun newArray(size: Int): Array<AchievementMeta?> = arrayOfNulls(size)
        }
    }

}
