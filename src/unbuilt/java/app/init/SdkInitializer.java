/*
 * Static entry point over one shared SdkCore; initialize passes on the application context, not
 * the caller's own context.
 */
package app.init;

import android.content.Context;

public final class SdkInitializer {
    private static SdkCore core = new SdkCore();

    public static void initialize(Context context) {
        core.initialize(context.getApplicationContext());
    }

    public static boolean isInitialized() {
        return core.isInitialized();
    }
}
