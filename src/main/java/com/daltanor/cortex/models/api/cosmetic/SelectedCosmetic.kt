/*
 * Holds a selected avatar frame and level decor, turns them into overlay lists ordered by z-level,
 * and makes the selection Parcelable. writeToParcel and CREATOR must match field for field: first
 * the stored id string, then, for the frame and then the decor, a 0/1 presence flag followed by
 * that cosmetic's own parcel data.
 */
package com.daltanor.cortex.models.api.cosmetic

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.daltanor.cortex.models.ui.ImageOverlay

data class SelectedCosmetic(
    // Serialized id as stored; the derived ids below come from the resolved cosmetics.
    @SerializedName("avatar_cosmetic_id")
    val _avatarFrameCosmeticId: String? = null,
    val avatarFrame: Cosmetic? = null,
    val levelDecor: Cosmetic? = null
) : Parcelable {
    /**
     * Read from the resolved cosmetic, so this is null whenever avatarFrame is null, even if
     * _avatarFrameCosmeticId holds a value.
     */
    val avatarFrameCosmeticId: String? get() = avatarFrame?.id
    val levelDecorCosmeticId: String? get() = levelDecor?.id

    /**
     * Ascending zLevel puts lower layers first; with only a frame set the list has one entry, and
     * with neither it is empty.
     */
    val fullAssetUrlImageOverlays: List<ImageOverlay>
        get() = listOfNotNull(avatarFrame, levelDecor)
            .sortedBy { it.meta.zLevel }
            .map { it.getFullAssetImageOverlay() }

    val thumbnailImageOverlays: List<ImageOverlay>
        get() = listOfNotNull(avatarFrame, levelDecor)
            .sortedBy { it.meta.zLevel }
            .map { it.getThumbnailImageOverlay() }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this._avatarFrameCosmeticId)
        // The presence flag tells the reader whether a Cosmetic payload follows.
        if (avatarFrame == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            this.avatarFrame.writeToParcel(dest, flags);
        }
        if (levelDecor == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            this.levelDecor.writeToParcel(dest, flags);
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SelectedCosmetic> =
            object : Parcelable.Creator<SelectedCosmetic> {
                override fun createFromParcel(parcelIn: Parcel ): SelectedCosmetic {
                    return SelectedCosmetic(
                        parcelIn.readString(),
                        if (parcelIn.readInt() == 0) {
                            null
                        } else {
                            Cosmetic.CREATOR.createFromParcel(parcelIn)
                        },
                        if (parcelIn.readInt() == 0) {
                            null
                        } else {
                            Cosmetic.CREATOR.createFromParcel(parcelIn)
                        }
                    )
                }

                override fun newArray(size: Int): Array<SelectedCosmetic?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
