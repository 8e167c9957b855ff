package com.tallavik.android.core;

/**
 * Thrown when the server rejects the user's COP token, or no usable token can be built.
 */
public class InvalidTokenException extends Exception {
    public InvalidTokenException() {
        super("Invalid token");
    }

    public InvalidTokenException(String message) {
        super(message);
    }
}
