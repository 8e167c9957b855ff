/*
 * Holds the daily login reward state: a login counter, today's reward, and the rewards for
 * upcoming days, built from a GraphQL result or restored from a Parcel. The parcel layout is the
 * counter, the list size, each upcoming reward, then today's reward. CREATOR reads in that same
 * order.
 */
package com.daltanor.cortex.models.api.reward

import android.os.Parcel
import android.os.Parcelable
import com.daltanor.cortex.models.graphql.DailyLootQuery

data class DailyLoot(
    val loginCounter: Int = 0,
    val nextDays: List<DailyLootReward> = listOf(),
    val today: DailyLootReward = DailyLootReward()
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DailyLoot> {
            override fun createFromParcel(parcel: Parcel): DailyLoot {
                val loginCounter = parcel.readInt()

                // The size written before the items tells the reader how many rewards to read, and
                // also presizes the list.
                val nextDaysSize = parcel.readInt()
                val nextDays = ArrayList<DailyLootReward>(nextDaysSize)
                for (i in 0 until nextDaysSize) {
                    nextDays.add(DailyLootReward.CREATOR.createFromParcel(parcel))
                }

                val today = DailyLootReward.CREATOR.createFromParcel(parcel)

                return DailyLoot(loginCounter, nextDays, today)
            }

            override fun newArray(size: Int): Array<DailyLoot?> {
                return arrayOfNulls(size)
            }
        }

        @JvmField
        val EMPTY_OBJECT = DailyLoot()
    }

    /**
     * A null counter becomes 0 and null entries in nextDays are dropped; today's reward is built
     * from the whole query object rather than from a nested field.
     */
    constructor(dailyLoot: DailyLootQuery.DailyLoot) : this(
        dailyLoot.loginCounter ?: 0,
        dailyLoot.nextDays?.filterNotNull()?.map { DailyLootReward(it) } ?: listOf(),
        DailyLootReward(dailyLoot)
    )

    override fun toString(): String {
        return "DailyLoot(loginCounter=$loginCounter, nextDays.size=${nextDays.size}, today=$today)"
    }

    /**
     * Days until the first bonus in nextDays, counting from 1: a bonus at index 2 gives 3, and no
     * bonus gives null.
     */
    val daysToNextBonus: Int?
        get() {
            val dayToNextBonus = nextDays.indexOfFirst { it.isBonus }
            return if (dayToNextBonus == -1) null else dayToNextBonus + 1
        }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(loginCounter)

        out.writeInt(nextDays.size)
        for (day in nextDays) {
            day.writeToParcel(out, flags)
        }

        today.writeToParcel(out, flags)
    }
}
