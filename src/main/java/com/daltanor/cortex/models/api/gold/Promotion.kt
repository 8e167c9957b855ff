/*
 * Describes a promotion parsed from JSON, including its discount and its raw start and end
 * timestamps. Computed properties parse those strings on each access, and isInDateRange checks the
 * current time against them. For parceling, every nullable non-string field is written as a
 * presence flag followed by its value, with booleans stored as 1 or 0. The private constructor
 * reads the fields back in exactly the order writeToParcel writes them.
 */
package com.daltanor.cortex.models.api.gold

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import app.util.TimeUtils

data class Promotion(
    @SerializedName("promotionId")
    val promotionId: Int?,

    @SerializedName("title")
    val title: String?,

    @SerializedName("description")
    val description: String?,

    @SerializedName("startDateTime")
    val rawStartDateTime: String?,

    @SerializedName("endDateTime")
    val rawEndDateTime: String?,

    @SerializedName("isPromotionDiscountByPercentage")
    val isPromotionDiscountByPercentage: Boolean?,

    @SerializedName("discount")
    val discount: Double?,

    @SerializedName("statusId")
    val statusId: Boolean?
) : Parcelable {

    /**
     * These properties parse on every read and cache nothing. A null raw string gives null without
     * calling the parser.
     */
    val startDateTime get() = rawStartDateTime?.let { TimeUtils.parseTimestamp(rawStartDateTime) }
    val endDateTime get() = rawEndDateTime?.let { TimeUtils.parseTimestamp(rawEndDateTime) }

    /**
     * Returns null when either bound is missing, so callers can tell unknown apart from out of
     * range. LongRange includes both ends, so with start 100, end 200 and now 200 the result is
     * true. When start is after end the range is empty, so the result is false.
     */
    fun isInDateRange(): Boolean? {
        val start = startDateTime
        val end = endDateTime
        return if (start != null && end != null) {
            LongRange(start, end).contains(TimeUtils.now())
        } else {
            null
        }
    }

    /**
     * Each nullable number or boolean is preceded by an int flag, where 0 means null and any other
     * value means the next value follows.
     */
    private constructor(parcel: Parcel) : this(
        promotionId = when (parcel.readInt()) {
            0 -> null
            else -> parcel.readInt()
        },
        title = parcel.readString(),
        description = parcel.readString(),
        rawStartDateTime = parcel.readString(),
        rawEndDateTime = parcel.readString(),
        isPromotionDiscountByPercentage = when (parcel.readInt()) {
            0 -> null
            else -> parcel.readInt() != 0
        },
        discount = when (parcel.readInt()) {
            0 -> null
            else -> parcel.readDouble()
        },
        statusId = when (parcel.readInt()) {
            0 -> null
            else -> parcel.readInt() != 0
        }
    )

    /**
     * The fields are written in the order title, description, start, end after promotionId, then
     * the three flagged values. Changing this order without changing the constructor shifts every
     * later read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (promotionId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(promotionId)
        }
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeString(rawStartDateTime)
        parcel.writeString(rawEndDateTime)

        if (isPromotionDiscountByPercentage == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isPromotionDiscountByPercentage) 1 else 0)
        }
        if (discount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(discount)
        }
        if (statusId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (statusId) 1 else 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Promotion> {
            override fun createFromParcel(parcel: Parcel): Promotion {
                return Promotion(parcel)
            }

            override fun newArray(size: Int): Array<Promotion?> {
                return arrayOfNulls(size)
            }
        }
    }
}
