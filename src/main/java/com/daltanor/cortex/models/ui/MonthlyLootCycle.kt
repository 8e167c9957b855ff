/*
 * UI model of a loot cycle: its days, availability flags, reset time and current day number. It
 * adds derived views for today's day, the bonus days and emptiness, and passes between components
 * as a Parcelable. writeToParcel and CREATOR must handle the fields in the same order. The day
 * list is written as a count followed by each LootDay, booleans as ints, and the optional bonus
 * reward as a 0/1 marker followed by the reward.
 */
package com.daltanor.cortex.models.ui

import android.os.Parcel
import android.os.Parcelable
import ads.startOfDayMillis
import app.util.TimeUtils

data class MonthlyLootCycle(
    val uuid: String,
    val slugId: String? = null,
    val lootDays: List<LootDay>,
    val isAvailable: Boolean,
    val isBonusAvailable: Boolean,
    val isRepairAvailable: Boolean,
    val nextDailyResetTime: Long,
    val todayNumber: Int,
    val missedClaimChances: Int = 0,
    val bonusLootReward: LootReward? = null
) : Parcelable {
    companion object {
        /**
         * Has no days, an empty uuid and todayNumber 0, so isEmpty() is true. Its reset time comes
         * from startOfDayMillis(TimeUtils.now()) once, when the companion is first initialized,
         * and is not updated after that.
         */
        val EMPTY_OBJECT = MonthlyLootCycle(
            uuid = "",
            lootDays = listOf(),
            isAvailable = true,
            isBonusAvailable = true,
            isRepairAvailable = false,
            nextDailyResetTime = startOfDayMillis(TimeUtils.now()),
            todayNumber = 0
        )

        @JvmField val CREATOR = object : Parcelable.Creator<MonthlyLootCycle> {
            override fun createFromParcel(parcel: Parcel): MonthlyLootCycle = parcel.run {
                val uuid = readString()!!
                val slugId = readString()
                // The count written by writeToParcel sizes the list, and each LootDay reads its
                // own fields from the same parcel in turn.
                val days = MutableList(readInt()) { LootDay.CREATOR.createFromParcel(parcel) }
                val isAvailable = readInt() != 0
                val isBonusAvailable = readInt() != 0
                val isRepairAvailable = readInt() != 0
                val nextDaily = readLong()
                val today = readInt()
                val missedChances = readInt()
                // A 0 marker means there is no bonus reward; any other value means a LootReward
                // follows.
                val bonusReward = if (readInt() == 0) null else LootReward.CREATOR.createFromParcel(parcel)
                MonthlyLootCycle(uuid, slugId, days, isAvailable, isBonusAvailable, isRepairAvailable, nextDaily, today, missedChances, bonusReward)
            }

            override fun newArray(size: Int): Array<MonthlyLootCycle?> = arrayOfNulls(size)
        }
    }

    val bonusDays get() = lootDays.filter { it.isBonus }
    /**
     * True when there are no days, when the current day number is 0 or negative (including the -1
     * default set by conversion), or when the uuid is empty.
     */
    fun isEmpty() = lootDays.isEmpty() || todayNumber <= 0 || uuid.isEmpty()
    /**
     * Checked against TimeUtils.now() on each read, so the result can change over time while the
     * object stays the same.
     */
    val isPastNextDailyResetTime get() = TimeUtils.now() > nextDailyResetTime
    /**
     * Null when no day has todayNumber, which makes isTodayRewardClaimed false.
     */
    val today get() = lootDays.firstOrNull { it.dayNumber == todayNumber }
    val isTodayRewardClaimed get() = today?.isClaimed == true

    override fun describeContents(): Int = 0
    override fun writeToParcel(out: Parcel, flags: Int) = out.run {
        writeString(uuid)
        writeString(slugId)
        writeInt(lootDays.size)
        lootDays.forEach { it.writeToParcel(out, flags) }
        writeInt(if (isAvailable) 1 else 0)
        writeInt(if (isBonusAvailable) 1 else 0)
        writeInt(if (isRepairAvailable) 1 else 0)
        writeLong(nextDailyResetTime)
        writeInt(todayNumber)
        writeInt(missedClaimChances)
        if (bonusLootReward == null)
            writeInt(0)
        else {
            writeInt(1)
            bonusLootReward.writeToParcel(out, flags)
        }
    }
}
