package com.tallavik.android.core;

/**
 * Thrown when a request cannot be built or its answer cannot be read.
 */
public class UsageException extends Exception {
    public UsageException(String message) {
        super(message);
    }
}
