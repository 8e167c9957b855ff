/*
 * Creates a CustomTypeDelegate for each delegated property when it is bound, so one provider and
 * serializer can serve many properties.
 */
package com.daltanor.cortex.utils;

import hu.autsoft.krate.base.KratePropertyProvider;

import kotlin.reflect.KProperty;

public final class CustomTypeDelegateProvider<K> implements KratePropertyProvider<K> {
    private final CustomSerializer<K> serializer;

    /**
     * May be null. In that case, two properties that share this provider still get separate keys
     * from their own names.
     */
    private final String key;

    @Override
    public CustomTypeDelegate<K> provideDelegate(hu.autsoft.krate.Krate thisRef, KProperty<?> property) {
        // Falls back to the property name when no key was given
        return new CustomTypeDelegate<>(this.key != null ? this.key : property.getName(), this.serializer);
    }

    public final CustomSerializer<K> getSerializer() {
        return this.serializer;
    }

    public final String getKey() {
        return this.key;
    }

    public CustomTypeDelegateProvider(String key, CustomSerializer<K> serializer) {
        this.key = key;
        this.serializer = serializer;
    }
}
