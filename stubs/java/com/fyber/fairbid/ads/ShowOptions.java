/*
 * Stand-in for Fyber FairBid (com.fyber:fairbid-sdk; a plain ad stand-in, no ad network
 * is reached): options for showing a rewarded ad: custom parameters passed on to the
 * reward callback.
 */
package com.fyber.fairbid.ads;

import java.util.HashMap;
import java.util.Map;

public class ShowOptions {
    private Map<String, String> customParameters = new HashMap<>();

    public Map<String, String> getCustomParameters() {
        return customParameters;
    }

    public void setCustomParameters(Map<String, String> customParameters) {
        this.customParameters = customParameters == null ? new HashMap<String, String>() : customParameters;
    }
}
