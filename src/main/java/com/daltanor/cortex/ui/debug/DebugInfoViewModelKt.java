/*
 * Gives an RxJava Single a fallback: after five seconds, or on any other error, it emits the
 * supplied default.
 */
package com.daltanor.cortex.ui.debug;

import io.reactivex.Single;

import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.Intrinsics;

public final class DebugInfoViewModelKt {
    private static final long timeoutSeconds = 5;

    static final <T> Single<T> timeoutDefault(Single<T> single, T defaultValue) {
        // A source that takes 7 seconds yields the default at 5 seconds; RxJava rejects a null
        // default with a NullPointerException.
        Single<T> result = single.timeout(timeoutSeconds, TimeUnit.SECONDS)
                .onErrorReturnItem(defaultValue);
        Intrinsics.checkNotNullExpressionValue(result, "timeout(timeoutSeconds, \u2026rReturnItem(defaultValue)");

        return result;
    }
}
