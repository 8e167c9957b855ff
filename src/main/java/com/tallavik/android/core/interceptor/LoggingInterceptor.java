/*
 * OkHttp interceptor that passes each request on through the chain unchanged and returns the
 * response it gets back, reading the clock before and after.
 */
package com.tallavik.android.core.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class LoggingInterceptor implements Interceptor {
        private static final String TAG = "razerAPI";

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();

            long t1 = System.nanoTime();
            // Runs the rest of the chain, and an IOException from it reaches the caller.
            Response response = chain.proceed(request);
            long t2 = System.nanoTime();
            return response;
        }
}
