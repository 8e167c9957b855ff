/*
 * Stand-in for the Tapjoy SDK (com.tapjoy:tapjoy-android-sdk, not served; a plain ad
 * stand-in): told about the video of shown content.
 */
package com.tapjoy;

public interface TJPlacementVideoListener {
    void onVideoStart(TJPlacement placement);

    void onVideoError(TJPlacement placement, String message);

    void onVideoComplete(TJPlacement placement);
}
