/*
 * Holds a text/value pair from JSON and parcels it as two nullable strings.
 */
package com.daltanor.cortex.models.api.gold

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Category(
    @SerializedName("text")
    val text: String?,
    @SerializedName("value")
    val value: String?
) : Parcelable {

    /**
     * Writes text before value, and CREATOR reads them back in that same order. Swapping either
     * side would exchange the two fields after a round trip.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(text)
        parcel.writeString(value)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<Category> {
            override fun createFromParcel(parcel: Parcel): Category {
                return Category(
                    text = parcel.readString(),
                    value = parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<Category?> {
                return arrayOfNulls(size)
            }
        }
    }
}
