package com.tallavik.android.core;

/**
 * Thrown by the profile and sign-up setters when a value is not acceptable. field names the
 * field, e.g. SignupRequest.FIELD_EMAIL.
 */
public class RazerArgumentException extends RuntimeException {
    private final String mField;

    public RazerArgumentException(String field, String message) {
        super(message);
        mField = field;
    }

    public String getField() {
        return mField;
    }
}
