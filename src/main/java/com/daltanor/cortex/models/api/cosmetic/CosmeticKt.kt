/*
 * Builds image overlays from a cosmetic's meta, one from the full asset URL and one from the
 * thumbnail, sharing the type name and z level.
 */
@file:JvmName("CosmeticKt")

package com.daltanor.cortex.models.api.cosmetic

import com.daltanor.cortex.models.ui.ImageOverlay

/**
 * A cosmetic with no type gets an empty type string rather than null.
 */
fun Cosmetic.getFullAssetImageOverlay() = ImageOverlay(
        type = this.meta.type?.name.orEmpty(),
        imageUrl = this.meta.fullAssetUrl,
        zLevel = this.meta.zLevel
    )

fun Cosmetic.getThumbnailImageOverlay() = ImageOverlay(
        type = this.meta.type?.name.orEmpty(),
        imageUrl = this.meta.thumbnailUrl,
        zLevel = this.meta.zLevel
    )

/** Property form of [getFullAssetImageOverlay], as Kotlin callers read it. */
val Cosmetic.fullAssetImageOverlay: ImageOverlay
    /**
     * The JVM name avoids clashing with the function above, since the default getter name would
     * also be getFullAssetImageOverlay.
     */
    @JvmName("fullAssetImageOverlayOf") get() = getFullAssetImageOverlay()

/** Property form of [getThumbnailImageOverlay]. */
val Cosmetic.thumbnailImageOverlay: ImageOverlay
    @JvmName("thumbnailImageOverlayOf") get() = getThumbnailImageOverlay()
