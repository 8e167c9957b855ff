/*
 * Holds the daily XP session status built from a GraphQL result and passed through a Parcel, where
 * each nullable number goes as a presence flag followed by the value only when present.
 */
package com.daltanor.cortex.models.api.rewardedplay

import android.os.Parcel
import android.os.Parcelable
import com.daltanor.cortex.models.graphql.SessionStatusQuery

data class SessionStatus(
    val xpPerMinValue: Int? = null,
    val xpRewardedToday: Int = 0,
    val maxXpAllowedToday: Int?,
    val nextResetTime: Long?,
    val isAvailable: Boolean = true,
    val boostCoef: Float = 1f
) : Parcelable {

    /**
     * Missing server values get defaults: currentXp becomes 0, dailyLimitXp -1 and boostCoef 1;
     * isAvailable is true only when the server sent true.
     */
    constructor(data: SessionStatusQuery.SessionStatus) : this(
        xpPerMinValue = data.xpPerMinute,
        xpRewardedToday = data.currentXp ?: 0,
        maxXpAllowedToday = data.dailyLimitXp ?: -1,
        nextResetTime = data.resetTime?.time,
        isAvailable = data.isAvailable == true,
        boostCoef = data.boostCoef?.toFloat() ?: 1f
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // For example, xpPerMinValue 12 writes 1 then 12, while null writes only 0, so the reader
        // must skip the second read.
        out.writeInt(if (xpPerMinValue != null) 1 else 0)
        xpPerMinValue?.let { out.writeInt(it) }

        out.writeInt(xpRewardedToday)

        out.writeInt(if (maxXpAllowedToday != null) 1 else 0)
        maxXpAllowedToday?.let { out.writeInt(it) }

        out.writeInt(if (nextResetTime != null) 1 else 0)
        nextResetTime?.let { out.writeLong(nextResetTime) }

        // The Boolean is written as an Int and read back as true for any non-zero value.
        out.writeInt(if (isAvailable) 1 else 0)
        out.writeFloat(boostCoef)
    }

    companion object CREATOR : Parcelable.Creator<SessionStatus> {
        /**
         * Each field is read in the exact order writeToParcel wrote it; changing one side alone
         * shifts every later value.
         */
        override fun createFromParcel(parcel: Parcel): SessionStatus {
            return SessionStatus(
                xpPerMinValue = parcel.readInt().let { if (it == 0) null else parcel.readInt() },
                xpRewardedToday = parcel.readInt(),
                maxXpAllowedToday = parcel.readInt().let { if (it == 0) null else parcel.readInt() },
                nextResetTime = parcel.readInt().let { if (it == 0) null else parcel.readLong() },
                isAvailable = parcel.readInt() != 0,
                boostCoef = parcel.readFloat()
            )
        }

        override fun newArray(size: Int): Array<SessionStatus?> {
            return arrayOfNulls(size)
        }
    }
}
