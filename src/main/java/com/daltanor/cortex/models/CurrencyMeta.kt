/*
 * Holds one country's currency details, mapped to JSON keys for Gson through @SerializedName, and
 * carries them across a Parcel as four strings.
 */
package com.daltanor.cortex.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class CurrencyMeta(
    @SerializedName("country")
    val country: String,
    @SerializedName("countryCode")
    val countryCode: String,
    @SerializedName("currency")
    val currency: String,
    @SerializedName("currencyCode")
    val currencyCode: String
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CurrencyMeta> {
            override fun createFromParcel(source: Parcel): CurrencyMeta = CurrencyMeta(source)
            override fun newArray(size: Int): Array<CurrencyMeta?> = arrayOfNulls(size)
        }
    }

    /**
     * Reads in the order writeToParcel writes: country, countryCode, currency, currencyCode. A
     * null string throws through !!.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun describeContents(): Int = 0

    /**
     * Adding or reordering a field here needs the same change in the parcel constructor.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(country)
        out.writeString(countryCode)
        out.writeString(currency)
        out.writeString(currencyCode)
    }
}
