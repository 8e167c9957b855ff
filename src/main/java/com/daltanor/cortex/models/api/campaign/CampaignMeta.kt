/*
 * Holds a campaign's display and reward data for one app provider and package, built either
 * directly or from a GraphQL layout query result. It travels between Android components as a
 * Parcelable. writeToParcel and CREATOR must keep the same field order and the same null flags.
 */
package com.daltanor.cortex.models.api.campaign

import android.os.Parcel
import android.os.Parcelable
import api.graphql.asEpochMillis
import com.daltanor.cortex.models.graphql.LayoutQuery
import com.daltanor.cortex.models.ui.AppProvider
import app.time.Duration

data class CampaignMeta(
    val provider: AppProvider,
    val packageName: String,
    val isClaimed: Boolean = false,
    val bannerText: String? = null,
    val campaignUuid: String? = null,
    val rewardAmount: Int = 0,
    val minLevelRequired: Int? = null,
    val endTime: Long? = null,
    val partnerKey: String? = null
) : Parcelable {
    val isRegisterP2PLogRequired: Boolean
        get() {
            // A null or empty partner key counts as absent, so only the provider's own flag can
            // then require the log.
            val hasPartnerKey = partnerKey?.isNotEmpty() == true
            return hasPartnerKey || provider.isRegisterLogRequired
        }

    /**
     * Any set level counts as restricted, including 0.
     */
    val isRestricted: Boolean
        get() = minLevelRequired != null

    /**
     * Missing isClaimed and rewardAmount default to false and 0, and endDate is converted to epoch
     * milliseconds.
     */
    constructor(provider: AppProvider, packageName: String, data: LayoutQuery.CampaignMeta) : this(
        provider,
        packageName,
        data.isClaimed ?: false,
        data.bannerText,
        data.campaignUuid,
        data.rewardAmount ?: 0,
        data.lockedUntilLevel,
        data.endDate?.asEpochMillis(),
        data.partnerKey
    )

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The provider is stored by enum name and restored with valueOf, so renaming a constant
        // breaks parcels that were already written.
        out.writeString(provider.name)
        out.writeString(packageName)
        out.writeInt(if (isClaimed) 1 else 0)
        out.writeString(bannerText)
        out.writeString(campaignUuid)
        out.writeInt(rewardAmount)
        // Nullable numbers are written as a presence flag and then the value: 5 writes 1,5, while
        // null writes only 0.
        if (minLevelRequired == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(minLevelRequired)
        }

        if (endTime == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(endTime)
        }

        out.writeString(partnerKey)
    }

    companion object {
        val minDurationEligibleForReward = Duration.ofMinutes(3L)

        @JvmField
        val CREATOR = object : Parcelable.Creator<CampaignMeta> {
            // Reads mirror writeToParcel in order. The provider and packageName use !! because
            // they are never written as null.
            override fun createFromParcel(`in`: Parcel): CampaignMeta =
                CampaignMeta(
                    AppProvider.valueOf(`in`.readString()!!),
                    `in`.readString()!!,
                    `in`.readInt() != 0,
                    `in`.readString(),
                    `in`.readString(),
                    `in`.readInt(),
                    if (`in`.readInt() == 0) null else `in`.readInt(),
                    if (`in`.readInt() == 0) null else `in`.readLong(),
                    `in`.readString()
                )

            override fun newArray(size: Int): Array<CampaignMeta?> = arrayOfNulls(size)
        }
    }
}
