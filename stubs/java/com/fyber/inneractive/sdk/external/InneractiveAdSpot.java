/*
 * Stand-in for Fyber Marketplace / Inneractive (com.fyber:marketplace-sdk; a plain ad
 * stand-in, no ad network is reached): one ad spot. A request ends with no fill (onInneractiveFailedAdRequest
 * with NO_FILL, or SDK_NOT_INITIALIZED before initialisation), called on the main thread.
 */
package com.fyber.inneractive.sdk.external;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class InneractiveAdSpot {
    private final String localUniqueId = UUID.randomUUID().toString();
    private final List<InneractiveUnitController<?>> unitControllers = new ArrayList<>();
    private RequestListener requestListener;
    private String requestedSpotId;

    InneractiveAdSpot() {
    }

    public void addUnitController(InneractiveUnitController<?> controller) {
        unitControllers.add(controller);
    }

    public void setRequestListener(RequestListener listener) {
        this.requestListener = listener;
    }

    /**
     * Unlike the real SDK, no ad is fetched: the listener, read when the posted task runs on the
     * main thread, always gets a failure, NO_FILL once the manager is initialised, else
     * SDK_NOT_INITIALIZED.
     */
    public void requestAd(InneractiveAdRequest request) {
        requestedSpotId = request.getSpotId();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                RequestListener l = requestListener;
                if (l != null) {
                    l.onInneractiveFailedAdRequest(InneractiveAdSpot.this,
                            InneractiveAdManager.wasInitialized()
                                    ? InneractiveErrorCode.NO_FILL : InneractiveErrorCode.SDK_NOT_INITIALIZED);
                }
            }
        });
    }

    public boolean isReady() {
        return false;
    }

    public InneractiveUnitController<?> getSelectedUnitController() {
        return null;
    }

    public String getLocalUniqueId() {
        return localUniqueId;
    }

    public String getRequestedSpotId() {
        return requestedSpotId;
    }

    public void destroy() {
        unitControllers.clear();
        requestListener = null;
    }

    public interface RequestListener {
        void onInneractiveSuccessfulAdRequest(InneractiveAdSpot adSpot);

        void onInneractiveFailedAdRequest(InneractiveAdSpot adSpot, InneractiveErrorCode errorCode);
    }
}
