/*
 * Stores each emitted cache config in a shared Ref holder, so later query-all steps read that same
 * config.
 */
package com.daltanor.cortex.sources

import com.daltanor.cortex.models.firebase.CacheConfig

import io.reactivex.functions.Consumer

import kotlin.jvm.internal.Ref

internal class QueryAllCacheConfigSaver(
    private val cacheConfig: Ref.ObjectRef<CacheConfig>
) : Consumer<CacheConfig> {
    override fun accept(config: CacheConfig) {
        cacheConfig.element = config
    }
}
