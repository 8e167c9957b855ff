/*
 * A banner error value holding a message and a RequestFailure, both required non-null at
 * construction. getErrorMessage and getFailure fulfil the BannerError interface and return the
 * same fields as getMsg and getRequestFailure, so either pair gives the same values.
 */
package com.daltanor.cortex.managers;

import com.fyber.fairbid.ads.RequestFailure;
import com.fyber.fairbid.ads.banner.BannerError;

import kotlin.jvm.internal.Intrinsics;

public class CustomBannerError implements BannerError {
    private final String msg;
    private final RequestFailure requestFailure;

    public CustomBannerError(String msg, RequestFailure requestFailure) {
        Intrinsics.checkNotNullParameter(msg, "msg");
        Intrinsics.checkNotNullParameter(requestFailure, "requestFailure");
        this.msg = msg;
        this.requestFailure = requestFailure;
    }

    @Override
    public String getErrorMessage() {
        return msg;
    }

    @Override
    public RequestFailure getFailure() {
        return requestFailure;
    }

    public final String getMsg() {
        return msg;
    }

    public final RequestFailure getRequestFailure() {
        return requestFailure;
    }
}
