package com.daltanor.cortex.models.api.cosmetic

import android.os.Parcel
import android.os.Parcelable
import com.daltanor.cortex.exceptions.InvalidResponseException
import com.daltanor.cortex.models.api.achievement.MinBuildVersionRequirement
import com.daltanor.cortex.models.graphql.fragment.CosmeticFragment
import app.time.Duration

data class Cosmetic(
    val meta: CosmeticMeta,
    val progress: CosmeticProgress
) : Parcelable, MinBuildVersionRequirement {
    @Throws(InvalidResponseException::class)
    constructor(data: CosmeticFragment) : this(
        CosmeticMeta(data),
        CosmeticProgress(data)
    )

    val claimType: CosmeticClaimType?
        get() = meta.claimType

    val cosmeticType: CosmeticType?
        get() = meta.type

    val id: String
        get() = meta.id

    override val minBuildVersionRequired: Int?
        get() = meta.minBuildVersionRequired

    val ownedAt: Long?
        get() = progress.ownedAt

    val slugId: String?
        get() = meta.slugId

    val state: CosmeticState?
        get() = progress.state

    val title: String
        get() = meta.title

    /**
     * A cosmetic is marked new if it is not owned and if it was created within
     * the last 7 days. After that, a cosmetic is no longer new.
     */
    val isNew: Boolean
        get() {
            // Owned cosmetics and those without createdAt are never new. Created 6 days ago gives
            // new, 8 days ago gives not new. A createdAt in the future yields a negative duration,
            // which also counts as new.
            return state != CosmeticState.Owned && meta.createdAt
                ?.let { Duration.ofMillis(System.currentTimeMillis() - it) }
                ?.let { it <= Duration.ofDays(7L) }
                ?: false
        }

    val isOwned: Boolean
        get() = progress.state == CosmeticState.Owned

    /**
     * Check if the cosmetic is a welcome gift. Look up [CosmeticMeta.isWelcomeGift]
     */
    val isWelcomeGift: Boolean
        get() = meta.isWelcomeGift


    /**
     * This gives an alternative cosmetic claim type for the cosmetic object. This works only for
     * rewarded video cosmetic claim type. The alternative will either be free or purchasable depending
     * on silver price
     *
     * @return Cosmetic with alternative claim type. null if the cosmetic claim type is not rewarded video
     */
    fun toAlternateClaimTypeCosmetic(): Cosmetic? {
        return if (claimType == CosmeticClaimType.RewardedVideo) {
            // A null or zero silver price gives Free; a price of 50 gives Purchasable.
            val alternateClaimType =
                if ((meta.rawSilverPrice ?: 0) > 0) CosmeticClaimType.Purchasable else CosmeticClaimType.Free
            // Only claimType changes; progress and the rest of meta are copied unchanged.
            copy(meta = meta.copy(claimType = alternateClaimType))
        } else null
    }

    override fun describeContents() = 0

    /**
     * Meta is written before progress, matching the order CREATOR reads them.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        meta.writeToParcel(out, flags)
        progress.writeToParcel(out, flags)
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<Cosmetic> {
            override fun createFromParcel(parcel: Parcel): Cosmetic = Cosmetic(
                CosmeticMeta.CREATOR.createFromParcel(parcel),
                CosmeticProgress.CREATOR.createFromParcel(parcel)
            )

            override fun newArray(size: Int): Array<Cosmetic?> = arrayOfNulls(size)
        }
    }
}
