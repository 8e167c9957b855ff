/*
 * Links a host view with a Dependent that is told the host's position. The position is measured
 * with getLocationInWindow into a reused buffer, so the coordinates are relative to the window.
 * Setting either side, or calling hostPositionChanged, measures again and notifies the dependent
 * when both are present.
 */
package com.daltanor.cortex.widget;

import android.graphics.Point;
import android.view.View;

public final class ConnectedViews {
    private Dependent dependent;
    private View host;
    /**
     * Shared buffer; getLocationOnScreen copies it into a new Point, so callers never hold the
     * array itself.
     */
    private final int[] locationOnScreenArray = {0, 0};

    public final Dependent getDependent() {
        return this.dependent;
    }

    public final View getHost() {
        return this.host;
    }

    public final Point getLocationOnScreen() {
        int[] location = this.locationOnScreenArray;
        return new Point(location[0], location[1]);
    }

    /**
     * Does nothing without a host. With a host but no dependent, it still refreshes the stored
     * location.
     */
    public final void hostPositionChanged() {
        View view = this.host;
        if (view != null) {
            view.getLocationInWindow(this.locationOnScreenArray);
            Dependent currentDependent = this.dependent;
            if (currentDependent != null) {
                currentDependent.onHostPositionChanged(getLocationOnScreen(), view);
            }
        }
    }

    /**
     * Notifies at once, so a new dependent immediately receives the host's current position.
     */
    public final synchronized void setDependent(Dependent dependent) {
        this.dependent = dependent;
        hostPositionChanged();
    }

    public final synchronized void setHost(View view) {
        this.host = view;
        hostPositionChanged();
    }
}
