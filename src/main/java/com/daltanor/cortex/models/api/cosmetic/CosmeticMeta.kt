package com.daltanor.cortex.models.api.cosmetic

import android.os.Parcel
import android.os.Parcelable
import api.graphql.asEpochMillis
import app.util.TimeUtils
import com.daltanor.cortex.exceptions.InvalidResponseException
import com.daltanor.cortex.models.api.achievement.MinBuildVersionRequirement
import com.daltanor.cortex.models.graphql.fragment.CosmeticFragment

/**
 * A model representing meta data for a cosmetic like a Decor or Avatar.
 *
 * @param id unique ID.
 * @param title user-friendly display title.
 * @param type the type of cosmetic, e.g. AvatarFrame, LevelDecor.
 * @param claimType the method of claiming this cosmetic.
 * @param minBuildVersionRequired the minimum build version required for the client to access this cosmetic.
 * @param slugId the slug name for analytics use. see [analyticsKey].
 * @param redeemCode redeem code of this cosmetic.
 * @param unlockText text describing how to unlock this cosmetic.
 * @param rawSilverPrice the amount of silver needed to purchase this cosmetic.
 *                       Note: it is recommended to access this through [silverPrice].
 * @param lockedUntilLevel the level required to claim this cosmetic.
 * @param thumbnailUrl URL where the thumbnail image can be downloaded.
 * @param fullAssetUrl URL where the full image can be downloaded.
 * @param tintColorHex hex string representing a tint color value for images.
 * @param lockedAchievementId the achievement ID required to claim this cosmetic.
 * @param rawZLevel the Z level of this cosmetic.
 *                  Note: it is recommended to access this through [zLevel].
 * @param rawCreatedAt the timestamp string of when this cosmetic was created.
 *                     Note: it is recommended to access this through [createdAt].
 * @param unlockDate the timestamp of when this cosmetic was unlocked.
 * @param isWelcomeGift whether the item is a welcome gift.
 */
data class CosmeticMeta(
    val id: String,
    val title: String,

    var type: CosmeticType? = null,
    val claimType: CosmeticClaimType? = null,

    override val minBuildVersionRequired: Int? = null,
    val slugId: String? = null,
    val redeemCode: String? = null,
    val unlockText: String? = null,

    val rawSilverPrice: Int? = null,
    val lockedUntilLevel: Long? = null,
    val thumbnailUrl: String? = null,
    val fullAssetUrl: String? = null,
    val tintColorHex: String? = null,
    val lockedAchievementId: String? = null,

    val rawZLevel: Int? = null,
    val rawCreatedAt: String? = null,

    val unlockDate: Long? = null,
    val isWelcomeGift: Boolean = false
) : MinBuildVersionRequirement, Parcelable {

    /**
     * Builds from the GraphQL fragment. A missing UUID throws InvalidResponseException and a
     * missing title becomes "?". A minBuildVersion that is not a whole number (e.g. "12a") becomes
     * null, and a null isWelcomeGift counts as false.
     */
    constructor(data: CosmeticFragment) : this(
        id = data.uuid ?: throw InvalidResponseException("Cosmetic", "Cosmetic UUID not founded"),
        title = data.title ?: "?",
        type = CosmeticType.valueOf(data.type),
        claimType = CosmeticClaimType.valueOf(data.claimType),
        minBuildVersionRequired = data.minBuildVersion?.toIntOrNull(),
        slugId = data.avatarFrameSlug,
        redeemCode = data.redeemCode,
        unlockText = data.unlockText,
        rawSilverPrice = data.silverPrice,
        lockedUntilLevel = data.lockedUntilLevel?.toLong(),
        thumbnailUrl = data.avatarFrameThumbnailUrl,
        fullAssetUrl = data.avatarFrameUrl,
        tintColorHex = data.orbColorHex,
        lockedAchievementId = data.lockedUntilAchievementTargetId,
        rawZLevel = data.zAxis,
        rawCreatedAt = data.createdAt,
        unlockDate = data.unlockedAt?.asEpochMillis(),
        isWelcomeGift = data.isWelcomeGift == true
    )

    /**
     * For use with analytics reporting.
     */
    val analyticsKey: String?
        get() = slugId

    /**
     * Returns the meta created date as a timestamp if available.
     */
    val createdAt: Long?
        get() = rawCreatedAt?.let { TimeUtils.parseTimestamp(it) }

    /**
     * Returns regular price unless the claim type is a rewarded video.
     */
    val silverPrice: Int?
        get() = when (claimType) {
            // Rewarded-video items report no silver price even when rawSilverPrice is set; the raw
            // value is still kept and parceled.
            CosmeticClaimType.RewardedVideo -> null
            else -> rawSilverPrice
        }

    /**
     * Z level of this cosmetic; without a raw value it is 1 for level decors and 0 otherwise.
     */
    val zLevel: Int
        get() = (rawZLevel ?: if (type == CosmeticType.LevelDecor) 1 else 0)

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The layout must match createFromParcel field for field, in the same order. Each nullable
     * non-string value is preceded by a 1/0 presence flag; one shifted or missing write makes
     * every later field read wrongly.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(title)
        // Enums travel by name and are rebuilt with valueOf, so the written name must match a
        // constant when read back.
        if (type == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeString(type?.name)
        }
        if (claimType == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeString(claimType?.name)
        }
        if (minBuildVersionRequired == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeInt(minBuildVersionRequired)
        }
        // Strings carry no presence flag because writeString and readString carry null themselves.
        out.writeString(slugId)
        out.writeString(redeemCode)
        out.writeString(unlockText)
        if (rawSilverPrice == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeInt(rawSilverPrice)
        }

        if (lockedUntilLevel == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeLong(lockedUntilLevel)
        }

        out.writeString(thumbnailUrl)
        out.writeString(fullAssetUrl)
        out.writeString(tintColorHex)
        out.writeString(lockedAchievementId)
        if (rawZLevel == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeInt(rawZLevel)
        }
        out.writeString(rawCreatedAt)
        if (unlockDate == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeLong(unlockDate)
        }
        // Stored as 1 or 0; on read any non-zero int becomes true.
        out.writeInt(if (isWelcomeGift) 1 else 0)
    }

    /**
     * Shows the derived silverPrice, so a rewarded-video item prints null here even with a raw
     * price. isWelcomeGift is not included.
     */
    override fun toString(): String {
        return "CosmeticMeta(" +
            "id='$id', " +
            "title='$title', " +
            "type=$type, " +
            "claimType=$claimType, " +
            "minBuildVersionRequired=$minBuildVersionRequired, " +
            "slugId=$slugId, " +
            "redeemCode=$redeemCode, " +
            "unlockText=$unlockText, " +
            "silverPrice=$silverPrice, " +
            "lockedUntilLevel=$lockedUntilLevel, " +
            "thumbnailUrl=$thumbnailUrl, " +
            "fullAssetUrl=$fullAssetUrl, " +
            "tintColorHex=$tintColorHex, " +
            "lockedAchievementId=$lockedAchievementId, " +
            "rawZLevel=$rawZLevel, " +
            "rawCreatedAt=$rawCreatedAt, " +
            "unlockDate=$unlockDate" +
            ")"
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CosmeticMeta> = object : Parcelable.Creator<CosmeticMeta> {

            override fun createFromParcel(parcel: Parcel): CosmeticMeta {
                // Arguments are positional in primary-constructor order, and reads follow
                // writeToParcel order. For example, when type was null only the flag 0 is read and
                // no name string is consumed.
                return CosmeticMeta(
                    parcel.readString(),
                    parcel.readString(),

                    if (parcel.readInt() == 0) null else CosmeticType.valueOf(parcel.readString()),
                    if (parcel.readInt() == 0) null else CosmeticClaimType.valueOf(parcel.readString()),

                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),

                    if (parcel.readInt() == 0) null else parcel.readLong(),

                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),

                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readString(),

                    if (parcel.readInt() == 0) null else parcel.readLong(),
                    parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<CosmeticMeta?> = arrayOfNulls(size)
        }
    }
}
