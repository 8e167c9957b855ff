/*
 * Holds one reward: an amount in a currency, tied to a reward UUID and an origin type. Gson reads
 * it from JSON through the serialized field names, and it passes between Android components as a
 * Parcelable. writeToParcel and CREATOR must stay in step: both handle amount, currency name, UUID
 * and origin type name, in that order.
 */
package com.daltanor.cortex.models.ui

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.daltanor.cortex.models.CortexCurrency
import com.daltanor.cortex.models.graphql.type.CortexRewardOriginType

data class LootReward(
    @SerializedName("amount")
    val amount: Int,
    @SerializedName("currency")
    val currency: CortexCurrency,
    @SerializedName("reward_uuid")
    val rewardUuid: String,
    @SerializedName("origin_type")
    val originType: CortexRewardOriginType
) : Parcelable {
    companion object {
        /**
         * A zero-amount reward with UNKNOWN currency and the loot-cycle origin.
         */
        val EMPTY = LootReward(0, CortexCurrency.UNKNOWN, "uuid", CortexRewardOriginType.LOOT_CYCLE)
        @JvmField val CREATOR = object : Parcelable.Creator<LootReward> {
            // Enums are rebuilt with valueOf from the written constant name, so a name with no
            // matching constant throws IllegalArgumentException.
            override fun createFromParcel(parcel: Parcel): LootReward = LootReward(
                parcel.readInt(),
                CortexCurrency.valueOf(parcel.readString()!!),
                parcel.readString()!!,
                CortexRewardOriginType.valueOf(parcel.readString()!!)
            )

            override fun newArray(size: Int): Array<LootReward?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) = out.run {
        writeInt(amount)
        writeString(currency.name)
        writeString(rewardUuid)
        writeString(originType.name)
    }
}
