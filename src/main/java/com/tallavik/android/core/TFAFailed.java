package com.tallavik.android.core;

/**
 * Thrown when two-factor sign-in failed too many times.
 */
public class TFAFailed extends Exception {
    public TFAFailed(String message) {
        super(message);
    }
}
