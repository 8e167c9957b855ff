package app.cache;

/**
 * Cache holding reference-counted values by key.
 */
public interface MemoryCache<K, V> extends com.facebook.common.memory.MemoryTrimmable {

    /**
     * Removes the specified item from the cache.
     *
     * @param key the key to remove
     */
    void remove(K key);

    /**
     * Caches the specified item.
     *
     * @param key the key to associate with the item
     * @param item the item to cache
     * @return the cached reference
     */
    com.facebook.common.references.CloseableReference<V> put(K key, com.facebook.common.references.CloseableReference<V> item);

    /**
     * Checks if the item with the given key exists in the cache.
     *
     * @param key the key to check for
     * @return true if the key exists; false otherwise
     */
    boolean contains(K key);

    /**
     * Gets the value with the given key.
     *
     * @param key the key whose associated value is to be returned
     * @return the value cached for the specified key
     */
    com.facebook.common.references.CloseableReference<V> get(K key);

    /**
     * Declares no members, so implementing it adds only the type.
     */
    interface Marker {
    }
}
