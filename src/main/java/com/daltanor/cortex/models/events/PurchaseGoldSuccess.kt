/*
 * Parcelable event carrying a purchased gold amount.
 */
package com.daltanor.cortex.models.events

import android.os.Parcel
import android.os.Parcelable

data class PurchaseGoldSuccess(val amount: Double) : PurchaseEvent, Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The parcel holds a single double, which createFromParcel reads back from the same
        // position.
        out.writeDouble(amount)
    }

    companion object CREATOR : Parcelable.Creator<PurchaseGoldSuccess> {
        override fun createFromParcel(parcel: Parcel) = PurchaseGoldSuccess(parcel.readDouble())

        override fun newArray(size: Int) = arrayOfNulls<PurchaseGoldSuccess>(size)
    }
}
