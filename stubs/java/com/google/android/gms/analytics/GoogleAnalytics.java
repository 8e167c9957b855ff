/*
 * Stand-in for Google Analytics in Play services (com.google.android.gms:play-services-
 * analytics; its -impl part is not served): trackers are made from the app's tracker XML
 * (the ga_trackingId string in it), hits they send are recorded in memory and in logcat
 * (tag "GAv4") unless the app opted out. Nothing is sent anywhere.
 */
package com.google.android.gms.analytics;

import android.content.Context;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;
    private final Context context;
    private final List<Map<String, String>> hits = new ArrayList<>();
    private boolean appOptOut;

    private GoogleAnalytics(Context context) {
        this.context = context;
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext();
            instance = new GoogleAnalytics(app != null ? app : context);
        }
        return instance;
    }

    public Tracker newTracker(int configResId) {
        return new Tracker(this, readTrackingId(configResId));
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(this, trackingId);
    }

    public synchronized void setAppOptOut(boolean optOut) {
        appOptOut = optOut;
        if (optOut) {
            hits.clear();
        }
    }

    public synchronized boolean getAppOptOut() {
        return appOptOut;
    }

    synchronized void record(Map<String, String> hit) {
        if (!appOptOut) {
            hits.add(hit);
        }
    }

    /** Stand-in only: the hits sent so far, oldest first. */
    public synchronized List<Map<String, String>> getRecordedHits() {
        return Collections.unmodifiableList(new ArrayList<>(hits));
    }

    private String readTrackingId(int configResId) {
        try {
            XmlResourceParser parser = context.getResources().getXml(configResId);
            try {
                boolean inTrackingId = false;
                for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                    if (event == XmlPullParser.START_TAG) {
                        inTrackingId = "string".equals(parser.getName())
                                && "ga_trackingId".equals(parser.getAttributeValue(null, "name"));
                    } else if (event == XmlPullParser.TEXT && inTrackingId) {
                        return parser.getText().trim();
                    } else if (event == XmlPullParser.END_TAG) {
                        inTrackingId = false;
                    }
                }
            } finally {
                parser.close();
            }
        } catch (Exception e) {
            android.util.Log.w("GAv4", "Tracker config " + configResId + " could not be read", e);
        }
        return null;
    }
}
