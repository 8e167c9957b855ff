/*
 * Holds one fixed text prefix named for OkHttp logging and returns it through a static getter.
 */
package com.daltanor.cortex.di.modules;

public final class NetworkModuleKt {
    private static final String OkHttpLoggerPrefix = "[OkHttp]: ";

    public static final String getOkHttpLoggerPrefix() {
        return OkHttpLoggerPrefix;
    }
}
