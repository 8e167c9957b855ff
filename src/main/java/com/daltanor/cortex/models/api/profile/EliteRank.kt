/*
 * Describes an elite rank tier, filled either from JSON through Gson field names or from a GraphQL
 * fragment, and carried between Android components as a Parcelable. Nullable integers are
 * parcelled as a 0/1 presence flag followed by the value, and CREATOR reads every field back in
 * the order writeToParcel wrote it. Companion extensions pick the current or next tier for a level
 * by sorting tiers on minLevelReqInc.
 */
package com.daltanor.cortex.models.api.profile

import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.daltanor.cortex.models.graphql.fragment.EliteRankFragment

data class EliteRank(

    @SerializedName("rank_number")
    val rankNumber: Int?,
    @SerializedName("rank_name")
    val rankName: String?,
    @SerializedName("rank_icon_url")
    val rankIconUrl: String?,
    @SerializedName("rank_icon_large_url")
    val rankIconLargeUrl: String?,
    @SerializedName("p2p_exp_per_minute")
    val xpPerMinutes: Int,
    @SerializedName("bonus_silver")
    val bonusSilver: Int?,
    @SerializedName("hex_colors")
    val hexColors: List<String> = emptyList(),
    @SerializedName("silver_daily_loot")
    val dailyLootSilver: Int,
    @SerializedName("min_level_req_inc")
    val minLevelReqInc: Int
) : Parcelable {

    /**
     * The rank number comes from the caller, and the named arguments skip hexColors so it keeps
     * its empty default; a null xp rate, daily loot or minimum level becomes 0.
     */
    constructor(
        data: EliteRankFragment,
        rankNumber: Int? = null
    ) : this(
        rankNumber,
        data.name,
        data.smallIconUrl,
        data.iconUrl,
        data.sessionTrackerXpAmount ?: 0,
        data.silverPerRankReward,
        dailyLootSilver = data.bonusDailyLootSilverAmount ?: 0,
        minLevelReqInc = data.minLevelRequired ?: 0
    )

    /**
     * Parses the hex colors, skipping those that are not valid colors.
     */
    fun getColorsArray(): IntArray {
        // For example ["#FF0000", "bad"] gives a one-element array, because parseColor throws on
        // "bad", runCatching turns that into null and mapNotNull drops it.
        return hexColors
            .mapNotNull { hexColor ->
                runCatching {
                    Color.parseColor(hexColor)
                }.getOrNull()
            }
            .toIntArray()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            // Writes flag 1 and then the value, or flag 0 alone; createFromParcel checks the flag
            // before reading a value, so both sides must stay in step.
            if (rankNumber == null) writeInt(0) else {
                writeInt(1)
                writeInt(rankNumber)
            }
            writeString(rankName)
            writeString(rankIconUrl)
            writeString(rankIconLargeUrl)
            writeInt(xpPerMinutes)
            if (bonusSilver == null) writeInt(0) else {
                writeInt(1)
                writeInt(bonusSilver)
            }
            // hexColors is never null, so createStringArrayList returns a list on read and the
            // assertion there holds.
            writeStringList(hexColors)
            writeInt(dailyLootSilver)
            writeInt(minLevelReqInc)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EliteRank> = object : Parcelable.Creator<EliteRank> {
            override fun createFromParcel(parcel: Parcel): EliteRank {
                return EliteRank(
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.createStringArrayList()!!,
                    parcel.readInt(),
                    parcel.readInt(),
                )
            }

            override fun newArray(size: Int): Array<EliteRank?> {
                return arrayOfNulls(size)
            }
        }

        fun List<EliteRank>.getUserCurrentEliteRank(
            level: Long
        ): EliteRank? {
            // With tiers at 0, 10 and 20, level 15 gives the 10 tier and level 10 also gives it; a
            // level below the lowest minimum or an empty list gives null.
            return sortedBy { it.minLevelReqInc }.lastOrNull { level >= it.minLevelReqInc }
        }

        fun List<EliteRank>.getUserNextEliteRank(
            level: Long
        ): EliteRank? {
            // With tiers at 0, 10 and 20, level 15 gives the 20 tier, and a level of 20 or more
            // gives null because no higher tier remains.
            return sortedBy { it.minLevelReqInc }.firstOrNull { level < it.minLevelReqInc }
        }
    }
}
