package com.tallavik.android.core;

/**
 * Failure reported by a web service call. code is the HTTP status, or the COP error number, or 0
 * when there is none; the message carries the server text.
 */
public class WSException extends Exception {
    public final int code;

    public WSException(int code, String message) {
        super(message);
        this.code = code;
    }
}
