/*
 * Selects what a fullscreen message carries: an earned reward, a currency balance, or nothing.
 * Earned nests an EarningType through writeParcelable, which records the concrete class so that
 * readParcelable can find that subclass's CREATOR. Balance stores its currency by enum name. None,
 * like the EarningType singletons, writes a placeholder int that its creator skips.
 */
package com.daltanor.cortex.ui.fullscreendialogs

import android.os.Parcel
import android.os.Parcelable
import com.daltanor.cortex.models.CortexCurrency

sealed class FullscreenMessageType : Parcelable {

    class Earned(val earningType: EarningType) : FullscreenMessageType() {

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Earned> {
                override fun createFromParcel(parcel: Parcel): Earned {
                    // The !! holds because writeToParcel always writes a non-null earningType; the
                    // class loader of Earned is passed so the nested subclass can be resolved.
                    return Earned(
                      earningType = parcel.readParcelable<EarningType>(Earned::class.java.classLoader)!!
                    )
                }

                override fun newArray(size: Int): Array<Earned?> {
                    return arrayOfNulls(size)
                }
            }
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeParcelable(earningType, flags)
        }
    }

    class Balance(
        val amount: Int,
        val currency: CortexCurrency
    ) : FullscreenMessageType() {

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Balance> {
                override fun createFromParcel(parcel: Parcel): Balance {
                    // Amount is read before currency to match the write order; valueOf throws if
                    // the stored name is not a constant of CortexCurrency.
                    return Balance(
                        amount = parcel.readInt(),
                        currency = CortexCurrency.valueOf(parcel.readString()!!)
                    )
                }

                override fun newArray(size: Int): Array<Balance?> {
                    return arrayOfNulls(size)
                }
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(amount)
            out.writeString(currency.name)
        }
    }

    object None : FullscreenMessageType() {

        @JvmField
        val CREATOR = object : Parcelable.Creator<None> {
            override fun createFromParcel(parcel: Parcel): None {
                // Consume the placeholder written by writeToParcel
                parcel.readInt()
                return None
            }

            override fun newArray(size: Int): Array<None?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }
}
