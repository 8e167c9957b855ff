/*
 * Krate property that stores a custom type in SharedPreferences as a string made by its
 * serializer, and reads it back through deserialize.
 */
package com.daltanor.cortex.utils;

import android.content.SharedPreferences;

import hu.autsoft.krate.Krate;
import hu.autsoft.krate.base.KrateProperty;

import kotlin.reflect.KProperty;

public final class CustomTypeDelegate<K> implements KrateProperty<K> {
    private final String key;

    private final CustomSerializer<K> serializer;

    @Override
    public String getKey() {
        return this.key;
    }

    @Override
    public K getValue(Krate thisRef, KProperty<?> property) {
        // A missing key gives null without calling the serializer. A stored entry is read with
        // getString, so a value of another type under this key would throw ClassCastException.
        return thisRef.getSharedPreferences().contains(this.getKey()) ? this.serializer.deserialize(thisRef.getSharedPreferences().getString(this.getKey(), null)) : null;
    }

    @Override
    public void setValue(Krate thisRef, KProperty<?> property, K value) {
        // Setting null removes the key, so a later read returns null. Both branches write with
        // apply, which saves to disk asynchronously.
        if (value == null) {
            SharedPreferences.Editor editor = thisRef.getSharedPreferences().edit();
            editor.remove(this.getKey());
            editor.apply();
        } else {
            SharedPreferences.Editor editor = thisRef.getSharedPreferences().edit();
            editor.putString(this.getKey(), this.serializer.serialize(value));
            editor.apply();
        }

    }

    public CustomTypeDelegate(String key, CustomSerializer<K> serializer) {
        this.key = key;
        this.serializer = serializer;
    }

    public final CustomSerializer<K> getSerializer() {
        return this.serializer;
    }
}
