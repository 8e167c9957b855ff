/*
 * Stand-in for Fyber Marketplace / Inneractive (com.fyber:marketplace-sdk; a plain ad
 * stand-in, no ad network is reached): initialisation succeeds for any app id given (INVALID_APP_ID for none); the
 * listener is called on the main thread.
 */
package com.fyber.inneractive.sdk.external;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InneractiveAdManager {
    private static volatile boolean initialized;
    private static volatile String userId;

    private InneractiveAdManager() {
    }

    public static void initialize(Context context, final String appId,
                                  final OnFyberMarketplaceInitializedListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                boolean valid = appId != null && !appId.isEmpty();
                initialized = valid;
                if (listener != null) {
                    listener.onFyberMarketplaceInitialized(valid
                            ? OnFyberMarketplaceInitializedListener.FyberInitStatus.SUCCESSFULLY
                            : OnFyberMarketplaceInitializedListener.FyberInitStatus.INVALID_APP_ID);
                }
            }
        });
    }

    public static boolean wasInitialized() {
        return initialized;
    }

    public static void setUserId(String id) {
        userId = id;
    }

    public static void destroy() {
        initialized = false;
    }
}
