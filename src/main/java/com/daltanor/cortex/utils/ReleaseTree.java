/*
 * Timber tree that forwards log calls to Firebase Crashlytics. Messages at priority 2 or above
 * become Crashlytics log lines, and any attached throwable is also recorded as an exception.
 * Nothing is reported when no Crashlytics instance can be obtained.
 */
package com.daltanor.cortex.utils;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import timber.log.Timber;

public class ReleaseTree extends Timber.Tree {
  /**
   * Priority 2 is Log.VERBOSE, so every standard Android priority passes this threshold.
   */
  private static final int MIN_LOG_LEVEL_FOR_PRECRASH_LOG_ASSOCIATION = 2;

  @Nullable
  private static FirebaseCrashlytics getCrashlyticsInstance() {
    FirebaseCrashlytics crashlytics = null;

    try {
      // Any exception from getInstance is swallowed and null is returned, which log treats as "do
      // not report".
      crashlytics = FirebaseCrashlytics.getInstance();
    }
    catch (Exception e) {
    }

    return crashlytics;
  }

  @NonNull
  private static String getReportedMessage(@Nullable String message, @Nullable Throwable t) {
    StringBuilder msgBuilder = new StringBuilder();

    if (message != null) {
      msgBuilder.append(message);
    }

    if (t != null) {
      if (t instanceof HasLogMeta) {
        HasLogMeta tWithMeta = (HasLogMeta)t;
        // Throwables that carry log metadata have it appended after a comma.
        msgBuilder.append(", ").append(LogKt.toLogMetaString(tWithMeta));
      }

      // Timber already puts the stack trace into a non-empty message; otherwise it follows directly, with no separator.
      if (message == null || message.isEmpty()) {
        msgBuilder.append(Log.getStackTraceString(t));
      }
    }

    return msgBuilder.toString();
  }

  protected void log(int priority, @Nullable String tag, String message, @Nullable Throwable t) {
    FirebaseCrashlytics crashlytics = getCrashlyticsInstance();
    if (crashlytics == null) return;

    if (priority >= MIN_LOG_LEVEL_FOR_PRECRASH_LOG_ASSOCIATION) {
      crashlytics.log(getReportedMessage(message, t));
    }

    if (t != null) {
      crashlytics.recordException(t);
    }
  }
}
