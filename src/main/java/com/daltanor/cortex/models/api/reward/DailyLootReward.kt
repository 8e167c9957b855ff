/*
 * Models one day of daily loot, built either from an upcoming-day entry or from today's entry, and
 * parcels itself field by field. Only the today constructor fills bonusVideoState, which
 * isEligibleForBonus checks. writeToParcel and CREATOR must keep the same field order.
 */
package com.daltanor.cortex.models.api.reward

import android.os.Parcel
import android.os.Parcelable
import com.daltanor.cortex.models.CortexCurrency
import com.daltanor.cortex.models.graphql.DailyLootQuery

/**
 * The daily-loot reward of one day. Only today's reward has a [bonusVideoState]; a day without
 * one offers no bonus video.
 */
data class DailyLootReward(
    val loginsRequired: Int = 0,
    val isBonus: Boolean = false,
    val amount: Int = 0,
    val isClaimed: Boolean = false,
    val currency: CortexCurrency = CortexCurrency.UNKNOWN,
    val bonusVideoState: DailyLootBonusVideoState? = null
) : Parcelable {

    /**
     * Missing numbers become 0, missing flags become false, and bonusVideoState stays null, so an
     * upcoming day is never eligible for the bonus.
     */
    constructor(day: DailyLootQuery.NextDay) : this(
        day.loginsRequired ?: 0,
        day.isBonus == true,
        day.amount ?: 0,
        day.claimed == true,
        CortexCurrency.find(day.currency)
    )

    /**
     * Today's reward, with the state of its bonus video as the server reports it.
     */
    constructor(dailyLoot: DailyLootQuery.DailyLoot) : this(
        dailyLoot.todaysReward?.loginsRequired ?: 0,
        dailyLoot.todaysReward?.isBonus == true,
        dailyLoot.todaysReward?.amount ?: 0,
        dailyLoot.todaysReward?.claimed == true,
        CortexCurrency.find(dailyLoot.todaysReward?.currency),
        when {
            // Checked first, so a day whose video reward was claimed and whose offer was shown
            // becomes Watched, not AlertShowed. This mapping never yields AlertDismissed.
            dailyLoot.isVideoRewardClaimed == true -> DailyLootBonusVideoState.Watched
            dailyLoot.isVideoShowed == true -> DailyLootBonusVideoState.AlertShowed
            else -> DailyLootBonusVideoState.AwaitingAlert
        }
    )

    val isEligibleForBonus: Boolean
        get() = bonusVideoState != null

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(loginsRequired)
        // Booleans travel as 1 or 0, and the reader treats any non-zero value as true.
        out.writeInt(if (isBonus) 1 else 0)
        out.writeInt(amount)
        out.writeInt(if (isClaimed) 1 else 0)
        // Enums go by name: the currency is read back with valueOf. A null video state writes a
        // null string, which reads back as null.
        out.writeString(currency.name)
        out.writeString(bonusVideoState?.name)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DailyLootReward> {
            // Reads in the order writeToParcel writes.
            override fun createFromParcel(parcel: Parcel) = DailyLootReward(
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readInt(),
                parcel.readInt() != 0,
                CortexCurrency.valueOf(parcel.readString()!!),
                parcel.readString()?.let { DailyLootBonusVideoState.valueOf(it) }
            )

            override fun newArray(size: Int): Array<DailyLootReward?> = arrayOfNulls(size)
        }
    }
}
