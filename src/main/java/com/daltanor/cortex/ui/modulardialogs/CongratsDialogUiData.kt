/*
 * Holds what a congratulations dialog shows, namely a background type, a subtitle, an earning type
 * and a bonus flag. It also derives the reward amount and the currency from the earning type.
 * Instances travel through a Parcel, and createFromParcel reads the four fields in the same order
 * that writeToParcel writes them.
 */
package com.daltanor.cortex.ui.modulardialogs

import android.os.Parcel
import android.os.Parcelable
import app.dialogs.ValueProvider
import com.daltanor.cortex.models.CortexCurrency
import com.daltanor.cortex.ui.fullscreendialogs.EarningType

data class CongratsDialogUiData(
    val backgroundType: String,
    val subtitle: String,
    val earningType: EarningType,
    val isBonus: Boolean = false
) : Parcelable {

    /** Value carried by the earning type, or null when it is not enabled or carries no value. */
    val earningAmount: Number?
        get() {
            // Both checks are needed. A disabled earning type yields null even if it carries a
            // value, and the provided value must be a Number or null for the cast to succeed.
            if (earningType.isEnabled && earningType is ValueProvider<*>) {
                return (earningType as ValueProvider<*>).value as Number?
            }

            return null
        }

    /** Currency matching the earning type, or null for other earning types. */
    val currency: CortexCurrency?
        get() =
            when (earningType) {
                is EarningType.Silver -> CortexCurrency.ZSILVER
                is EarningType.Experience -> CortexCurrency.EXP
                is EarningType.Gold -> CortexCurrency.GOLD
                else -> null
            }

    // region: Parcelable

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<CongratsDialogUiData> = CongratsDialogUiDataCreator()

        private class CongratsDialogUiDataCreator :
            Parcelable.Creator<CongratsDialogUiData> {

            override fun createFromParcel(parcel: Parcel): CongratsDialogUiData {
                // The bonus flag travels as an int, so any nonzero value reads back as true.
                // writeToParcel itself only writes 1 or 0.
                return CongratsDialogUiData(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readParcelable(CongratsDialogUiData::class.java.classLoader)!!,
                    parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<CongratsDialogUiData?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(backgroundType)
        dest.writeString(subtitle)
        // The earning type is written as a nested Parcelable. It is read back with this class's
        // class loader, and the !! on the read side throws if it comes back null.
        dest.writeParcelable(earningType, flags)
        dest.writeInt(if (isBonus) 1 else 0)
    }

    // endregion
}
