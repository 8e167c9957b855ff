/*
 * Parcelable UI model of one loot day, holding at least one LootReward and an optional created
 * Reward. writeToParcel and createFromParcel mirror each other: the reward list goes as a count
 * followed by each reward, the nullable Reward sits behind a 0/1 flag, booleans go as ints, and
 * enums go by name.
 */
package com.daltanor.cortex.models.ui

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator
import androidx.annotation.DrawableRes
import com.daltanor.cortex.models.api.reward.Reward

data class LootDay(
    val id: String,
    val dayNumber: Int,
    val lootRewards: List<LootReward>,
    val createdReward: Reward?,

    val type: LootType = LootType.Default,
    val isBonus: Boolean = false,
    val isClaimed: Boolean = false,
    val rarity: LootRarity = LootRarity.Unknown,
    val icon: LootIcon = LootIcon.coin_1x,
    val progress: LootProgress
) : Parcelable {
    init {
        // Runs for both the primary constructor and createFromParcel, so an empty reward list
        // throws IllegalArgumentException, and firstLootReward can rely on a first element.
        require(lootRewards.isNotEmpty()) { "Loot day $dayNumber has no reward" }
    }

    companion object CREATOR : Parcelable.Creator<LootDay> {
        override fun createFromParcel(parcel: Parcel): LootDay {
            return LootDay(
                id = parcel.readString()!!,
                dayNumber = parcel.readInt(),
                lootRewards = (0 until parcel.readInt()).map {
                    LootReward.CREATOR.createFromParcel(parcel)
                },
                createdReward = if(parcel.readInt() == 0) null else parcelableCreator<Reward>().createFromParcel(parcel),
                type = LootType.valueOf(parcel.readString()!!),
                isBonus = parcel.readInt() != 0,
                isClaimed = parcel.readInt() != 0,
                rarity = LootRarity.valueOf(parcel.readString()!!),
                icon = LootIcon.valueOf(parcel.readString()!!),
                progress = LootProgress.valueOf(parcel.readString()!!)
            )
        }

        override fun newArray(size: Int): Array<LootDay?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, i: Int) {
        out.writeString(id)
        out.writeInt(dayNumber)
        out.writeInt(lootRewards.size)
        lootRewards.forEach { it.writeToParcel(out, i) }

        // This flag must be written before the Reward so that createFromParcel knows whether to
        // read one.
        if (createdReward == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            createdReward.writeToParcel(out, i)
        }

        out.writeString(type.name)
        out.writeInt(if (isBonus) 1 else 0)
        out.writeInt(if (isClaimed) 1 else 0)
        out.writeString(rarity.name)
        out.writeString(icon.name)
        out.writeString(progress.name)
    }

    /**
     * first() cannot throw here because init rejects an empty list.
     */
    val firstLootReward: LootReward
        get() = lootRewards.first()

    @get:DrawableRes
    val silverIcon
        get() = icon.res
}
