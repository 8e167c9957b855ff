@file:JvmName("CosmeticKt")

package com.daltanor.cortex.models.api.cosmetic

import com.daltanor.cortex.models.ui.ImageOverlay

/**
 * The overlay key is the type's enum name, or an empty string when type is null.
 */
val Cosmetic.fullAssetImageOverlay
    get() = ImageOverlay(
        overlay = this.meta.type?.name.orEmpty(),
        url = this.meta.fullAssetUrl,
        zIndex = this.meta.zLevel
    )

/**
 * This matches the full asset overlay apart from the url.
 */
val Cosmetic.thumbnailImageOverlay
    get() = ImageOverlay(
        overlay = this.meta.type?.name.orEmpty(),
        url = this.meta.thumbnailUrl,
        zIndex = this.meta.zLevel
    )
