/*
 * Carries the title, subtitle, optional button and footer texts, earning type and optional message
 * style for a modular dialog, and flattens them into a Parcel so they can be passed between
 * components. The creator rebuilds an instance by reading the fields in exactly the order
 * writeToParcel writes them, so the two sides must be changed together.
 */
package com.daltanor.cortex.ui.modulardialogs

import android.os.Parcel
import android.os.Parcelable
import com.daltanor.cortex.ui.fullscreendialogs.MessageTextStyle as TextStyle
import com.daltanor.cortex.ui.fullscreendialogs.EarningType

data class CalteRoUiData(
    val title: String,
    val subtitle: String,
    val positiveBtnText: String? = null,
    val negativeBtnText: String? = null,
    val footer: String? = null,
    val earningType: EarningType,
    val messageTextStyle: TextStyle? = null
) : Parcelable {

    // region: Parcelable

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<CalteRoUiData> = CalteRoUiDataCreator()

        private class CalteRoUiDataCreator :
            Parcelable.Creator<CalteRoUiData> {

            override fun createFromParcel(parcel: Parcel): CalteRoUiData {
                // Title and subtitle are non-null properties, so the !! holds for parcels written
                // by writeToParcel. The three optional texts come back null when they were written
                // as null.
                return CalteRoUiData(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readParcelable(CalteRoUiData::class.java.classLoader)!!,
                    parcel.run { if (readInt() == 0) null else TextStyle.valueOf(readString()!!) }
                )
            }

            override fun newArray(size: Int): Array<CalteRoUiData?> {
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
        dest.writeString(positiveBtnText)
        dest.writeString(negativeBtnText)
        dest.writeString(footer)
        dest.writeParcelable(earningType, flags)
        // The style is written as a presence flag followed by its enum name. A null style writes
        // only 0, and a set style writes 1 and then its name. createFromParcel reads the flag
        // first and reads a name only when the flag is nonzero.
        if (messageTextStyle == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeString(messageTextStyle.name)
        }
    }

    // endregion
}
