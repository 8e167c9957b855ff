/*
 * Builds a readable description of a FairBid banner error: the failure name and the message,
 * joined by ": ".
 */
package com.daltanor.cortex.managers;

import com.fyber.fairbid.ads.RequestFailure;
import com.fyber.fairbid.ads.banner.BannerError;

public final class FyberFairbidManagerKt {
    static final String getDescription(BannerError bannerError) {
        StringBuilder sb = new StringBuilder();
        String name;

        RequestFailure failure = bannerError.getFailure();
        if (failure == null || (name = failure.name()) == null) {
            // With no failure, or a failure without a name, the prefix is "UNKNOWN". A null
            // message also becomes "?", so both missing gives "UNKNOWN: ?".
            name = "UNKNOWN";
        }
        sb.append(name).append(": ");

        String errorMessage = bannerError.getErrorMessage();
        if (errorMessage == null) {
            errorMessage = "?";
        }
        sb.append(errorMessage);
        return sb.toString();
    }
}
