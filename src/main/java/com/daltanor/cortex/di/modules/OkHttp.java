/*
 * Logging interceptor that writes through the single shared OkHttpLogger instance.
 */
package com.daltanor.cortex.di.modules;

import com.daltanor.cortex.utils.CortexHttpLoggingInterceptor;

final class OkHttp extends CortexHttpLoggingInterceptor {
    public OkHttp() {
        super(OkHttpLogger.INSTANCE);
    }
}
