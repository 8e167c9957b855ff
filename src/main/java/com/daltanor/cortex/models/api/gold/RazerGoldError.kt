/*
 * Holds an error code and message that Gson reads from JSON under the serialized names, and that
 * can be passed between Android components as a Parcelable.
 */
package com.daltanor.cortex.models.api.gold

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class RazerGoldError(
    @SerializedName("code")
    val code: String?,
    @SerializedName("message")
    val message: String?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes code, then message; the private constructor reads them back in that same order, so
     * any new field must go at the same position in both.
     */
    override fun writeToParcel(out: Parcel, i: Int) {
        out.writeString(code)
        out.writeString(message)
    }

    companion object CREATOR : Parcelable.Creator<RazerGoldError> {
        override fun createFromParcel(parcel: Parcel): RazerGoldError {
            return RazerGoldError(parcel)
        }

        override fun newArray(size: Int): Array<RazerGoldError?> {
            return arrayOfNulls(size)
        }
    }

    private constructor(parcel: Parcel) : this(
        code = parcel.readString(),
        message = parcel.readString(),
    )
}
