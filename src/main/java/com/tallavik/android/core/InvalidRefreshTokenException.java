package com.tallavik.android.core;

/**
 * Thrown when an OAuth refresh token is rejected.
 */
public class InvalidRefreshTokenException extends Exception {
    public InvalidRefreshTokenException() {
        super("Invalid refresh token");
    }

    public InvalidRefreshTokenException(String message) {
        super(message);
    }
}
