/*
 * Stand-in for Firebase Remote Config (com.google.firebase:firebase-config, not served):
 * the app's in-app defaults come from the XML resource given to setDefaultsAsync
 * (a <defaultsMap> of <entry><key/><value/></entry>), fetch and activate work on the values the
 * operator sets: a fetch asks the Remote Config stand-in server (stubs/servers RemoteConfigServer)
 * at the address the app's settings give (pref_firebase_remote_config_url_override in the app's
 * preferences, from its settings file) for its entries, as the SDK asks Firebase's backend; with
 * no address it brings no new values and the defaults stay in force. The getters read active
 * values over defaults, as Remote Config does.
 */
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class FirebaseRemoteConfig {
    public static final String DEFAULT_VALUE_FOR_STRING = "";
    public static final long DEFAULT_VALUE_FOR_LONG = 0L;
    public static final double DEFAULT_VALUE_FOR_DOUBLE = 0D;
    public static final boolean DEFAULT_VALUE_FOR_BOOLEAN = false;

    public static final int LAST_FETCH_STATUS_SUCCESS = -1;
    public static final int LAST_FETCH_STATUS_NO_FETCH_YET = 0;
    /**
     * The SDK also has a throttled status, which this stub never reports, since its fetch never
     * throttles.
     */
    public static final int LAST_FETCH_STATUS_FAILURE = 1;

    public static final int VALUE_SOURCE_STATIC = 0;
    public static final int VALUE_SOURCE_DEFAULT = 1;
    public static final int VALUE_SOURCE_REMOTE = 2;

    private static FirebaseRemoteConfig instance;

    private final Map<String, String> defaults = new HashMap<>();
    /**
     * Defaults, fetched and active values live only in this object's memory and are lost with the
     * process, whereas the SDK keeps them on disk.
     */
    private final Map<String, String> active = new HashMap<>();
    private Map<String, String> fetched;
    private Map<String, String> remote = new HashMap<>();
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();
    private long fetchTimeMillis = -1L;
    private int lastFetchStatus = LAST_FETCH_STATUS_NO_FETCH_YET;

    FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /**
     * Stand-in only: the values the remote side serves from now on (what a fetch brings in).
     * A test or a stand-in server sets them; without it the fetch brings nothing new.
     */
    public synchronized void setRemoteValuesForStandIn(Map<String, String> values) {
        remote = new HashMap<>(values);
    }

    public Task<Void> setDefaultsAsync(int resourceId) {
        Map<String, String> parsed;
        try {
            parsed = parseDefaults(FirebaseApp.getInstance().getApplicationContext(), resourceId);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
        synchronized (this) {
            defaults.clear();
            defaults.putAll(parsed);
        }
        return Tasks.forResult(null);
    }

    public synchronized Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    /** Fetches unless the last successful fetch is younger than the minimum fetch interval. */
    public synchronized Task<Void> fetch() {
        return fetch(settings.getMinimumFetchIntervalInSeconds());
    }

    /**
     * The request runs on the calling thread while the lock is held, and the returned task is
     * already complete, whereas the SDK fetches on its own background threads.
     */
    public synchronized Task<Void> fetch(long minimumFetchIntervalInSeconds) {
        long now = System.currentTimeMillis();
        boolean fresh = lastFetchStatus == LAST_FETCH_STATUS_SUCCESS
                && now - fetchTimeMillis < minimumFetchIntervalInSeconds * 1000L;
        if (!fresh) {
            try {
                fetched = fetchFromServer();
            } catch (Exception e) {
                lastFetchStatus = LAST_FETCH_STATUS_FAILURE;
                return Tasks.forException(e);
            }
            fetched.putAll(remote);
            fetchTimeMillis = now;
            lastFetchStatus = LAST_FETCH_STATUS_SUCCESS;
        }
        return Tasks.forResult(null);
    }

    /** The stand-in server's entries (none when the app's settings name no server). */
    private static Map<String, String> fetchFromServer() throws Exception {
        Map<String, String> values = new HashMap<>();
        String base = FirebaseApp.getInstance().getApplicationContext()
                .getSharedPreferences("Cortex_Preferences", Context.MODE_PRIVATE)
                .getString("pref_firebase_remote_config_url_override", null);
        if (base == null) {
            return values;
        }
        java.net.HttpURLConnection c = (java.net.HttpURLConnection)
                new java.net.URL(base + "v1/projects/cortex/namespaces/firebase:fetch").openConnection();
        c.setConnectTimeout(15000);
        c.setReadTimeout(15000);
        try (java.io.InputStream in = c.getInputStream()) {
            String body = new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
            org.json.JSONObject entries = new org.json.JSONObject(body).optJSONObject("entries");
            for (java.util.Iterator<String> keys = entries == null ? java.util.Collections.emptyIterator() : entries.keys(); keys.hasNext(); ) {
                String key = keys.next();
                values.put(key, entries.getString(key));
            }
        } finally {
            c.disconnect();
        }
        return values;
    }

    /** True when fetched values were made active, false when there was nothing new to activate. */
    public synchronized Task<Boolean> activate() {
        if (fetched == null) {
            return Tasks.forResult(false);
        }
        active.clear();
        active.putAll(fetched);
        fetched = null;
        return Tasks.forResult(true);
    }

    public Task<Boolean> fetchAndActivate() {
        synchronized (this) {
            Task<Void> fetch = fetch();
            return fetch.isSuccessful() ? activate() : Tasks.forException(fetch.getException());
        }
    }

    public synchronized FirebaseRemoteConfigInfo getInfo() {
        return new FirebaseRemoteConfigInfo(fetchTimeMillis, lastFetchStatus, settings);
    }

    public String getString(String key) {
        return getValue(key).asString();
    }

    public long getLong(String key) {
        return getValue(key).asLong();
    }

    public double getDouble(String key) {
        return getValue(key).asDouble();
    }

    public boolean getBoolean(String key) {
        return getValue(key).asBoolean();
    }

    public synchronized FirebaseRemoteConfigValue getValue(String key) {
        if (active.containsKey(key)) {
            return new FirebaseRemoteConfigValue(active.get(key), VALUE_SOURCE_REMOTE);
        }
        if (defaults.containsKey(key)) {
            return new FirebaseRemoteConfigValue(defaults.get(key), VALUE_SOURCE_DEFAULT);
        }
        return new FirebaseRemoteConfigValue(null, VALUE_SOURCE_STATIC);
    }

    public synchronized Set<String> getKeysByPrefix(String prefix) {
        Set<String> keys = new TreeSet<>();
        String p = prefix == null ? "" : prefix;
        for (String key : active.keySet()) {
            if (key.startsWith(p)) keys.add(key);
        }
        for (String key : defaults.keySet()) {
            if (key.startsWith(p)) keys.add(key);
        }
        return keys;
    }

    public synchronized Map<String, FirebaseRemoteConfigValue> getAll() {
        Map<String, FirebaseRemoteConfigValue> all = new HashMap<>();
        for (String key : getKeysByPrefix("")) {
            all.put(key, getValue(key));
        }
        return all;
    }

    private static Map<String, String> parseDefaults(Context context, int resourceId) throws Exception {
        Map<String, String> result = new HashMap<>();
        XmlResourceParser parser = context.getResources().getXml(resourceId);
        try {
            String tag = null;
            String key = null;
            String value = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.TEXT) {
                    if ("key".equals(tag)) {
                        key = parser.getText();
                    } else if ("value".equals(tag)) {
                        value = parser.getText();
                    }
                } else if (event == XmlPullParser.END_TAG) {
                    if ("entry".equals(parser.getName())) {
                        if (key != null) {
                            // An entry with a key but no value is kept with an empty value here,
                            // whereas the SDK's defaults parser skips such an entry.
                            result.put(key, value == null ? "" : value);
                        }
                        key = null;
                        value = null;
                    }
                    tag = null;
                }
            }
        } finally {
            parser.close();
        }
        return result;
    }
}
