/*
 * Keys, provider authority, cursor column layout, and per-key type and default tables for the
 * settings content provider. Both tables are filled once in static initializers and read through
 * the lookup methods.
 */
package com.tallavik.razerservices.internal;

import java.util.HashMap;
import java.util.Set;

public class SettingsConstants {

    public static final String AUTHORITY_RAZER_SETTINGS_PROVIDER = "com.tallavik.razerservices.settings";
    public static final String KEY_ANALYTICS_OPT_IN = "opt_in";
    public static final String SCHEME_CONTENT = "content";

    public static final String COL_NAME_KEY = "Key";
    public static final String COL_NAME_VALUE = "Value";
    public static final String COL_NAME_TYPE = "Type";
    public static final int COL_INDEX_KEY = 0;
    public static final int COL_INDEX_VALUE = 1;
    public static final int COL_INDEX_TYPE = 2;

    /**
     * getType returns null for any key missing here, and createTypedContentValues then writes
     * nothing for it.
     */
    private static final HashMap<String, SettingsType> SETTINGS_TYPE_MAP = new HashMap<>();

    static {
        SETTINGS_TYPE_MAP.put(KEY_ANALYTICS_OPT_IN, SettingsType.BOOLEAN);

    }

    /**
     * isOptInEnabled casts this default to boolean, so opt_in must keep a non-null Boolean here.
     */
    private static final HashMap<String, Object> SETTINGS_DEFAULTS = new HashMap<>();

    static {
        SETTINGS_DEFAULTS.put(KEY_ANALYTICS_OPT_IN, false);
        
    }

    /**
     * Column order must match COL_INDEX_KEY, COL_INDEX_VALUE and COL_INDEX_TYPE (0, 1, 2).
     */
    public static String[] CURSOR_COLS = {
            COL_NAME_KEY,
            COL_NAME_VALUE,
            COL_NAME_TYPE
    };

    public static Object getDefaultValue(String key) {
        return SETTINGS_DEFAULTS.get(key);
    }

    /**
     * The returned set is a view of the map's keys.
     */
    public static Set<String> getSettingsKeys() {
        return SETTINGS_TYPE_MAP.keySet();
    }

    public static SettingsType getType(String key) {
        return SETTINGS_TYPE_MAP.get(key);
    }
}
