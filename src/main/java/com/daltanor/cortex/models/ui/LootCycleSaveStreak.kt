/*
 * Parcelable UI model of one loot-cycle repair, built from the GraphQL LootCycleRepairFragment
 * through the secondary constructor. Missing server fields become 0 or an empty string, except
 * uuid, which must be present. writeToParcel and createFromParcel handle the same fields in the
 * same order, and enums travel by name.
 */
package com.daltanor.cortex.models.ui

import android.os.Parcel
import android.os.Parcelable
import api.graphql.asEpochMillis
import com.daltanor.cortex.exceptions.InvalidResponseException
import com.daltanor.cortex.models.graphql.fragment.LootCycleRepairFragment

data class LootCycleSaveStreak(
    val createdAt: Long,
    val saveStreakMethod: LootCycleSaveStreakMethod,
    val cycleNumber: Int,
    val daysRepaired: Int,
    val deviceId: String,
    val id: String,
    val lootCycleUuid: String,
    val meta: String?,
    val price: Int,
    val state: LootCycleSaveStreakState,
    val updatedAt: Long,
    val userRazerId: String?,
    val uuid: String
): Parcelable {
    companion object CREATOR : Parcelable.Creator<LootCycleSaveStreak> {
        /**
         * Reads fields in exactly the order writeToParcel writes them, so changing one side
         * without the other misaligns every later field. Each non-null String uses !!, so a null
         * in those slots throws.
         */
        override fun createFromParcel(parcel: Parcel) = LootCycleSaveStreak(
            createdAt = parcel.readLong(),
            saveStreakMethod = LootCycleSaveStreakMethod.valueOf(parcel.readString()!!),
            cycleNumber = parcel.readInt(),
            daysRepaired = parcel.readInt(),
            deviceId = parcel.readString()!!,
            id = parcel.readString()!!,
            lootCycleUuid = parcel.readString()!!,
            meta = parcel.readString(),
            price = parcel.readInt(),
            state = LootCycleSaveStreakState.valueOf(parcel.readString()!!),
            updatedAt = parcel.readLong(),
            userRazerId = parcel.readString(),
            uuid = parcel.readString()!!
        )

        override fun newArray(size: Int): Array<LootCycleSaveStreak?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, i: Int) {
        out.writeLong(createdAt)
        out.writeString(saveStreakMethod.name)
        out.writeInt(cycleNumber)
        out.writeInt(daysRepaired)
        out.writeString(deviceId)
        out.writeString(id)
        out.writeString(lootCycleUuid)
        out.writeString(meta)
        out.writeInt(price)
        out.writeString(state.name)
        out.writeLong(updatedAt)
        out.writeString(userRazerId)
        out.writeString(uuid)
    }

    /**
     * A null timestamp, count or price becomes 0 and a null id becomes "", but a null uuid throws
     * InvalidResponseException. For example, currency SILVER with a null state gives PaySilver and
     * Unknown. meta keeps whatever toString yields on the server value.
     */
    constructor(data: LootCycleRepairFragment) : this(
        createdAt = data.createdAt?.asEpochMillis() ?: 0,
        saveStreakMethod = LootCycleSaveStreakMethod.find(data.currency),
        cycleNumber = data.cycleNumber ?: 0,
        daysRepaired = data.daysRepaired ?: 0,
        deviceId = data.deviceId ?: "",
        id = data.id ?: "",
        lootCycleUuid = data.lootCycleUuid ?: "",
        meta = data.meta?.toString(),
        price = data.price ?: 0,
        state = LootCycleSaveStreakState.find(data.state),
        updatedAt = data.updatedAt?.asEpochMillis() ?: 0,
        userRazerId = data.userRazerId,
        uuid = data.uuid ?: throw InvalidResponseException(tag = "LootCycleSaveStreak", reason = "LootCycleRepair has no uuid")
    )
}
