/*
 * Wraps the Gson-parsed "cache_configs" entries and finds one by exact cache key.
 */
package com.daltanor.cortex.models.firebase

import com.google.gson.annotations.SerializedName

data class ContentfulConfigs(
    @SerializedName("cache_configs")
    val configs: List<CacheConfig>
) {
    /**
     * Linear scan where the first match wins, and null when no key matches.
     */
    fun findCacheConfig(targetCacheKey: String): CacheConfig? =
        configs.find { it.cacheKey == targetCacheKey }

    val defaultCacheConfig: CacheConfig?
        get() = findCacheConfig("default")
}
