/*
 * Bundles the title, subtitle, optional button labels and currency of the P2P warning dialog and
 * writes them to a Parcel. createFromParcel reads the five fields back in the same order, so any
 * new field must be added at the same position on both sides.
 */
package com.daltanor.cortex.ui.modulardialogs

import android.os.Parcel
import android.os.Parcelable
import com.daltanor.cortex.models.CortexCurrency

data class P2PWarningUiData(
    val title: String,
    val subtitle: String,
    val positiveBtnText: String?,
    val negativeBtnText: String?,
    val currency: CortexCurrency
) : Parcelable {

    // region: Parcelable

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<P2PWarningUiData> = P2PWarningUiDataCreator()

        private class P2PWarningUiDataCreator :
            Parcelable.Creator<P2PWarningUiData> {

            override fun createFromParcel(parcel: Parcel): P2PWarningUiData {
                // The currency travels as its enum name and is rebuilt with valueOf. A name with
                // no matching constant therefore makes the read throw.
                return P2PWarningUiData(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString(),
                    CortexCurrency.valueOf(parcel.readString()!!)
                )
            }

            override fun newArray(size: Int): Array<P2PWarningUiData?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(subtitle)
        // Null button labels are written as null strings and read back as null, so either label
        // may be absent.
        dest.writeString(positiveBtnText)
        dest.writeString(negativeBtnText)
        dest.writeString(currency.name)
    }

    // endregion
}
