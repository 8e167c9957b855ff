/*
 * Gates an RxJava Single on login state. A logged-in caller gets the same Single back. Otherwise
 * the caller gets a Single that fails with FeatureNotAvailableException.
 */
package com.daltanor.cortex.exceptions;

import io.reactivex.Single;

import kotlin.jvm.internal.Intrinsics;

public final class FeatureNotAvailableExceptionKt {
    public static final <K> Single<K> checkSupported(Single<K> single, boolean isUserLogin) {
        Intrinsics.checkNotNullParameter(single, "single");
        Single<K> error;
        if (isUserLogin) {
            return single;
        } else {
            // The source Single is never subscribed on this branch, so its work never runs.
            error = Single.error(new FeatureNotAvailableException("User must be logged in"));
            Intrinsics.checkNotNullExpressionValue(error, "Single.error(FeatureNotA…User must be logged in\"))");
            return error;
        }
    }
}
