/*
 * Starts a service with startForegroundService on API 26 (Android O) and above, and with plain
 * startService below that, where the foreground variant does not exist.
 */
package com.daltanor.cortex.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;

import kotlin.jvm.internal.Intrinsics;

import timber.log.Timber;

@SuppressWarnings("unused")
public final class ServiceUtilsKt {
  public static final void startForegroundServiceSafely(@NonNull Context context, @NonNull Intent intent) {
    Intrinsics.checkNotNullParameter(context, "context");
    Intrinsics.checkNotNullParameter(intent, "intent");
    // Any throwable from starting the service is caught and handed to Timber.e, not rethrown.
    try {
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
        context.startService(intent);
      }
      else {
        // Android requires a service started this way to call startForeground promptly.
        context.startForegroundService(intent);
      }
    }
    catch (Throwable e) {
      Timber.e(e);
    }
  }
}
