/*
 * Supplies the image pipeline with a stats tracker whose callbacks all return without doing
 * anything, covering memory, disk and staging-area hits, misses and puts as well as cache
 * registration. Callers share one instance obtained through getInstance, which creates it on the
 * first call. The method is synchronized, so two threads making that first call together cannot
 * build two instances.
 */
package app.cache;

import com.facebook.imagepipeline.cache.MemoryCache;

/**
 * A {@link com.facebook.imagepipeline.cache.ImageCacheStatsTracker} that does not do anything.
 */
public class NoOpCacheListener implements com.facebook.imagepipeline.cache.ImageCacheStatsTracker {
    /**
     * Null until the first getInstance call and written only while holding the class lock; after
     * that, every caller receives this same object.
     */
    private static NoOpCacheListener instance;

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private NoOpCacheListener() {
    }

    public synchronized static NoOpCacheListener getInstance() {
        if (instance == null) {
            instance = new NoOpCacheListener();
        }
        return instance;
    }

    /**
     * None of the callbacks below reads its argument, so any key, including null, has no effect.
     */
    @Override
    public void onBitmapCacheHit(com.facebook.cache.common.CacheKey cacheKey) {
    }

    @Override
    public void registerBitmapMemoryCache(MemoryCache<?, ?> memoryCache) {
    }

    @Override
    public void onBitmapCacheMiss(com.facebook.cache.common.CacheKey cacheKey) {
    }

    @Override
    public void onBitmapCachePut(com.facebook.cache.common.CacheKey cacheKey) {
    }

    @Override
    public void registerEncodedMemoryCache(MemoryCache<?, ?> memoryCache) {
    }

    @Override
    public void onDiskCacheGetFail(com.facebook.cache.common.CacheKey cacheKey) {
    }

    @Override
    public void onDiskCacheHit(com.facebook.cache.common.CacheKey cacheKey) {
    }

    @Override
    public void onDiskCacheMiss(com.facebook.cache.common.CacheKey cacheKey) {
    }

    @Override
    public void onDiskCachePut(com.facebook.cache.common.CacheKey cacheKey) {
    }

    @Override
    public void onMemoryCacheHit(com.facebook.cache.common.CacheKey cacheKey) {
    }

    @Override
    public void onMemoryCacheMiss(com.facebook.cache.common.CacheKey cacheKey) {
    }

    @Override
    public void onMemoryCachePut(com.facebook.cache.common.CacheKey cacheKey) {
    }

    @Override
    public void onStagingAreaHit(com.facebook.cache.common.CacheKey cacheKey) {
    }

    @Override
    public void onStagingAreaMiss(com.facebook.cache.common.CacheKey cacheKey) {
    }
}
