/*
 * Stand-in for Fyber FairBid (com.fyber:fairbid-sdk; a plain ad stand-in, no ad network
 * is reached): rewarded ads. A request ends with no fill (onUnavailable), nothing is ever
 * available, and showing a placement that is not available reports onShowFailure. Listener
 * calls come on the main thread.
 */
package com.fyber.fairbid.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.fyber.fairbid.ads.rewarded.RewardedListener;

public final class Rewarded {
    private static volatile RewardedListener listener;

    private Rewarded() {
    }

    public static void setRewardedListener(RewardedListener rewardedListener) {
        listener = rewardedListener;
    }

    public static void request(final String placementId) {
        post(new Runnable() {
            @Override
            public void run() {
                RewardedListener l = listener;
                if (l != null) {
                    l.onRequestStart(placementId);
                    l.onUnavailable(placementId);
                }
            }
        });
    }

    public static boolean isAvailable(String placementId) {
        return false;
    }

    public static void show(String placementId, Activity activity) {
        show(placementId, null, activity);
    }

    public static void show(final String placementId, ShowOptions options, Activity activity) {
        post(new Runnable() {
            @Override
            public void run() {
                RewardedListener l = listener;
                if (l != null) {
                    l.onShowFailure(placementId, new ImpressionData() {
                        @Override
                        public String getImpressionId() {
                            return null;
                        }
                    });
                }
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
