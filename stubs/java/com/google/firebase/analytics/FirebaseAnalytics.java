/*
 * Stand-in for Google Analytics for Firebase (com.google.firebase:firebase-analytics; the
 * served AARs send to Google's servers through Play services): records what the app logs -
 * events with their parameters, user properties, the user id and the collection switch - in
 * memory and in logcat (tag "FA"); nothing is recorded while collection is off. A test reads
 * them back with the getRecorded* methods (stand-in only).
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class FirebaseAnalytics {
    private static final String TAG = "FA";
    private static FirebaseAnalytics instance;

    private final List<Pair<String, Bundle>> events = new ArrayList<>();
    private final Map<String, String> userProperties = new LinkedHashMap<>();
    private String userId;
    private boolean collectionEnabled = true;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public synchronized void logEvent(String name, Bundle params) {
        if (!collectionEnabled) {
            return;
        }
        Bundle copy = params == null ? new Bundle() : new Bundle(params);
        events.add(new Pair<>(name, copy));
        Log.v(TAG, "Logging event: " + name + ", params=" + copy);
    }

    public synchronized void setUserProperty(String name, String value) {
        if (!collectionEnabled) {
            return;
        }
        if (value == null) {
            userProperties.remove(name);
        } else {
            userProperties.put(name, value);
        }
    }

    public synchronized void setUserId(String id) {
        userId = id;
    }

    public synchronized void setAnalyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    /** Stand-in only: events logged so far, as (name, parameters). */
    public synchronized List<Pair<String, Bundle>> getRecordedEvents() {
        return Collections.unmodifiableList(new ArrayList<>(events));
    }

    /** Stand-in only. */
    public synchronized Map<String, String> getRecordedUserProperties() {
        return Collections.unmodifiableMap(new LinkedHashMap<>(userProperties));
    }

    /** Stand-in only. */
    public synchronized String getRecordedUserId() {
        return userId;
    }

    public static class Event {
        public static final String SCREEN_VIEW = "screen_view";

        protected Event() {
        }
    }

    public static class Param {
        public static final String SCREEN_CLASS = "screen_class";
        public static final String SCREEN_NAME = "screen_name";

        protected Param() {
        }
    }
}
