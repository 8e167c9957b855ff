/*
 * Holds the result of a gold disbursement, built either from a GraphQL mutation result or from a
 * Parcel. The currency is stored as received and exposed in upper case, and the parcel code writes
 * the raw value so the original is kept across a round trip.
 */
package com.daltanor.cortex.models.api.gold

import android.os.Parcel
import android.os.Parcelable

import com.daltanor.cortex.models.graphql.DisburseGoldMutation

import java.util.Locale

data class DisburseGoldResponse(
    val success: Boolean,
    val goldAmount: Double?,
    private val originalGoldCurrency: String?,
    val internalTransactionUuid: String?
) : Parcelable {

    /**
     * Upper-cases with Locale.US, so the result does not depend on the device locale. For example,
     * "usd" gives "USD" even on a Turkish-locale device. A null currency stays null.
     */
    val goldCurrency: String? get() = originalGoldCurrency?.uppercase(Locale.US)

    /**
     * Reads success as an int, then a flag and a double for goldAmount, then two strings, in the
     * same order writeToParcel uses.
     */
    private constructor(parcel: Parcel) : this(
        success = parcel.readInt() != 0,
        goldAmount = when (parcel.readInt()) {
            0 -> null
            else -> parcel.readDouble()
        },
        originalGoldCurrency = parcel.readString(),
        internalTransactionUuid = parcel.readString()
    )

    /**
     * A missing success value from the mutation counts as false. The other fields are copied as
     * they are, nulls included.
     */
    constructor(data: DisburseGoldMutation.GooglePlayDisburseGold) : this(
        success = data.success ?: false,
        goldAmount = data.goldAmount,
        originalGoldCurrency = data.goldCurrency,
        internalTransactionUuid = data.internalTransactionUuid
    )

    /**
     * goldAmount has a presence flag because a nullable Double cannot be written directly with
     * writeDouble.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (success) 1 else 0)
        if (goldAmount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(goldAmount)
        }
        parcel.writeString(originalGoldCurrency)
        parcel.writeString(internalTransactionUuid)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DisburseGoldResponse> {
            override fun createFromParcel(parcel: Parcel): DisburseGoldResponse {
                return DisburseGoldResponse(parcel)
            }

            override fun newArray(size: Int): Array<DisburseGoldResponse?> {
                return arrayOfNulls(size)
            }
        }
    }
}
