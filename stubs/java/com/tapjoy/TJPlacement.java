/*
 * Stand-in for the Tapjoy SDK (com.tapjoy:tapjoy-android-sdk, not served; a plain ad
 * stand-in): a placement. A content request succeeds with no content available (the
 * answer Tapjoy gives when it has no offer or video to fill the placement); the listener is
 * called on the main thread. Showing content that is not available does nothing.
 */
package com.tapjoy;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.UUID;

public class TJPlacement {
    private final String name;
    private final TJPlacementListener listener;
    private TJPlacementVideoListener videoListener;
    private volatile String guid;

    TJPlacement(String name, TJPlacementListener listener) {
        this.name = name;
        this.listener = listener;
    }

    public String getName() {
        return name;
    }

    public String getGUID() {
        return guid;
    }

    public boolean isContentAvailable() {
        return false;
    }

    public boolean isContentReady() {
        return false;
    }

    public void setVideoListener(TJPlacementVideoListener listener) {
        this.videoListener = listener;
    }

    public TJPlacementVideoListener getVideoListener() {
        return videoListener;
    }

    public void requestContent() {
        guid = UUID.randomUUID().toString();
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!Tapjoy.isConnected()) {
                    listener.onRequestFailure(TJPlacement.this,
                            new TJError(0, "SDK not connected -- connect must be called first with a successful callback"));
                    return;
                }
                listener.onRequestSuccess(TJPlacement.this);
            }
        });
    }

    public void showContent() {
        Log.i("TJPlacement", "No placement content is available to show for " + name);
    }
}
