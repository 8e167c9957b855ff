/*
 * Holds the category and catalog lists from a JSON payload and carries them between Android
 * components as a Parcelable. Each list may be null, so writing and reading both use a presence
 * flag before the list's size and elements, and the two must keep the same order. A sort helper
 * returns the catalogs ordered by position without changing the stored list.
 */
package com.daltanor.cortex.models.api.gold

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Catalogs(
    @SerializedName("cats")
    val cats: List<Category>?,
    @SerializedName("catalogs")
    val catalogs: List<Catalog>?
) : Parcelable {

    // Each list is stored as a presence flag, its size and then every element.
    private constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else List(parcel.readInt()) { Category.CREATOR.createFromParcel(parcel) },
        if (parcel.readInt() == 0) null else List(parcel.readInt()) { Catalog.CREATOR.createFromParcel(parcel) }
    )

    /**
     * The write order must match the private constructor: categories first, then catalogs, each
     * with flag 0 for null or flag 1 followed by size and elements.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (cats == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(cats.size)
            for (category in cats) {
                category.writeToParcel(parcel, flags)
            }
        }
        if (catalogs == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(catalogs.size)
            for (catalog in catalogs) {
                catalog.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        /**
         * Holds empty lists rather than nulls, so callers get no elements instead of a missing
         * list.
         */
        @JvmField
        val EMPTY = Catalogs(cats = emptyList(), catalogs = emptyList())

        @JvmField
        val CREATOR = object : Parcelable.Creator<Catalogs> {
            override fun createFromParcel(parcel: Parcel): Catalogs {
                return Catalogs(parcel)
            }

            override fun newArray(size: Int): Array<Catalogs?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Sorts a mutable copy, so the stored list is untouched, and returns null when catalogs is
     * null. A null position sorts as Integer.MAX_VALUE, which puts those entries last, and the
     * sort is stable. For example, positions 3, null, 1 come out as 1, 3, null.
     */
    fun getSortedCatalogsByPosition(): List<Catalog>? {
        return catalogs?.toMutableList()?.apply {
            if (size > 1) {
                sortBy {
                    when (val pos = it.position) {
                        null -> Integer.MAX_VALUE
                        else -> pos
                    }
                }
            }
        }
    }
}
