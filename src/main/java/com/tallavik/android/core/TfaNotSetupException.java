package com.tallavik.android.core;

/**
 * Thrown when the user has no two-factor method set up (COP error 4329).
 */
public class TfaNotSetupException extends Exception {
    public TfaNotSetupException() {
        super("Two-factor authentication is not set up");
    }
}
