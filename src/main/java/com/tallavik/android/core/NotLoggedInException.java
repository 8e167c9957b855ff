package com.tallavik.android.core;

/**
 * Thrown when an operation needs a signed-in user and there is none.
 */
public class NotLoggedInException extends Exception {
    public NotLoggedInException() {
        super("Not logged in");
    }

    public NotLoggedInException(String message) {
        super(message);
    }
}
