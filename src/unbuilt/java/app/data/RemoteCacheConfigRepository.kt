/*
 * Resolves the cache config for a key from remote config. It falls back first to the remote
 * default config, then to a local default whose version is the current date formatted as
 * yyyy-MM-dd. Any error from fetching or parsing also yields the local default, so the returned
 * Single emits a config instead of failing.
 */
package app.data

import ads.NetworkMonitor as NetworkManager
import com.google.gson.Gson
import com.daltanor.cortex.models.firebase.CacheConfig
import com.daltanor.cortex.models.firebase.ContentfulConfigs
import com.daltanor.cortex.sources.RemoteConfigSource
import com.daltanor.cortex.sources.getContentfulConfig
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Locale
import logging.Logger2
import app.util.TimeUtils

class RemoteCacheConfigRepository(
    private val networkManager: NetworkManager,
    private val remoteConfigSource: RemoteConfigSource,
    private val gson: Gson
) {
    fun getCacheConfig(cacheKey: String): Single<CacheConfig> {
        // Built before the fetch so that the missing-config branch and the error branch return the
        // same object.
        val localDefaultConfig = CacheConfig(
            cacheKey = cacheKey,
            version = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(TimeUtils.now())
        )
        return fetchContentfulConfigs()
            .map { contentfulConfig ->
                contentfulConfig.findCacheConfig(cacheKey) ?: contentfulConfig.run {
                    Logger2.i(
                        "getCacheConfig: " +
                            "remoteDefaultConfig for $cacheKey is null, going to try remote default"
                    )
                    // A null here drops through to the local default below.
                    defaultCacheConfig
                } ?: localDefaultConfig.also {
                    Logger2.i(
                        "getCacheConfig: " +
                            "No cache config from firebase for $cacheKey. Using local default"
                    )
                }
            }
            .onErrorReturn {
                Logger2.i(
                    "getCacheConfig: " +
                        "Error: Unable to get cache config from firebase for $cacheKey"
                )
                localDefaultConfig
            }.subscribeOn(Schedulers.io())
    }

    private fun fetchContentfulConfigs(): Single<ContentfulConfigs> {
        return remoteConfigSource
            .getConfig(ignoreCache = this.networkManager.hasNetworkConnection())
            .map { it.getContentfulConfig(gson) }
    }

    companion object
}
