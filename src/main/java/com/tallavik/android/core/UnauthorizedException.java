package com.tallavik.android.core;

/**
 * Thrown when the server answers 401: the session or token is no longer accepted.
 */
public class UnauthorizedException extends Exception {
    public UnauthorizedException(String message) {
        super(message);
    }
}
