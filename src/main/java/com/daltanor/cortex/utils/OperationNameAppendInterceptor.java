/*
 * OkHttp interceptor that copies a non-empty X-APOLLO-OPERATION-NAME header into an encoded
 * "operation" query parameter on the request URL, then proceeds with the request, rewritten or
 * not.
 */
package com.daltanor.cortex.utils;

import android.text.TextUtils;

import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class OperationNameAppendInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Intrinsics.checkNotNullParameter(chain, "chain");
        Request request = chain.request();
        // If the rewrite throws, the exception is dropped and the original request goes through
        // unchanged.
        try {
            String headerValue = request.header("X-APOLLO-OPERATION-NAME");
            if (!TextUtils.isEmpty(headerValue)) {
                request = request.newBuilder()
                        .url(request.url().newBuilder()
                                .addEncodedQueryParameter("operation", headerValue)
                                .build()).build();
            }
        }
        catch (Exception ignored) {

        }

        return chain.proceed(request);
    }
}
