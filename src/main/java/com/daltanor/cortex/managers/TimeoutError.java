/*
 * Banner error whose failure is always RequestFailure.TIMEOUT, carrying the caller's message.
 */
package com.daltanor.cortex.managers;

import com.fyber.fairbid.ads.RequestFailure;

public final class TimeoutError extends CustomBannerError {
    public TimeoutError(String msg) {
        super(msg, RequestFailure.TIMEOUT);
    }
}
