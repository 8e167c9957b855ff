/*
 * Carries a package name and an optional XP-per-minute rate across a Parcel, writing and reading
 * the fields in the same fixed order.
 */
package com.daltanor.cortex.models.api.rewardedplay

import android.os.Parcel
import android.os.Parcelable
import app.time.Duration

data class RewardedPlayMeta(
    val packageName: String,
    val xpPerMinValue: Int? = null
) : Parcelable {

    /**
     * A null rate counts as 0, so only a positive rate is claimable.
     */
    val isClaimable: Boolean
        get() = (xpPerMinValue ?: 0) > 0

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(packageName)
        // A single 0 marks a missing value; otherwise 1 followed by the value
        if (xpPerMinValue == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(xpPerMinValue)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RewardedPlayMeta> = object : Parcelable.Creator<RewardedPlayMeta> {
            override fun createFromParcel(parcel: Parcel): RewardedPlayMeta {
                // Reads in the order writeToParcel wrote: the string, then the presence flag, then
                // the value only when the flag is not 0.
                return RewardedPlayMeta(
                    parcel.readString()!!,
                    parcel.readInt().let { if (it == 0) null else parcel.readInt() }
                )
            }

            override fun newArray(size: Int): Array<RewardedPlayMeta?> {
                return arrayOfNulls(size)
            }
        }

        val minDurationEligibleForReward = Duration.of(1)
    }
}
