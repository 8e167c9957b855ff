/*
 * Carries the URL from a successful silver redemption as a RedeemEvent that can be passed through
 * a Parcel.
 */
package com.daltanor.cortex.models.events

import android.os.Parcel
import android.os.Parcelable

data class RedeemSilverSuccess(
    val url: String
) : RedeemEvent, Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RedeemSilverSuccess> {
        override fun createFromParcel(parcel: Parcel): RedeemSilverSuccess {
            // writeToParcel writes only url, so reading one string back matches it; a parcel
            // written differently would fail the non-null assertion.
            return RedeemSilverSuccess(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<RedeemSilverSuccess?> {
            return arrayOfNulls(size)
        }
    }
}
