/*
 * Stand-in for Fyber FairBid (com.fyber:fairbid-sdk; a plain ad stand-in, no ad network
 * is reached): banner ads. Showing a banner requests one and ends with no fill
 * (onRequestStart, then onError with NO_FILL); nothing is put into the container. Listener calls
 * come on the main thread.
 */
package com.fyber.fairbid.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.fyber.fairbid.ads.banner.BannerError;
import com.fyber.fairbid.ads.banner.BannerListener;
import com.fyber.fairbid.ads.banner.BannerOptions;

public final class Banner {
    private static volatile BannerListener listener;

    private Banner() {
    }

    public static void setBannerListener(BannerListener bannerListener) {
        listener = bannerListener;
    }

    public static void show(String placementId, Activity activity) {
        show(placementId, new BannerOptions(), activity);
    }

    public static void show(final String placementId, BannerOptions options, Activity activity) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                BannerListener l = listener;
                if (l != null) {
                    l.onRequestStart(placementId);
                    l.onError(placementId, new BannerError() {
                        @Override
                        public String getErrorMessage() {
                            return "No fill";
                        }

                        @Override
                        public RequestFailure getFailure() {
                            return RequestFailure.NO_FILL;
                        }
                    });
                }
            }
        });
    }

    public static void destroy(String placementId) {
    }
}
