/*
 * Banner event listener for the ad SDK that reacts only to display errors, which it logs. The
 * expand, resize, collapse, browser-close and external-app callbacks are empty no-ops.
 */
package ads;

import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveAdViewEventsListener;
import com.fyber.inneractive.sdk.external.InneractiveUnitController;

import logging.Logger2;

public class MarketplaceBannerListener implements InneractiveAdViewEventsListener {
	@Override public void onAdEnteredErrorState(InneractiveAdSpot adSpot, InneractiveUnitController.AdDisplayError error) {
		// Both adSpot and error are null-checked, so a missing one is logged as the text null
		// instead of throwing.
		Logger2.info(
			String.format(
				"Marketplace banner onError %s, error: %s",
				adSpot == null ? null : adSpot.getRequestedSpotId(),
				error == null ? null : error.getMessage()
			)
		);
	}

	@Override public void onAdExpanded(InneractiveAdSpot adSpot) {}

	@Override public void onAdResized(InneractiveAdSpot adSpot) {}

	@Override public void onAdCollapsed(InneractiveAdSpot adSpot) {}

	@Override public void onAdWillCloseInternalBrowser(InneractiveAdSpot adSpot) {}

	@Override public void onAdWillOpenExternalApp(InneractiveAdSpot adSpot) {}
}
