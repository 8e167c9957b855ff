package com.daltanor.cortex.managers;

import com.fyber.fairbid.ads.RequestFailure;
import com.fyber.fairbid.ads.banner.BannerError;

public final class FyberFairbidManagerKt {
    /**
     * Formats a banner error as "NAME: message", with "UNKNOWN" for a missing failure and "?" for
     * a missing message, e.g. "UNKNOWN: ?".
     */
    static final String getDescription(BannerError $this$description) {
        StringBuilder sb = new StringBuilder();
        String name;

        RequestFailure failure = $this$description.getFailure();
        if (failure == null || (name = failure.name()) == null) {
            name = "UNKNOWN";
        }
        sb.append(name).append(": ");

        String errorMessage = $this$description.getErrorMessage();
        if (errorMessage == null) {
            errorMessage = "?";
        }
        sb.append(errorMessage);
        return sb.toString();
    }
}
