package com.tallavik.android.core;

import android.os.Process;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Log gathering for support requests.
 */
public class Feedback {
    private static final String TAG = "Feedback";
    /**
     * Upper bound of the text returned by GetLogs; the newest lines are kept.
     */
    private static final int MAX_LOG_CHARS = 512 * 1024;

    private Feedback() {
    }

    /**
     * The log lines of this process currently in the device log buffer. Returns what could be
     * read, or an empty string when logcat cannot be run.
     */
    public static String GetLogs() {
        StringBuilder logs = new StringBuilder();
        java.lang.Process logcat = null;
        try {
            logcat = Runtime.getRuntime().exec(new String[]{
                    "logcat", "-d", "-v", "threadtime", "--pid=" + Process.myPid()});
            BufferedReader reader = new BufferedReader(new InputStreamReader(logcat.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                logs.append(line).append('\n');
                if (logs.length() > MAX_LOG_CHARS) {
                    logs.delete(0, logs.length() - MAX_LOG_CHARS);
                }
            }
            reader.close();
        } catch (Exception e) {
            Log.e(TAG, "Cannot read the log: " + e.getMessage());
        } finally {
            if (logcat != null) {
                logcat.destroy();
            }
        }
        return logs.toString();
    }
}
