/*
 * Builds a lookup, once at class load, from a ResponseStatus ordinal to a case number from 1 to 7;
 * constants not listed keep 0, and values() sizes the table so every ordinal is a valid index.
 */
package net.dorraro;

public final class StatusCodeMapping {
    // Switch case index for each ResponseStatus ordinal.
    public static final int[] STATUS_CASES = new int[ResponseStatus.values().length];

    static {
        STATUS_CASES[ResponseStatus.NETWORK_ERROR.ordinal()] = 1;
        STATUS_CASES[ResponseStatus.INVALID_TOKEN_ERROR.ordinal()] = 2;
        STATUS_CASES[ResponseStatus.HTTP_REDIRECTION.ordinal()] = 3;
        STATUS_CASES[ResponseStatus.HTTP_CLIENT_ERROR.ordinal()] = 4;
        STATUS_CASES[ResponseStatus.HTTP_SERVER_ERROR.ordinal()] = 5;
        STATUS_CASES[ResponseStatus.UNKNOWN_ERROR.ordinal()] = 6;
        STATUS_CASES[ResponseStatus.SUCCESS.ordinal()] = 7;
    }
}
