package com.daltanor.cortex.models.firebase

import com.google.gson.annotations.SerializedName
import com.daltanor.cortex.models.api.cosmetic.Cosmetic
import com.daltanor.cortex.models.api.cosmetic.CosmeticType

/**
 * Links a cosmetic, identified by [slugId] and [cosmeticType], to an
 * optional claim deep link.
 */
data class CosmeticConfig(
    @SerializedName("slug_id")
    val slugId: String,
    @SerializedName("cosmetic_type")
    val rawCosmeticType: String,
    @SerializedName("claim_deeplink")
    val claimDeeplink: String?
) {
    /**
     * Null when rawCosmeticType is not the exact, case-sensitive name of a CosmeticType constant,
     * because valueOf throws.
     */
    val cosmeticType: CosmeticType?
        get() = runCatching {
            CosmeticType.valueOf(rawCosmeticType)
        }.getOrNull()

    /**
     * Returns `true` when [cosmetic]'s 'slugId' and 'cosmeticType' matches
     * with this config, returns `false` otherwise.
     */
    fun match(cosmetic: Cosmetic): Boolean {
        // An unparsable type gives null here, so it equals only a null cosmetic type.
        return cosmetic.meta.slugId == this.slugId &&
                cosmetic.cosmeticType == this.cosmeticType
    }
}
