/*
 * A list of CurrencyMeta that can itself be parcelled. writeToParcel puts an int marker before the
 * elements, and the parcel constructor skips that int before refilling the list.
 */
package com.daltanor.cortex.models

import android.os.Parcel
import android.os.Parcelable

class CurrencyMetaList : ArrayList<CurrencyMeta>, Parcelable {
    constructor()

    /**
     * Consumes the marker int written by writeToParcel, then reads the parcelled elements back
     * into this list.
     */
    private constructor(parcel: Parcel) {
        // The marker's value is never checked, so any int in that slot is accepted.
        parcel.readInt()
        // readList appends into this new, empty list and uses CurrencyMeta's class loader to
        // rebuild each element.
        parcel.readList(this, CurrencyMeta::class.java.classLoader)
    }

    /**
     * These overrides only forward to ArrayList and change no behaviour.
     */
    override val size: Int
        get() = super.size

    override fun contains(element: CurrencyMeta): Boolean = super.contains(element)

    override fun indexOf(element: CurrencyMeta): Int = super.indexOf(element)

    override fun lastIndexOf(element: CurrencyMeta): Int = super.lastIndexOf(element)

    override fun removeAt(index: Int): CurrencyMeta = super.removeAt(index)

    override fun remove(element: CurrencyMeta): Boolean = super.remove(element)

    override fun describeContents(): Int = 0

    // A marker value is written, followed by the elements themselves.
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
        out.writeList(this)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CurrencyMetaList> = object : Parcelable.Creator<CurrencyMetaList> {
            override fun createFromParcel(parcel: Parcel): CurrencyMetaList = CurrencyMetaList(parcel)
            override fun newArray(size: Int): Array<CurrencyMetaList?> = arrayOfNulls(size)
        }
    }
}
