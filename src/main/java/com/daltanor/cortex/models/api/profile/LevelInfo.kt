/*
 * Holds a player's experience and level snapshot, built either from a GraphQL account-info result
 * or restored from a Parcel, and derives from it the progress through the current level and the
 * levels not yet announced. Each field is parceled as a presence flag (0 for null, 1 for present)
 * followed by its value, in declaration order. CREATOR reads the fields back in that same order,
 * so writeToParcel and createFromParcel must change together. The derived properties treat missing
 * numbers as zero.
 */
package com.daltanor.cortex.models.api.profile

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.daltanor.cortex.exceptions.InvalidResponseException
import com.daltanor.cortex.models.graphql.LevelInfoQuery
import kotlin.ranges.LongRange

data class LevelInfo(
    @SerializedName("xp") val xp: Long? = null,
    @SerializedName("level") val level: Long? = null,
    val xpToNextLevel: Long? = null,
    val lastNotifiedLevel: Long? = null,
    val xpRequiredCurrentLevel: Long? = null,
    val eliteRank: EliteRank? = null
) : Parcelable {

    companion object {
        @JvmField
        val EMPTY_LEVEL_INFO = LevelInfo()

        @JvmField
        val CREATOR = object : Parcelable.Creator<LevelInfo> {
            override fun createFromParcel(parcel: Parcel): LevelInfo {
                // Arguments follow the writeToParcel order; each flag is read before deciding
                // whether a value follows, so a null field consumes only its flag.
                return LevelInfo(
                    if (parcel.readInt() == 0) null else parcel.readLong(),
                    if (parcel.readInt() == 0) null else parcel.readLong(),
                    if (parcel.readInt() == 0) null else parcel.readLong(),
                    if (parcel.readInt() == 0) null else parcel.readLong(),
                    if (parcel.readInt() == 0) null else parcel.readLong(),
                    if (parcel.readInt() == 0) null else EliteRank.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<LevelInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Each numeric query field is widened to Long with nulls kept as null; eliteRank is built only
     * when the rank and its fragment are both present.
     */
    @Throws(InvalidResponseException::class)
    constructor(data: LevelInfoQuery.AccountInfo) : this(
        data.expBalance?.toLong(),
        data.level?.toLong(),
        data.expUntilNextLevel?.toLong(),
        data.lastNotifiedLevel?.toLong(),
        data.expRequiredCurrentLevel?.toLong(),
        data.eliteRank?.eliteRankFragment?.let { EliteRank(it) }
    )

    // Compute xp at start/end of current level
    private val xpEndCurrentLevel: Long
        get() = (xp ?: 0L) + (xpToNextLevel ?: 0L)
    private val xpStartCurrentLevel: Long
        get() = xpRequiredCurrentLevel ?: 0L

    /**
     * Fraction of the current level completed, e.g. xp 150, xpToNextLevel 50,
     * xpRequiredCurrentLevel 100 gives end 200, start 100, span 100, progress 0.5.
     */
    val currentLevelProgress: Float
        get() {
            val maxXp = (xpEndCurrentLevel - xpStartCurrentLevel).toFloat()
            // A zero span returns 0 rather than dividing by zero, which would give NaN or
            // Infinity.
            return if (maxXp == 0f) 0f else ((xp ?: 0L) - xpStartCurrentLevel) / maxXp
        }

    val hasLevel: Boolean
        get() {
            return level != null
        }

    /**
     * Levels gained since the last notification, inclusive: lastNotifiedLevel 3 and level 5 give
     * 4..5; a null lastNotifiedLevel counts as 0, so level 2 gives 1..2.
     */
    val levelsPendingNotify: LongRange?
        get() {
            val oldLevel = lastNotifiedLevel ?: 0L
            val newLevel = level ?: 0L
            if (newLevel > oldLevel) {
                return LongRange(oldLevel + 1, newLevel)
            }

            // Returned when the level has not risen, including when both are null or level is
            // lower.
            return null
        }

    /**
     * Null when level is unknown.
     */
    val nextLevel: Long?
        get() {
            return level?.plus(1)
        }

    /**
     * eliteRank is left out of the printed form.
     */
    override fun toString(): String {
        return "LevelInfo(xp=$xp, level=$level, xpToNextLevel=$xpToNextLevel, lastNotifiedLevel=$lastNotifiedLevel, xpRequiredCurrentLevel=$xpRequiredCurrentLevel)"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        if (xp == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(xp)
        }
        if (level == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(level)
        }
        if (xpToNextLevel == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(xpToNextLevel)
        }
        if (lastNotifiedLevel == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(lastNotifiedLevel)
        }
        if (xpRequiredCurrentLevel == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(xpRequiredCurrentLevel)
        }
        // eliteRank writes its own fields after the flag, and EliteRank.CREATOR must read exactly
        // those back.
        if (eliteRank == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            eliteRank.writeToParcel(out, flags)
        }
    }
}
