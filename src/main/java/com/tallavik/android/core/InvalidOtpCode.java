package com.tallavik.android.core;

/**
 * Thrown when the server rejects a one-time code (COP error 4512).
 */
public class InvalidOtpCode extends Exception {
    public InvalidOtpCode() {
        super("Invalid OTP code");
    }
}
