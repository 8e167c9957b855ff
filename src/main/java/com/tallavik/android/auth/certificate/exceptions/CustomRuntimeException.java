package com.tallavik.android.auth.certificate.exceptions;

/**
 * Unchecked error of the sign-in library, mostly for wrong use by the host app (missing
 * configuration, calls in the wrong state).
 */
public class CustomRuntimeException extends RuntimeException {
    public CustomRuntimeException(String message) {
        super(message);
    }

    public CustomRuntimeException(Throwable cause) {
        super(cause);
    }
}
