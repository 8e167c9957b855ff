/*
 * Stand-in for the Tapjoy SDK (com.tapjoy:tapjoy-android-sdk, not served; a plain ad
 * stand-in): an error reported for a placement request.
 */
package com.tapjoy;

public class TJError {
    public final int code;
    public final String message;

    public TJError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
