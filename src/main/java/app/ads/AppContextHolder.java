/*
 * Keeps one process-wide Context in an eagerly created singleton. setContext stores the
 * application context of whatever it is given, or null, and getContext returns that value.
 */
package app.ads;

import android.content.Context;

public class AppContextHolder {

    private static AppContextHolder instance = new AppContextHolder();

    private Context context;

    private AppContextHolder() { }

    public static AppContextHolder getInstance() {
        return instance;
    }

    public void setContext(Context context) {
        this.context = context != null ? context.getApplicationContext() : null;
    }

    public Context getContext() {
        return this.context;
    }
}
