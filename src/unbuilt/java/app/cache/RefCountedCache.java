package app.cache;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps keys to references. Map access is guarded by this object's lock, and per-entry checks also
 * lock the reference itself, always after this object's lock.
 */
public class RefCountedCache {

    private static final Class<?> logTag = RefCountedCache.class;
    /**
     * Values are what j6.e_2.d returned in put, not the caller's references, so the map owns them.
     */
    private Map<e4.d_2, j6.e_2> entries = new HashMap<>();

    private RefCountedCache() {
    }

    public static RefCountedCache create() {
        return new RefCountedCache();
    }

    private synchronized void logCount() {
        m4.a_2.p(logTag, "Count = %d", entries.size());
    }

    public synchronized boolean contains(e4.d_2 key) {
        l4.k_2.f(key);
        if (!entries.containsKey(key)) {
            return false;
        }

        j6.e_2 ref = entries.get(key);
        synchronized (ref) {
            if (!j6.e_2.E0(ref)) {
                // real check under lock
                entries.remove(key);
                m4.a_2.z(
                        logTag,
                        "Found closed reference %d for key %s (%d)",
                        System.identityHashCode(ref),
                        key.a(),
                        System.identityHashCode(key));
                return false;
            }
            return true;
        }
    }

    public synchronized j6.e_2 get(e4.d_2 key) {
        l4.k_2.f(key);
        j6.e_2 ref = entries.get(key);

        if (ref != null) {
            synchronized (ref) {
                if (j6.e_2.E0(ref)) {
                    // Hands back j6.e_2.d(ref) rather than the stored object, which stays in the
                    // map.
                    return j6.e_2.d(ref);
                }
                entries.remove(key);
                m4.a_2.z(
                        logTag,
                        "Found closed reference %d for key %s (%d)",
                        System.identityHashCode(ref),
                        key.a(),
                        System.identityHashCode(key));
                return null;
            }
        }

        // Reached only when the key is absent, so this returns null.
        return ref;
    }

    public synchronized void put(e4.d_2 key, j6.e_2 ref) {
        l4.k_2.f(key);
        // The incoming reference must pass j6.e_2.E0; whatever HashMap.put displaces (null on
        // first insert) goes to j6.e_2.e.
        l4.k_2.b(j6.e_2.E0(ref));
        j6.e_2.e(entries.put(key, j6.e_2.d(ref)));
        logCount();
    }

    public boolean remove(e4.d_2 key) {
        l4.k_2.f(key);
        j6.e_2 oldResription;
        // Only the removal holds this lock; B0 and close run outside it, and close runs even if B0
        // throws.
        synchronized (this) {
            oldResription = entries.remove(key);
        }

        if (oldResription == null) {
            return false;
        }

        try {
            return oldResription.B0();
        } finally {
            oldResription.close();
        }
    }

    public synchronized boolean replace(e4.d_2 key, j6.e_2 newRef) {
        l4.k_2.f(key);
        l4.k_2.f(newRef);
        l4.k_2.b(j6.e_2.E0(newRef));
        j6.e_2 oldRef = entries.get(key);

        if (oldRef == null) {
            return false;
        }

        p4.a_2 oldValue = oldRef.t();
        p4.a_2 newValue = newRef.t();
        try {
            // The entry is removed only when both values are non-null and their m0() results match
            // by !=; newRef is never stored.
            if (oldValue == null
                    || newValue == null
                    || oldValue.m0() != newValue.m0()) {
                return false;
            }
            entries.remove(key);
        } finally {
            // Runs on both the matching and non-matching paths.
            p4.a_2.D(newValue);
            p4.a_2.D(oldValue);
            j6.e_2.e(oldRef);
        }
        // Logged only after a successful removal.
        logCount();
        return true;
    }
}
