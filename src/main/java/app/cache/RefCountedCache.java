/*
 * Keeps a map from cache keys to encoded images. The map holds its own clones, made by
 * EncodedImage.cloneOrNull in put, rather than the caller's objects. contains and get test a
 * stored image with EncodedImage.isValid and drop entries found closed, logging a warning each
 * time; get hands out a further clone. remove takes an entry out and closes it. replace takes the
 * entry out only when the new image wraps the same buffer object as the stored one. Every access
 * to the map happens under the cache's monitor.
 */
package app.cache;

import java.util.HashMap;
import java.util.Map;

public class RefCountedCache {

    private static final Class<?> logTag = RefCountedCache.class;
    /**
     * Values are what EncodedImage.cloneOrNull returned in put, not the caller's references, so the map owns them.
     */
    private Map<com.facebook.cache.common.CacheKey, com.facebook.imagepipeline.image.EncodedImage> entries = new HashMap<>();

    private RefCountedCache() {
    }

    public static RefCountedCache create() {
        return new RefCountedCache();
    }

    /**
     * Logs the entry count at verbose level after each put and each replace that succeeds.
     */
    private synchronized void logCount() {
        com.facebook.common.logging.FLog.v(logTag, "Count = %d", entries.size());
    }

    /**
     * Returns false for an absent key. For a present key, the validity test runs while holding
     * both the cache's monitor and the image's own, taken in that order; a closed entry is removed
     * so later lookups miss at once.
     */
    public synchronized boolean contains(com.facebook.cache.common.CacheKey key) {
        com.facebook.common.internal.Preconditions.checkNotNull(key);
        if (!entries.containsKey(key)) {
            return false;
        }

        com.facebook.imagepipeline.image.EncodedImage ref = entries.get(key);
        synchronized (ref) {
            if (!com.facebook.imagepipeline.image.EncodedImage.isValid(ref)) {
                // real check under lock
                entries.remove(key);
                // The warning names the stale image and the key by identity hash code, plus the
                // key's URI string.
                com.facebook.common.logging.FLog.w(
                        logTag,
                        "Found closed reference %d for key %s (%d)",
                        System.identityHashCode(ref),
                        key.getUriString(),
                        System.identityHashCode(key));
                return false;
            }
            return true;
        }
    }

    /**
     * Returns null for an absent key or for a closed entry, which is removed. Otherwise returns a
     * fresh clone that the caller must close, while the stored image stays in the map.
     */
    public synchronized com.facebook.imagepipeline.image.EncodedImage get(com.facebook.cache.common.CacheKey key) {
        com.facebook.common.internal.Preconditions.checkNotNull(key);
        com.facebook.imagepipeline.image.EncodedImage ref = entries.get(key);

        if (ref != null) {
            synchronized (ref) {
                if (com.facebook.imagepipeline.image.EncodedImage.isValid(ref)) {
                    // Hands back EncodedImage.cloneOrNull(ref) rather than the stored object, which stays in the
                    // map.
                    return com.facebook.imagepipeline.image.EncodedImage.cloneOrNull(ref);
                }
                entries.remove(key);
                com.facebook.common.logging.FLog.w(
                        logTag,
                        "Found closed reference %d for key %s (%d)",
                        System.identityHashCode(ref),
                        key.getUriString(),
                        System.identityHashCode(key));
                return null;
            }
        }

        // Reached only when the key was absent, so this returns null.
        return ref;
    }

    public synchronized void put(com.facebook.cache.common.CacheKey key, com.facebook.imagepipeline.image.EncodedImage ref) {
        com.facebook.common.internal.Preconditions.checkNotNull(key);
        // The incoming reference must pass EncodedImage.isValid; whatever HashMap.put displaces (null on
        // first insert) goes to EncodedImage.closeSafely.
        com.facebook.common.internal.Preconditions.checkArgument(com.facebook.imagepipeline.image.EncodedImage.isValid(ref));
        // Because a clone is stored, the caller still owns ref and must close it as well.
        com.facebook.imagepipeline.image.EncodedImage.closeSafely(entries.put(key, com.facebook.imagepipeline.image.EncodedImage.cloneOrNull(ref)));
        logCount();
    }

    /**
     * The map removal happens under the cache lock, but close runs after the lock is released.
     * Returns false when nothing was stored; otherwise returns isValid read before the close in
     * finally, so true means a live entry was dropped.
     */
    public boolean remove(com.facebook.cache.common.CacheKey key) {
        com.facebook.common.internal.Preconditions.checkNotNull(key);
        com.facebook.imagepipeline.image.EncodedImage oldResription;
        synchronized (this) {
            oldResription = entries.remove(key);
        }

        if (oldResription == null) {
            return false;
        }

        try {
            return oldResription.isValid();
        } finally {
            oldResription.close();
        }
    }

    /**
     * Requires a non-null, valid newRef and returns false without any change when the key is
     * absent. Buffers are compared by object identity with !=, not by content: a newRef wrapping
     * the very buffer object the stored image holds matches, while one holding an equal copy of
     * the bytes does not.
     */
    public synchronized boolean replace(com.facebook.cache.common.CacheKey key, com.facebook.imagepipeline.image.EncodedImage newRef) {
        com.facebook.common.internal.Preconditions.checkNotNull(key);
        com.facebook.common.internal.Preconditions.checkNotNull(newRef);
        com.facebook.common.internal.Preconditions.checkArgument(com.facebook.imagepipeline.image.EncodedImage.isValid(newRef));
        com.facebook.imagepipeline.image.EncodedImage oldRef = entries.get(key);

        if (oldRef == null) {
            return false;
        }

        // Both references obtained here are closed in the finally block, whichever way the method
        // exits.
        com.facebook.common.references.CloseableReference oldValue = oldRef.getByteBufferRef();
        com.facebook.common.references.CloseableReference newValue = newRef.getByteBufferRef();
        try {
            if (oldValue == null
                    || newValue == null
                    || oldValue.get() != newValue.get()) {
                return false;
            }
            // On a match the entry is dropped from the map; newRef itself is never stored.
            entries.remove(key);
        } finally {
            com.facebook.common.references.CloseableReference.closeSafely(newValue);
            com.facebook.common.references.CloseableReference.closeSafely(oldValue);
            com.facebook.imagepipeline.image.EncodedImage.closeSafely(oldRef);
        }
        logCount();
        return true;
    }
}
