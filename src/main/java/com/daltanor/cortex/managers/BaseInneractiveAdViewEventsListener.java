/*
 * Base listener for the ad SDK's view events that ignores every callback except the error one.
 * That callback logs the requested spot id and the error message at verbose level. Subclasses can
 * extend it and override only the events they need.
 */
package com.daltanor.cortex.managers;

import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveAdViewEventsListener;
import com.fyber.inneractive.sdk.external.InneractiveUnitController;

import timber.log.Timber;

public class BaseInneractiveAdViewEventsListener implements InneractiveAdViewEventsListener {
    @Override
    public void onAdEnteredErrorState(InneractiveAdSpot adSpot, InneractiveUnitController.AdDisplayError adDisplayError) {
        // Both parts are null-checked, so a missing spot or error prints as null instead of
        // throwing.
        Timber.v("Marketplace banner onError " + (adSpot != null ? adSpot.getRequestedSpotId() : null) + ", error: " + (adDisplayError != null ? adDisplayError.getMessage() : null));
    }

    @Override
    public void onAdImpression(InneractiveAdSpot adSpot) {
    }

    @Override
    public void onAdClicked(InneractiveAdSpot adSpot) {
    }

    @Override
    public void onAdWillOpenExternalApp(InneractiveAdSpot adSpot) {
    }

    @Override
    public void onAdWillCloseInternalBrowser(InneractiveAdSpot adSpot) {
    }

    @Override
    public void onAdExpanded(InneractiveAdSpot adSpot) {
    }

    @Override
    public void onAdResized(InneractiveAdSpot adSpot) {
    }

    @Override
    public void onAdCollapsed(InneractiveAdSpot adSpot) {
    }
}
