/*
 * Stand-in for the Tapjoy SDK (com.tapjoy:tapjoy-android-sdk, not served; a plain ad
 * stand-in): connect succeeds (the SDK starts; it simply has no content to offer), the
 * session, user id, device token and push calls are kept or ignored as the SDK would, and
 * getPlacement gives placements whose requests find no content.
 */
package com.tapjoy;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

public class Tapjoy {
    private static volatile boolean connected;
    private static volatile String userId;
    private static volatile String deviceToken;
    private static final TJPrivacyPolicy privacyPolicy = new TJPrivacyPolicy();

    private Tapjoy() {
    }

    public static boolean connect(Context context, String sdkKey, Hashtable<String, ?> connectFlags,
                                  final TJConnectListener listener) {
        // The sdkKey and connectFlags are ignored, and connect always ends in onConnectSuccess on
        // the main thread, unlike the Tapjoy SDK, which checks the key with its servers and can
        // call onConnectFailure.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                connected = true;
                if (listener != null) {
                    listener.onConnectSuccess();
                }
            }
        });
        return true;
    }

    public static boolean isConnected() {
        return connected;
    }

    public static void setUserID(final String id, final TJSetUserIDListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!connected) {
                    if (listener != null) {
                        listener.onSetUserIDFailure("Can not set userId before connect succeeds");
                    }
                    return;
                }
                userId = id;
                if (listener != null) {
                    listener.onSetUserIDSuccess();
                }
            }
        });
    }

    public static TJPlacement getPlacement(String placementName, TJPlacementListener listener) {
        return new TJPlacement(placementName, listener);
    }

    public static TJPrivacyPolicy getPrivacyPolicy() {
        return privacyPolicy;
    }

    public static Set<String> getUserTags() {
        return Collections.emptySet();
    }

    public static void startSession() {
    }

    public static void endSession() {
    }

    public static void setActivity(Activity activity) {
    }

    public static void onActivityStart(Activity activity) {
    }

    public static void onActivityStop(Activity activity) {
    }

    public static void setDeviceToken(String token) {
        deviceToken = token;
    }

    public static void setReceiveRemoteNotification(Context context, Map<String, String> remoteMessage) {
    }
}
