/*
 * Builds the view model of a daily quest card from an API Banner and makes it Parcelable by hand.
 * The shown image is either the remote card URL, once it is marked cached, or a bundled asset
 * named by the deep link's img_name parameter, with a default as fallback. Rarity comes from a
 * custom_rarity deep link parameter or, failing that, from the achievement's rewards.
 * writeToParcel and CREATOR must keep the same field order.
 */
package com.daltanor.cortex.models.ui

import android.os.Parcel
import android.os.Parcelable
import app.util.normalizeAssetUrl
import app.util.parseUriOrNull
import com.daltanor.cortex.models.api.achievement.Achievement
import com.daltanor.cortex.models.api.achievement.AchievementType
import com.daltanor.cortex.models.api.achievement.Banner

data class DailyQuestCard(
    val id: String,
    val title: String,
    val remoteCardImage: String,
    val deeplink: String?,
    val rarity: Rarity,
    val isRemoteCardImageCached: Boolean = false
) : Parcelable {
    /**
     * Uses dailyQuestCardUrl with imageUrl as fallback and starts uncached, so cardImage serves
     * the local asset; building from a non-daily achievement throws IllegalArgumentException.
     */
    constructor(banner: Banner) : this(
        id = banner.achievement.id,
        title = banner.achievement.meta.title,
        remoteCardImage = banner.dailyQuestCardUrl ?: banner.imageUrl,
        deeplink = banner.achievement.meta.deepLink,
        rarity = getDailyQuestRarity(banner.achievement),
        isRemoteCardImageCached = false
    )

    val cardImage: String
        get() {
            return if (isRemoteCardImageCached) remoteCardImage else localCardImage
        }

    val localCardImage: String
        get() {
            // A missing deep link, one that does not parse, or one without img_name yields null
            // here, which selects the default image name.
            val url = deeplink
                ?.let { it.parseUriOrNull() }
                ?.getQueryParameter("img_name")
            val imageName = url?.trim() ?: unknownAssetImageWithExtension
            // Names without a dot get a .png extension, e.g. img_name=dqc_hero becomes
            // dqc_hero.png, while dqc_default.webp is kept as is.
            val resolvedImageName = if (imageName.contains(".")) {
                imageName
            } else {
                "$imageName.png"
            }

            // Only names in supportedAssetImages survive; since that list holds just the default,
            // every card resolves to dqc_default.webp.
            val finalImageName = if (resolvedImageName in supportedAssetImages) {
                resolvedImageName
            } else {
                unknownAssetImageWithExtension
            }
            return "file:///android_asset/images/dqc/$finalImageName".normalizeAssetUrl()
        }

    override fun describeContents(): Int = 0

    /**
     * Rarity is stored by enum name and the flag as 1 or 0; createFromParcel reads them back in
     * this exact order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeString(id)
        writeString(title)
        writeString(remoteCardImage)
        writeString(deeplink)
        writeString(rarity.name)
        writeInt(if (isRemoteCardImageCached) 1 else 0)
    }

    companion object {
        /**
         * The local card image is picked by the `img_name` query param of the deep link;
         * names that are not in [supportedAssetImages] fall back to the default image.
         */
        const val unknownAssetImageWithExtension = "dqc_default.webp"
        val supportedAssetImages = listOf(unknownAssetImageWithExtension)

        private fun getDailyQuestRarity(achievement: Achievement): Rarity {
            if (achievement.meta.type != AchievementType.Daily) {
                throw IllegalArgumentException("Achievement must be daily")
            }
            val customRarityVal = achievement.meta.deepLink
                ?.let { it.parseUriOrNull() }
                ?.getQueryParameter("custom_rarity")
                ?.trim()
            // Matches the parameter against enum names ignoring case, e.g. custom_rarity=epic
            // gives Rarity.Epic; a missing or unknown value gives null and the reward rules apply.
            val customRarity = Rarity.values().find {
                it.name.equals(customRarityVal, ignoreCase = true)
            }

            val points = (achievement.meta.pointsReward ?: 0L)
            val silver = (achievement.meta.silverReward ?: 0L)
            // Silver wins over points: silver 5 gives Legendary whatever the points. Otherwise 100
            // points gives Epic, 50 gives Rare and 10 gives Common, since Rare needs more than 10.
            // Null rewards count as 0.
            return customRarity ?: when {
                silver > 0 -> Rarity.Legendary
                points >= 100 -> Rarity.Epic
                points > 10 -> Rarity.Rare
                else -> Rarity.Common
            }
        }

        @JvmField
        val CREATOR: Parcelable.Creator<DailyQuestCard> =
            object : Parcelable.Creator<DailyQuestCard> {
                // A null id, title, image or rarity name throws on the !!, and a rarity name not
                // in the enum makes valueOf throw.
                override fun createFromParcel(parcel: Parcel): DailyQuestCard =
                    parcel.run {
                        DailyQuestCard(
                            id = readString()!!,
                            title = readString()!!,
                            remoteCardImage = readString()!!,
                            deeplink = readString(),
                            rarity = Rarity.valueOf(readString()!!),
                            isRemoteCardImageCached = readInt() != 0
                        )
                    }


                override fun newArray(size: Int): Array<DailyQuestCard?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
