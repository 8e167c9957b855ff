/*
 * Gson-mapped pair of a cache key and a data version read from the JSON version field.
 */
package com.daltanor.cortex.models.firebase

import com.google.gson.annotations.SerializedName

data class CacheConfig(
    @SerializedName("cache_key")
    val cacheKey: String,
    @SerializedName("version")
    val dataVersion: String
)
