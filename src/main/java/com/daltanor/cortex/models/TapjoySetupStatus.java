package com.daltanor.cortex.models;

import androidx.annotation.NonNull;

/**
 * Whether the user agreed to Tapjoy's offers on this device. Stored in preferences as JSON.
 */
public class TapjoySetupStatus {

    /**
     * Until the user decides, Tapjoy is not opted in.
     */
    public static final TapjoySetupStatus defaultStatus = new TapjoySetupStatus();

    private boolean optIn;

    public boolean isOptIn() {
        return optIn;
    }

    public void setOptIn(boolean optIn) {
        this.optIn = optIn;
    }

    @NonNull
    @Override
    public String toString() {
        return "TapjoySetupStatus{optIn=" + optIn + '}';
    }
}
