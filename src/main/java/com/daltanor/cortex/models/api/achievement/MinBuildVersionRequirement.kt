package com.daltanor.cortex.models.api.achievement

import com.daltanor.cortex.BuildConfig

/**
 * Content that only builds from a given version code on can show.
 */
interface MinBuildVersionRequirement {
    val minBuildVersionRequired: Int?

    /** No requirement, or this build's version code reaches it. */
    fun isSupported(): Boolean =
        minBuildVersionRequired?.let { BuildConfig.VERSION_CODE >= it } ?: true
}
