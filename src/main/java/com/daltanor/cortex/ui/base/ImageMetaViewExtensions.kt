package com.daltanor.cortex.ui.base

import com.daltanor.cortex.models.RemoteImageMeta

/**
 * The extension form in which Kotlin callers use ImageMetaViewKt.toHtml.
 */
fun List<RemoteImageMeta>.toHtml(): CharSequence = ImageMetaViewKt.toHtml(this)
