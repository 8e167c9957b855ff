package com.daltanor.cortex.exceptions;

import g.c.a0;

import kotlin.a0.d.n;

public final class FeatureNotAvailableExceptionKt {
    /**
     * Logged-in callers get their argument back unchanged.
     */
    public static final <K> a0<K> checkSupported(a0<K> single, boolean isUserLogin) {
        n.g(single, "single");
        a0<K> error;
        if (isUserLogin) {
            return single;
        } else {
            // Otherwise the argument is discarded and a new error value carrying the login message
            // is returned.
            error = a0.error(new FeatureNotAvailableException("User must be logged in"));
            n.f(error, "Single.error(FeatureNotA…User must be logged in\"))");
            return error;
        }
    }
}
