/*
 * Parcelable bundle of one or more permission types plus optional Parcelable meta. writeToParcel
 * writes the type count, then each enum name, then meta. CREATOR reads them back in that same
 * order, so the two must change together.
 */
package com.daltanor.cortex.models

import android.os.Parcel
import android.os.Parcelable

data class MultiPermissionRequest(
    val types: List<PermissionType>,
    val meta: Parcelable? = null,
) : Parcelable {
    constructor(singleType: PermissionType) : this(listOf(singleType))

    /**
     * True when any requested type is in P2P_PERMISSION_TYPES.
     */
    val isP2PPermissionRequest get() = types.intersect(P2P_PERMISSION_TYPES).isNotEmpty()

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            writeInt(types.size)
            types.forEach {
                writeString(it.name)
            }
            writeParcelable(meta, flags)
        }
    }


    companion object {


        @JvmField
        val CREATOR: Parcelable.Creator<MultiPermissionRequest> = object : Parcelable.Creator<MultiPermissionRequest> {
            override fun createFromParcel(parcel: Parcel): MultiPermissionRequest {

                val list = parcel.run {
                    val size = readInt()
                    buildList(size) {
                        repeat(size) {
                            // Throws if a name is null or no longer matches a PermissionType
                            // constant.
                            add(PermissionType.valueOf(readString()!!))
                        }
                    }
                }
                val meta = parcel.run {
                    // Uses this class's loader to resolve the concrete class of meta.
                    readParcelable<Parcelable>(MultiPermissionRequest::class.java.classLoader)
                }
                return MultiPermissionRequest(list, meta)
            }

            override fun newArray(size: Int): Array<MultiPermissionRequest?> {
                return arrayOfNulls(size)
            }

        }


    }

}
