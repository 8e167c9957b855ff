/*
 * Wraps Android Log calls behind a static enableLOG switch. The switch is false until set, so most
 * methods print nothing by default. Messages pass through Utility.buildString before they are
 * logged.
 */
package com.tallavik.android.core;

import android.util.Log;

public class Logger {

    static boolean enableLOG;
    public static void d(String TAG, String s) {
        if (enableLOG)
            Log.d(TAG, Utility.buildString(s));
    }

    public static void e(String TAG, String s, Throwable t) {
        if (enableLOG)
            Log.e(TAG, Utility.buildString(s), t);
    }

    public static void i(String TAG, String s) {
        if (enableLOG)
            Log.i(TAG, Utility.buildString(s));
    }

    /**
     * Ignores enableLOG and logs at error level in 4000-character pieces, recursing on the rest:
     * 9000 characters give pieces of 4000, 4000 and 1000.
     */
    public static void longInfo(String TAG, String str) {
        if(str.length() > 4000) {
            Log.e(TAG, str.substring(0, 4000));
            longInfo(TAG, str.substring(4000));
        } else
            Log.e(TAG, str);
    }
    public static void e(String TAG, String s) {
        if (enableLOG)
            longInfo(TAG, Utility.buildString(s));
    }

    public static void e(String TAG, boolean b) {
        if (enableLOG)
            Log.e(TAG, Utility.buildString("" + b));
    }

    public static void e(String TAG, int intLog) {
        if (enableLOG)
            Log.e(TAG, Utility.buildString(intLog));
    }

    /**
     * The overloads without a tag log under the fixed tag "LOG".
     */
    public static void e(String s) {
        if (enableLOG)
            Log.e("LOG", Utility.buildString(s));
    }
    public static void e(int i) {
        if (enableLOG)
            Log.e("LOG", Utility.buildString(i));
    }

}
