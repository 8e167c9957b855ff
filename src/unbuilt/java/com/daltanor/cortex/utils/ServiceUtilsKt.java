package com.daltanor.cortex.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;

import kotlin.a0.d.n;

import m.a.a;

@SuppressWarnings("unused")
public final class ServiceUtilsKt {
  public static final void startForegroundServiceSafely(@NonNull Context $this$startForegroundServiceSafely, @NonNull Intent intent) {
    n.g($this$startForegroundServiceSafely, "$this$startForegroundServiceSafely");
    n.g(intent, "intent");
    // Any throwable from starting the service is caught and handed to a.d, not rethrown.
    try {
      // startForegroundService exists only from API 26. Earlier versions use startService.
      if (Build.VERSION.SDK_INT < 26) {
        $this$startForegroundServiceSafely.startService(intent);
      }
      else {
        $this$startForegroundServiceSafely.startForegroundService(intent);
      }
    }
    catch (Throwable e) {
      a.d(e);
    }
  }
}
