/*
 * Wraps an Achievement with display data for a banner: a title, active and inactive image URLs, a
 * daily card URL and a minimum build version. A banner is built from a GraphQL AchievementFragment
 * or from a CMS NarrativeListItem; for CMS items, achievementFromCms builds the achievement's meta
 * and progress from CMS fields with defaults. update returns a copy whose achievement is updated
 * from event data. Parceling writes the achievement first and then the banner's own fields, in the
 * order CREATOR reads them back.
 */
package com.daltanor.cortex.models.api.achievement

import android.os.Parcel
import android.os.Parcelable
import app.util.sha1
import app.util.toHexString
import app.util.TimeUtils
import com.daltanor.cortex.exceptions.InvalidResponseException
import com.daltanor.cortex.models.CortexCurrency
import com.daltanor.cortex.models.cms.NarrativeListItem
import com.daltanor.cortex.models.events.UpdatedAchievementData
import com.daltanor.cortex.models.graphql.fragment.AchievementFragment
import java.util.UUID

data class Banner(
    val achievement: Achievement,
    val customTitle: String? = null,
    val imageUrl: String,
    val inactiveImageUrl: String?,
    val dailyQuestCardUrl: String? = null,
    override val minBuildVersionRequired: Int? = null
) : Achievable, Parcelable {

    /**
     * Uses the Achievable interface's default implementation unchanged.
     */
    override fun isSupported() = super.isSupported()

    /**
     * Only the achievement changes; the title, URLs and build version are copied as they are.
     */
    fun update(data: UpdatedAchievementData): Banner {
        return copy(
            achievement = achievement.update(data)
        )
    }

    /**
     * A missing CMS title becomes an empty customTitle rather than null, and a missing poster
     * gives an empty imageUrl while inactiveImageUrl stays null.
     */
    @Throws(InvalidResponseException::class)
    constructor(cmsData: NarrativeListItem) : this(
                achievementFromCms(cmsData),
        customTitle = cmsData.title.orEmpty(),
        imageUrl = cmsData.getPosterUrl().orEmpty(),
        inactiveImageUrl = cmsData.getPosterUrl(),
        dailyQuestCardUrl = null,
        minBuildVersionRequired = null
    )

    /**
     * bannerUrl falls back to an empty string because imageUrl is non-null; the other fragment
     * fields pass through and may be null.
     */
    @Throws(InvalidResponseException::class)
    constructor(data: AchievementFragment) : this(
        Achievement(data),
        data.title,
        data.bannerUrl.orEmpty(),
        data.inactiveBannerUrl,
        data.dailyCardUrl,
        data.minBuildVersionRequired
    )

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Banner> {
            // Achievement.CREATOR consumes exactly what achievement.writeToParcel wrote before the
            // banner fields are read. The !! on imageUrl holds because writeToParcel always writes
            // a non-null imageUrl.
            override fun createFromParcel(parcel: Parcel): Banner {
                return Banner(
                    Achievement.CREATOR.createFromParcel(parcel),
                    parcel.readString(),
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<Banner?> {
                return arrayOfNulls(size)
            }
        }
        /**
         * Maps a CMS narrative list item to an achievement.
         */
        private fun achievementFromCms(cmsData: NarrativeListItem): Achievement {
            // The id is the hex SHA-1 of the title, so items with the same title share an id, and
            // a missing title gives an empty id. instanceId is random, so mapping the same
            // item twice yields different values.
            val achievementMeta = AchievementMeta(
                id = cmsData.title?.sha1()?.toHexString().orEmpty(),
                title = cmsData.title ?: "<no title>",
                maxProgress = cmsData.getMaxProgress()?.toInt() ?: 1,
                type = AchievementType.Daily,
                silverReward = cmsData.getSilverReward()?.toLong() ?: 0L,
                instanceId = UUID.randomUUID().toString(),
                rewardCurrency = getAchievementRewardCurrency(silverReward = cmsData.getSilverReward()?.toLong())
            )
            // A CMS item locks the achievement only when isLocked() is true; false or null both
            // give Available. The claim state, reset time and flags keep their defaults.
            val achievementProgress = AchievementProgress(
                accessState = if (cmsData.isLocked() == true) {
                    AccessState.Locked
                } else {
                    AccessState.Available
                },
                rewardCurrency = getAchievementRewardCurrency(silverReward = cmsData.getSilverReward()?.toLong()),
                currentProgress = cmsData.getCurrentProgress()?.toInt() ?: 0,
                nextResetTime = null
            )
            // When the CMS lacks values, the meta falls back to a maxProgress of 1, a silver
            // reward of 0 and the Daily type.
            return Achievement(achievementMeta, achievementProgress)
        }
    }

    override fun describeContents(): Int = 0

    /**
     * Writes the achievement first so that CREATOR can pass the same parcel to
     * Achievement.CREATOR. minBuildVersionRequired uses the same 0/1 presence flag as the other
     * nullable values.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        achievement.writeToParcel(dest, flags)
        dest.writeString(customTitle)
        dest.writeString(imageUrl)
        dest.writeString(inactiveImageUrl)
        dest.writeString(dailyQuestCardUrl)
        if (minBuildVersionRequired == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(minBuildVersionRequired)
        }
    }
}
