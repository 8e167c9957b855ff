/*
 * Overlay data that Android can pass through a Parcel, so writeToParcel and
 * CREATOR.createFromParcel must keep the same field order: type, imageUrl, then zLevel.
 */
package com.daltanor.cortex.models.ui

import android.os.Parcel
import android.os.Parcelable

/**
 * @property imageUrl      is the optional url of the image
 * @property zLevel        is level of the overlay
 */
data class ImageOverlay(
    val type: String,
    val imageUrl: String?,
    val zLevel: Int
) : Parcelable {

    /**
     * Returns zero because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(type)
        out.writeString(imageUrl)
        out.writeInt(zLevel)
    }

    companion object CREATOR : Parcelable.Creator<ImageOverlay> {
        override fun createFromParcel(parcel: Parcel): ImageOverlay = ImageOverlay(
            type = parcel.readString()!!,
            imageUrl = parcel.readString(),
            zLevel = parcel.readInt()
        )

        override fun newArray(size: Int): Array<ImageOverlay?> = arrayOfNulls(size)
    }
}
