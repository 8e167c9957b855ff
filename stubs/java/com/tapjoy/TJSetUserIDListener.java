/*
 * Stand-in for the Tapjoy SDK (com.tapjoy:tapjoy-android-sdk, not served; a plain ad
 * stand-in): told how Tapjoy.setUserID went.
 */
package com.tapjoy;

public interface TJSetUserIDListener {
    void onSetUserIDSuccess();

    void onSetUserIDFailure(String message);
}
