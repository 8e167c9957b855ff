package app.cache;

/**
 * A {@link c6.o_2} that does not do anything.
 */
public class NoOpCacheListener implements com.facebook.imagepipeline.cache.ImageCacheStatsTracker {
    /**
     * Created lazily; the synchronized getter makes concurrent first calls share one instance.
     */
    private static NoOpCacheListener instance;

    private NoOpCacheListener() {
    }

    public synchronized static NoOpCacheListener getInstance() {
        if (instance == null) {
            instance = new NoOpCacheListener();
        }
        return instance;
    }

    /**
     * Every callback has an empty body, so events, including null keys, are ignored and nothing is
     * stored.
     */
    @Override
    public void a(com.facebook.cache.common.CacheKey cacheKey) {
    }

    @Override
    public void b(MemoryCache<?, ?> memoryCache) {
    }

    @Override
    public void c(com.facebook.cache.common.CacheKey cacheKey) {
    }

    @Override
    public void d(com.facebook.cache.common.CacheKey cacheKey) {
    }

    @Override
    public void e(MemoryCache<?, ?> memoryCache) {
    }

    @Override
    public void f(com.facebook.cache.common.CacheKey cacheKey) {
    }

    @Override
    public void g(com.facebook.cache.common.CacheKey cacheKey) {
    }

    @Override
    public void h(com.facebook.cache.common.CacheKey cacheKey) {
    }

    @Override
    public void i(com.facebook.cache.common.CacheKey cacheKey) {
    }

    @Override
    public void j(com.facebook.cache.common.CacheKey cacheKey) {
    }

    @Override
    public void k(com.facebook.cache.common.CacheKey cacheKey) {
    }

    @Override
    public void l(com.facebook.cache.common.CacheKey cacheKey) {
    }

    @Override
    public void m(com.facebook.cache.common.CacheKey cacheKey) {
    }

    @Override
    public void n(com.facebook.cache.common.CacheKey cacheKey) {
    }
}
