/*
 * Holds one leaderboard ticker entry and passes it between Android components as a Parcelable. The
 * secondary constructor builds it from a GraphQL fragment, and writeToParcel and CREATOR must keep
 * the same field order so a parcel reads back what was written.
 */
package com.daltanor.cortex.models.api.leaderboard

import android.os.Parcel
import android.os.Parcelable
import com.daltanor.cortex.models.CortexCurrency
import com.daltanor.cortex.models.graphql.fragment.TickerItemFragment
import com.daltanor.cortex.models.toRewardSource

data class TickerItem(
    val amount: Int,
    val currency: CortexCurrency,
    val displayName: String,
    val source: String?
) : Parcelable {

    /**
     * A missing amount becomes 0 and a missing nickname an empty string, and the currency is set
     * to ZSILVER whatever the fragment holds.
     */
    constructor(data: TickerItemFragment) : this(
        data.amount ?: 0,
        CortexCurrency.ZSILVER,
        data.nickname ?: "",
        data.originType?.toRewardSource(),
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            writeInt(amount)
            // The currency is written by its enum name so createFromParcel can restore it with
            // valueOf.
            writeString(currency.name)
            writeString(displayName)
            // The source may be null, and the reader reads it without an assertion, so null
            // survives the round trip.
            writeString(source)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<TickerItem> = object : Parcelable.Creator<TickerItem> {
            override fun createFromParcel(parcel: Parcel): TickerItem {
                // The display name is asserted non-null, which holds because writeToParcel always
                // writes a non-null String there.
                return TickerItem(
                    parcel.readInt(),
                    CortexCurrency.valueOf(parcel.readString()!!),
                    parcel.readString()!!,
                    parcel.readString(),
                )
            }

            override fun newArray(size: Int): Array<TickerItem?> {
                return arrayOfNulls(size)
            }
        }

        @JvmStatic
        val EMPTY: List<TickerItem> = emptyList()
    }
}
