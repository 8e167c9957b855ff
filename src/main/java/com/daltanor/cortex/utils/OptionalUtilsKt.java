/*
 * Bridges java.util.Optional and nullable values: getOrNull unwraps to the value or null, and
 * toOptional wraps a value, with null giving an empty Optional.
 */
package com.daltanor.cortex.utils;

import java.util.Optional;

import kotlin.jvm.internal.Intrinsics;

public final class OptionalUtilsKt {
    public static final <K> K getOrNull(Optional<K> optional) {
        Intrinsics.checkNotNullParameter(optional, "optional");
        return optional.orElse(null);
    }

    public static final <K> Optional<K> toOptional(K value) {
        Optional<K> ofNullable = Optional.ofNullable(value);
        Intrinsics.checkNotNullExpressionValue(ofNullable, "Optional.ofNullable(this)");
        return ofNullable;
    }
}
