/*
 * App event reporting an update, with a flag, fixed at construction, saying whether the update is
 * forced.
 */
package com.daltanor.cortex.models.events;

public final class AppUpdate implements AppEvent {
    private final boolean isForceUpdate;

    public AppUpdate(boolean isForceUpdate) {
        this.isForceUpdate = isForceUpdate;
    }

    public final boolean isForceUpdate() {
        return isForceUpdate;
    }
}
