/*
 * Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics; the served AARs
 * report to Firebase's servers): records what the app logs - log lines, non-fatal
 * exceptions, the user id and custom keys - in memory and in logcat (tag "Crashlytics").
 * A test reads them back with the getRecorded* methods (stand-in only).
 */
package com.google.firebase.crashlytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseCrashlytics {
    private static final String TAG = "Crashlytics";
    private static final int MAX_LOG_LINES = 1000;
    private static FirebaseCrashlytics instance;

    private final List<String> logs = new ArrayList<>();
    private final List<Throwable> exceptions = new ArrayList<>();
    private final Map<String, String> customKeys = new LinkedHashMap<>();
    private String userId;
    private boolean collectionEnabled = true;

    private FirebaseCrashlytics() {
    }

    public static synchronized FirebaseCrashlytics getInstance() {
        if (instance == null) {
            instance = new FirebaseCrashlytics();
        }
        return instance;
    }

    public synchronized void log(String message) {
        if (logs.size() == MAX_LOG_LINES) {
            logs.remove(0);
        }
        logs.add(message);
        Log.d(TAG, message);
    }

    public synchronized void recordException(Throwable throwable) {
        if (throwable == null) {
            Log.w(TAG, "A null value was passed to recordException. Ignoring.");
            return;
        }
        exceptions.add(throwable);
        Log.w(TAG, "Non-fatal exception recorded", throwable);
    }

    public synchronized void setUserId(String identifier) {
        userId = identifier;
    }

    public synchronized void setCustomKeys(CustomKeysAndValues keysAndValues) {
        customKeys.putAll(keysAndValues.keysAndValues);
    }

    public synchronized void setCustomKey(String key, String value) {
        customKeys.put(key, value);
    }

    public synchronized void setCrashlyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    /** Stand-in only. */
    public synchronized List<String> getRecordedLogs() {
        return Collections.unmodifiableList(new ArrayList<>(logs));
    }

    /** Stand-in only. */
    public synchronized List<Throwable> getRecordedExceptions() {
        return Collections.unmodifiableList(new ArrayList<>(exceptions));
    }

    /** Stand-in only. */
    public synchronized Map<String, String> getRecordedCustomKeys() {
        return Collections.unmodifiableMap(new LinkedHashMap<>(customKeys));
    }

    /** Stand-in only. */
    public synchronized String getRecordedUserId() {
        return userId;
    }
}
