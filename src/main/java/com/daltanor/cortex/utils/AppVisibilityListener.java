/*
 * Callback told whether the app has moved to the foreground or the background.
 */
package com.daltanor.cortex.utils;

public interface AppVisibilityListener {
    void onAppVisibilityChanged(boolean isInForeground);
}
