package app.cache;

/**
 * A {@link c6.o_2} that does not do anything.
 */
public class NoOpCacheListener implements c6.o_2 {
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
    public void a(e4.d_2 cacheKey) {
    }

    @Override
    public void b(MemoryCache<?, ?> memoryCache) {
    }

    @Override
    public void c(e4.d_2 cacheKey) {
    }

    @Override
    public void d(e4.d_2 cacheKey) {
    }

    @Override
    public void e(MemoryCache<?, ?> memoryCache) {
    }

    @Override
    public void f(e4.d_2 cacheKey) {
    }

    @Override
    public void g(e4.d_2 cacheKey) {
    }

    @Override
    public void h(e4.d_2 cacheKey) {
    }

    @Override
    public void i(e4.d_2 cacheKey) {
    }

    @Override
    public void j(e4.d_2 cacheKey) {
    }

    @Override
    public void k(e4.d_2 cacheKey) {
    }

    @Override
    public void l(e4.d_2 cacheKey) {
    }

    @Override
    public void m(e4.d_2 cacheKey) {
    }

    @Override
    public void n(e4.d_2 cacheKey) {
    }
}
