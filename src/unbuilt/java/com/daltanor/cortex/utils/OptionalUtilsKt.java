package com.daltanor.cortex.utils;

import java.util.Optional;

import kotlin.a0.d.n;

public final class OptionalUtilsKt {
    /**
     * An empty Optional gives null.
     */
    public static final <K> K getOrNull(Optional<K> optional) {
        n.g(optional, "$this$getOrNull");
        return optional.orElse(null);
    }

    /**
     * A null value gives an empty Optional instead of throwing.
     */
    public static final <K> Optional<K> toOptional(K value) {
        Optional<K> ofNullable = Optional.ofNullable(value);
        n.f(ofNullable, "Optional.ofNullable(this)");
        return ofNullable;
    }
}
