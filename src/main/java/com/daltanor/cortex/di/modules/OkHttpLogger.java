/*
 * Sends HTTP log text to Timber at verbose level, each line prefixed by NetworkModuleKt's logger
 * prefix; text of 3000 or more characters is split into pieces.
 */
package com.daltanor.cortex.di.modules;

import com.daltanor.cortex.utils.CortexHttpLoggingInterceptor;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import timber.log.Timber;

final class OkHttpLogger implements CortexHttpLoggingInterceptor.Logger {
    public static final OkHttpLogger INSTANCE = new OkHttpLogger();

    private OkHttpLogger() {
    }

    @Override
    public void log(String message) {
        Intrinsics.checkNotNullParameter(message, "message");
        // For example, a 7000-character message fails this check and is logged as three calls of
        // 3000, 3000 and 1000 characters, each with the prefix.
        if (message.length() < 3000) {
            Timber.v(Intrinsics.stringPlus(NetworkModuleKt.getOkHttpLoggerPrefix(), message), new Object[0]);
            return;
        }
        // Long messages are logged in chunks of 3000 characters
        for (String chunk : StringsKt.chunked(message, 3000)) {
            Timber.v(Intrinsics.stringPlus(NetworkModuleKt.getOkHttpLoggerPrefix(), chunk), new Object[0]);
        }
    }
}
