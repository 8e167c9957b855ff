/*
 * Performs a one-shot startup: initialize rejects a null context, then, on its first call only,
 * sets a flag and hands the context to four singletons.
 */
package app.init;

import android.content.Context;

import adutil.Checks;
import adutil.ContextUtils;

import app.ads.AdSessionManager;
import app.ads.AppContextHolder;
import app.ads.ForegroundDetector;

public class SdkCore {
    private boolean initialized;

    private void requireContext(Context context) {
        Checks.checkNotNull(context, "Application Context cannot be null");
    }

    void initialize(Context context) {
        requireContext(context);
        if (isInitialized()) return;

        // The flag is set before the four calls, so a repeat call made during startup, or after
        // one of those calls throws, returns early rather than retrying.
        setInitialized(true);
        AdSessionManager.getInstance().start(context);
        ForegroundDetector.getInstance().register(context);
        ContextUtils.init(context);
        AppContextHolder.getInstance().setContext(context);
    }

    void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    boolean isInitialized() {
        return initialized;
    }
}
