/*
 * Holds a cosmetic's claim state and the time it became owned, built either from a
 * CosmeticFragment or from a Parcel. writeToParcel and CREATOR must stay in step: each nullable
 * field is written as an int flag, 0 for null and 1 for present, followed by the value, and read
 * back in the same order.
 */
package com.daltanor.cortex.models.api.cosmetic

import android.os.Parcel
import android.os.Parcelable
import app.util.TimeUtils
import com.daltanor.cortex.models.graphql.fragment.CosmeticFragment

/**
 * A model representing the progress for a cosmetic claim operation.
 *
 * @param state state of the progress.
 * @param ownedAt the timestamp of when claim was completed.
 */
data class CosmeticProgress(
        val state: CosmeticState? = null,
        var ownedAt: Long? = null
) : Parcelable {

    /**
     * ownedAt stays null when the fragment has none; otherwise TimeUtils turns its string into a
     * timestamp.
     */
    constructor(data: CosmeticFragment) : this(
            state = CosmeticState.valueOf(data.state),
            ownedAt = data.ownedAt?.let { TimeUtils.parseTimestamp(it) }
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        if (state == null) out.writeInt(0) else {
            out.writeInt(1)
            // The state travels by its enum name, which CREATOR passes back to valueOf.
            out.writeString(state.name)
        }
        if (ownedAt == null) out.writeInt(0) else {
            out.writeInt(1)
            // ownedAt is a var, so Kotlin cannot smart-cast it after the null check, hence the !!.
            out.writeLong(ownedAt!!)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CosmeticProgress> = object : Parcelable.Creator<CosmeticProgress> {

            // Arguments run left to right, so each flag is read just before its value; for
            // example, the ints 0, 1 and then a long of 5000 give a null state and an ownedAt of
            // 5000.
            override fun createFromParcel(parcel: Parcel) = CosmeticProgress(
                    if (parcel.readInt() == 0) null else CosmeticState.valueOf(parcel.readString()),
                    if (parcel.readInt() == 0) null else parcel.readLong()
            )

            override fun newArray(size: Int): Array<CosmeticProgress?> = arrayOfNulls(size)
        }
    }
}
