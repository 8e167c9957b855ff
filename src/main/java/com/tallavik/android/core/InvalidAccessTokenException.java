package com.tallavik.android.core;

/**
 * Thrown when an OAuth access token is missing, expired or cannot be read.
 */
public class InvalidAccessTokenException extends Exception {
    public InvalidAccessTokenException() {
        super("Invalid access token");
    }

    public InvalidAccessTokenException(String message) {
        super(message);
    }
}
