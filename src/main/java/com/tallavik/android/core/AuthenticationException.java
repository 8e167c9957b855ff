package com.tallavik.android.core;

/**
 * Thrown when a sign-in is refused; the message is the server text (for example an invalid login
 * or a temporary ban).
 */
public class AuthenticationException extends Exception {
    public AuthenticationException(String message) {
        super(message);
    }
}
