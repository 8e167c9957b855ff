/*
 * Parcelable event wrapping a claimed cosmetic.
 */
package com.daltanor.cortex.models.events

import android.os.Parcel
import android.os.Parcelable
import com.daltanor.cortex.models.api.cosmetic.Cosmetic

data class CosmeticClaimedEvent(val cosmetic: Cosmetic) : CosmeticEvent, Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Writes only the cosmetic's own data, so the parcel layout is exactly Cosmetic's and
        // createFromParcel must read it back with Cosmetic.CREATOR.
        cosmetic.writeToParcel(out, flags)
    }

    companion object CREATOR : Parcelable.Creator<CosmeticClaimedEvent> {
        override fun createFromParcel(parcel: Parcel) =
            CosmeticClaimedEvent(Cosmetic.CREATOR.createFromParcel(parcel))

        override fun newArray(size: Int) = arrayOfNulls<CosmeticClaimedEvent>(size)
    }
}
