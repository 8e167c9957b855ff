/*
 * Stand-in for Fyber Marketplace / Inneractive (com.fyber:marketplace-sdk; a plain ad
 * stand-in, no ad network is reached): renders a banner ad into a view group; with no ad there is nothing to
 * render and the content size is 0 x 0.
 */
package com.fyber.inneractive.sdk.external;

import android.view.ViewGroup;

public class InneractiveAdViewUnitController implements InneractiveUnitController<InneractiveAdViewEventsListener> {
    private InneractiveAdViewEventsListener eventsListener;
    private ViewGroup boundView;

    public InneractiveAdViewUnitController() {
    }

    public InneractiveAdViewEventsListener getEventsListener() {
        return eventsListener;
    }

    public void setEventsListener(InneractiveAdViewEventsListener listener) {
        this.eventsListener = listener;
    }

    public void bindView(ViewGroup viewGroup) {
        this.boundView = viewGroup;
    }

    public void unbindView(ViewGroup viewGroup) {
        if (boundView == viewGroup) {
            boundView = null;
        }
    }

    public int getAdContentWidth() {
        return 0;
    }

    public int getAdContentHeight() {
        return 0;
    }
}
