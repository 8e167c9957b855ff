/*
 * Carries the outcome of a named request, keyed by a uuid, as either response data or an error
 * message, and can be passed in a Parcel.
 */
package com.daltanor.cortex.ui.goama

import android.os.Parcel
import android.os.Parcelable

data class ResponseAsyncData(
    val requestName: String,
    val uuid: String,
    val responseData: String? = null,
    val errorMsg: String? = null,
) : Parcelable {

    /**
     * Reads the fields in the same order writeToParcel writes them; requestName and uuid must not
     * be null in the parcel, or the !! throws.
     */
    constructor(parcel: Parcel) :
            this(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
            )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(requestName)
        parcel.writeString(uuid)
        parcel.writeString(responseData)
        parcel.writeString(errorMsg)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ResponseAsyncData> {
        override fun createFromParcel(parcel: Parcel): ResponseAsyncData {
            return ResponseAsyncData(parcel)
        }

        override fun newArray(size: Int): Array<ResponseAsyncData?> {
            return arrayOfNulls(size)
        }
    }
}
