package com.tallavik.android.core;

/**
 * Helpers shared by the core classes.
 */
public class Utility {

    private Utility() {
    }

    /**
     * Text of a log line; null is written as the string "null".
     */
    public static String buildString(String s) {
        return String.valueOf(s);
    }

    public static String buildString(int i) {
        return String.valueOf(i);
    }
}
