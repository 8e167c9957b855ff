/*
 * A LinkedHashMap meant to map Long keys to DailyStats values in insertion order, plus a flag
 * telling whether more days remain to fetch. The Object-typed overrides for lookup and removal
 * check the argument types first. Only then do they forward to the typed overloads, which call the
 * raw superclass methods. The collection views route through getEntries, getKeys and getValues in
 * the same way.
 */
package com.daltanor.cortex.ui.dna.analyzer;

import com.daltanor.cortex.models.DailyStats;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class DailyGames extends LinkedHashMap {
    /**
     * Starts true, so a new instance reports that more data remains until setHasMoreToFetch(false)
     * is called.
     */
    private boolean hasMoreToFetch = true;

    public boolean containsKey(Long key) {
        return super.containsKey(key);
    }

    public boolean containsValue(DailyStats dailyStats) {
        return super.containsValue(dailyStats);
    }

    @Override
    public final Set<Map.Entry<Long, DailyStats>> entrySet() {
        return getEntries();
    }

    public DailyStats get(Long key) {
        return (DailyStats) super.get(key);
    }

    public Set getEntries() {
        return super.entrySet();
    }

    public final boolean getHasMoreToFetch() {
        return this.hasMoreToFetch;
    }

    public Set getKeys() {
        return super.keySet();
    }

    public DailyStats getOrDefault(Long key, DailyStats dailyStats) {
        return (DailyStats) super.getOrDefault(key, dailyStats);
    }

    public int getSize() {
        return super.size();
    }

    public Collection getValues() {
        return super.values();
    }

    @Override
    public final Set<Long> keySet() {
        return getKeys();
    }

    public DailyStats remove(Long key) {
        return (DailyStats) super.remove(key);
    }

    public final void setHasMoreToFetch(boolean hasMoreToFetch) {
        this.hasMoreToFetch = hasMoreToFetch;
    }

    @Override
    public final int size() {
        return getSize();
    }

    @Override
    public final Collection<DailyStats> values() {
        return getValues();
    }

    @Override
    public final boolean containsKey(Object key) {
        // A key that isn't a Long, including null, yields false without touching the map.
        return !(key instanceof Long) ? false : containsKey((Long) key);
    }

    @Override
    public final boolean containsValue(Object value) {
        return !(value instanceof DailyStats) ? false : containsValue((DailyStats) value);
    }

    @Override
    public final Object get(Object key) {
        return !(key instanceof Long) ? null : get((Long) key);
    }

    @Override
    public final Object getOrDefault(Object key, Object defaultValue) {
        // A non-Long key returns the given default unchanged. For a Long key the default is cast
        // to DailyStats, so a default of any other non-null type throws ClassCastException.
        return !(key instanceof Long) ? defaultValue : getOrDefault((Long) key, (DailyStats) defaultValue);
    }

    @Override
    public final Object remove(Object key) {
        return !(key instanceof Long) ? null : remove((Long) key);
    }

    public boolean remove(Long key, DailyStats dailyStats) {
        return super.remove(key, dailyStats);
    }

    @Override
    public final boolean remove(Object key, Object value) {
        // Removes the entry only when the key is a Long and the value is a DailyStats. Any other
        // pairing returns false and leaves the map unchanged.
        return !(key instanceof Long) ? false : (value instanceof DailyStats) ? remove((Long) key, (DailyStats) value) : false;
    }
}
