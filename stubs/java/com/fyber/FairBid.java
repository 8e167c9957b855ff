/*
 * Stand-in for Fyber FairBid (com.fyber:fairbid-sdk; a plain ad stand-in, no ad network
 * is reached): starting the SDK marks it started; test suite is not available.
 */
package com.fyber;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public final class FairBid {
    private static volatile boolean started;

    private FairBid() {
    }

    public static void start(String appId, Activity activity) {
        start(appId, (Context) activity);
    }

    public static void start(String appId, Context context) {
        if (appId == null || appId.isEmpty()) {
            Log.e("FairBid", "FairBid cannot start without an app id");
            return;
        }
        started = true;
    }

    public static boolean hasStarted() {
        return started;
    }

    public static void showTestSuite(Activity activity) {
        Log.i("FairBid", "Test suite is not available in this build");
    }
}
