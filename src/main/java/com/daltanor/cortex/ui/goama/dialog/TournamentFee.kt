/*
 * Holds a fee amount with its currency and makes it Parcelable.
 */
package com.daltanor.cortex.ui.goama.dialog

import android.os.Parcel
import android.os.Parcelable
import com.daltanor.cortex.models.CortexCurrency

data class TournamentFee(
    val amount: Double,
    val currency: CortexCurrency
) : Parcelable {
    /**
     * Must read in writeToParcel's order: the double first, then the currency stored by enum name;
     * valueOf throws if that name is not a CortexCurrency constant.
     */
    constructor(parcel: Parcel) : this(parcel.readDouble(), CortexCurrency.valueOf(parcel.readString()!!))

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(amount)
        parcel.writeString(currency.name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TournamentFee> {
        override fun createFromParcel(parcel: Parcel): TournamentFee {
            return TournamentFee(parcel)
        }

        override fun newArray(size: Int): Array<TournamentFee?> {
            return arrayOfNulls(size)
        }
    }
}
