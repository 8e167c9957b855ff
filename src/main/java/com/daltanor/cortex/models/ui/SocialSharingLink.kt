package com.daltanor.cortex.models.ui

import com.daltanor.cortex.analytics.LinkContent

/**
 * A link to share, and what the shared card shows (reported to analytics).
 */
data class SocialSharingLink(
    val url: String,
    val content: LinkContent
)
