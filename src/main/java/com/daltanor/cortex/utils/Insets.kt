/*
 * Holds four edge offsets in pixels-agnostic integer form and lets them travel through an Android
 * Parcel. The writer and the creator both use the fixed order left, top, right, bottom, so the two
 * must change together.
 */
package com.daltanor.cortex.utils

import android.os.Parcel
import android.os.Parcelable

data class Insets(
    val left: Int,
    val top: Int,
    val right: Int,
    val bottom: Int,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The field order here must match the read order in createFromParcel, or values land in the
     * wrong edges.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(left)
        out.writeInt(top)
        out.writeInt(right)
        out.writeInt(bottom)
    }

    companion object {
        /**
         * Shared all-zero instance for callers that need no offset.
         */
        val EMPTY = Insets(0, 0, 0, 0)

        @JvmField
        val CREATOR: Parcelable.Creator<Insets> = object : Parcelable.Creator<Insets> {
            override fun createFromParcel(parcel: Parcel): Insets {
                return Insets(
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt()
                )
            }

            // Used by the Parcel framework when unmarshalling arrays of Insets.
            override fun newArray(size: Int): Array<Insets?> {
                return arrayOfNulls(size)
            }
        }
    }
}
