/*
 * Resolves a cache configuration for a given key from remotely fetched configuration. The remote
 * config is fetched, with the current network availability passed in, and parsed with Gson into
 * ContentfulConfigs. getCacheConfig then picks from a fallback chain: the key's own entry, then
 * the remote default, then a local default. The local default carries the current date as its
 * version string. Errors anywhere in fetching or parsing also yield that local default, so the
 * returned Single emits a config instead of failing for those errors.
 */
package com.daltanor.cortex.db;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.daltanor.cortex.managers.NetworkManager;
import com.daltanor.cortex.models.firebase.CacheConfig;
import com.daltanor.cortex.models.firebase.ContentfulConfigs;
import com.daltanor.cortex.sources.RemoteConfigSource;
import com.daltanor.cortex.sources.RemoteConfigSourceKt;
import com.daltanor.cortex.utils.DateUtilsKt;

import io.reactivex.Single;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Locale;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import timber.log.Timber;

public final class ContentfulConfigsModel {

    public static final Companion Companion = new Companion(null);
    /**
     * Pattern for the local default version: four-digit year, then two-digit month and day,
     * separated by hyphens.
     */
    private static final String DEFAULT_VERSION_STRING_DATE_FORMAT_PATTERN = "yyyy-MM-dd";

    private final NetworkManager networkManager;
    private final RemoteConfigSource remoteConfigSource;
    private final Gson gson;

    public ContentfulConfigsModel(NetworkManager networkManager, RemoteConfigSource remoteConfigSource, Gson gson) {
        Intrinsics.checkNotNullParameter(networkManager, "networkManager");
        Intrinsics.checkNotNullParameter(remoteConfigSource, "remoteConfigSource");
        Intrinsics.checkNotNullParameter(gson, "gson");
        this.networkManager = networkManager;
        this.remoteConfigSource = remoteConfigSource;
        this.gson = gson;
    }

    private final Single<ContentfulConfigs> getContentfulConfigs() {
        // Network availability is sampled once when this method is called, not when the Single is
        // subscribed.
        Single map = remoteConfigSource.getConfig(networkManager.isNetworkAvailable())
                .map(new Function<FirebaseRemoteConfig, ContentfulConfigs>() {
                    @Override
                    public final ContentfulConfigs apply(FirebaseRemoteConfig it) {
                        Intrinsics.checkNotNullParameter(it, "it");
                        return RemoteConfigSourceKt.getContentfulConfig(it, getGson());
                    }
                });
        Intrinsics.checkNotNullExpressionValue(map, "remoteConfigSource.getCo\u2026tContentfulConfig(gson) }");
        return map;
    }

    public final Single<CacheConfig> getCacheConfig(final String cacheKey) {
        Intrinsics.checkNotNullParameter(cacheKey, "cacheKey");
        // A new formatter per call avoids sharing SimpleDateFormat across threads. Locale.ENGLISH
        // keeps the digits in ASCII on any device locale. The date comes from the JVM default time
        // zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DEFAULT_VERSION_STRING_DATE_FORMAT_PATTERN, Locale.ENGLISH);
        // format treats the boxed Long as epoch milliseconds.
        String format = simpleDateFormat.format(Long.valueOf(DateUtilsKt.now()));
        Intrinsics.checkNotNullExpressionValue(format, "defaultVersion");
        // Built before subscription, so the fallback's version reflects the call time even if the
        // Single is subscribed later.
        final CacheConfig cacheConfig = new CacheConfig(cacheKey, format);
        Single subscribeOn = getContentfulConfigs().map(new Function<ContentfulConfigs, CacheConfig>() {
            @Override
            public final CacheConfig apply(ContentfulConfigs contentfulConfig) {
                Intrinsics.checkNotNullParameter(contentfulConfig, "contentfulConfig");
                // First choice is the entry for this exact key; only a null result moves on to the
                // remote default.
                CacheConfig findCacheConfig = contentfulConfig.findCacheConfig(cacheKey);
                if (findCacheConfig == null) {
                    Timber.v("getCacheConfig: remoteDefaultConfig for " + cacheKey + " is null, going to try remote default");
                    findCacheConfig = contentfulConfig.getDefaultCacheConfig();
                }
                if (findCacheConfig == null) {
                    Timber.v("getCacheConfig: No cache config from firebase for " + cacheKey + ". Using local default");
                }
                // Reached only when both remote options are null, so the local default is
                // returned.
                if (findCacheConfig == null) {
                    findCacheConfig = cacheConfig;
                }
                return findCacheConfig;
            }
        }).onErrorReturn(new Function<Throwable, CacheConfig>() {
            @Override
            public final CacheConfig apply(Throwable it) {
                Intrinsics.checkNotNullParameter(it, "it");
                Timber.v("getCacheConfig: Error: Unable to get cache config from firebase for " + cacheKey);
                return cacheConfig;
            }
        }).subscribeOn(Schedulers.io());
        Intrinsics.checkNotNullExpressionValue(subscribeOn, "getContentfulConfigs()\n \u2026scribeOn(Schedulers.io())");
        return subscribeOn;
    }

    public final Gson getGson() {
        return this.gson;
    }

    public final NetworkManager getNetworkManager() {
        return this.networkManager;
    }

    public final RemoteConfigSource getRemoteConfigSource() {
        return this.remoteConfigSource;
    }

    /**
     * Holds no members; the DefaultConstructorMarker overload just delegates to the private
     * constructor.
     */
    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
