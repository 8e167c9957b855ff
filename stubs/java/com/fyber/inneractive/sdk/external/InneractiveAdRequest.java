/*
 * Stand-in for Fyber Marketplace / Inneractive (com.fyber:marketplace-sdk; a plain ad
 * stand-in, no ad network is reached): an ad request for one spot id, with optional keywords.
 */
package com.fyber.inneractive.sdk.external;

public class InneractiveAdRequest {
    private final String spotId;
    private String keywords;

    public InneractiveAdRequest(String spotId) {
        this.spotId = spotId;
    }

    public String getSpotId() {
        return spotId;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }
}
