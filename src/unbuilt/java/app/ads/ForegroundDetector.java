/*
 * Tracks whether the app is in the foreground, using activity lifecycle callbacks, and reports
 * each change to every registered view and to one listener. register hooks it into the
 * Application, and start and stop mark the period in which changes are reported. A resumed
 * activity marks the app as foreground. A paused activity marks it as background only when the
 * process has left the foreground and no started visible view still holds window focus.
 */
package app.ads;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.annotation.VisibleForTesting;

import session.AchievementAdapter;

public class ForegroundDetector implements Application.ActivityLifecycleCallbacks {

    private static ForegroundDetector instance = new ForegroundDetector();

    private boolean inBackground;
    private boolean started;
    private ForegroundListener listener;

    private ForegroundDetector() {}

    public static ForegroundDetector getInstance() {
        return instance;
    }

    /**
     * Does nothing when the state is unchanged. While stopped it still records the new state but
     * tells no one, and a later start overwrites that state with foreground.
     */
    private void updateState(boolean background) {
        if (inBackground != background) {
            inBackground = background;
            if (started) {
                dispatchVisibility();
                if (listener != null) {
                    listener.onForegroundChanged(!background);
                }
            }
        }
    }

    /**
     * Sends the state to all registered views, not only the visible ones.
     */
    private void dispatchVisibility() {
        boolean isForeground = !inBackground;
        for (AchievementAdapter view : ViewRegistry.getInstance().getViews()) {
            view.getStatePublisher().setForeground(isForeground);
        }
    }

    /**
     * Any other Context, such as an Activity, is ignored, so no callbacks will arrive.
     */
    public void register(@NonNull Context context) {
        if (context instanceof Application) {
            ((Application) context).registerActivityLifecycleCallbacks(this);
        }
    }

    public void setListener(ForegroundListener foregroundListener) {
        listener = foregroundListener;
    }

    /**
     * Resets to foreground and pushes that to every view at once, but does not call the listener.
     */
    public void start() {
        started = true;
        inBackground = false;
        dispatchVisibility();
    }

    /**
     * Clears the listener, so setListener must be called again after a stop, as resume does.
     */
    public void stop() {
        started = false;
        inBackground = false;
        listener = null;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

    @Override
    public void onActivityStarted(Activity activity) {}

    @Override
    public void onActivityResumed(Activity activity) {
        updateState(false);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Below API 16 a pause never changes the state.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            boolean isBackground = getRunningProcessInfo().importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;

            boolean noFocus = true;
            for (AchievementAdapter view : ViewRegistry.getInstance().getVisibleViews()) {
                if (!view.isStarted()) {
                    continue;
                }
                View cv = view.getView();
                if (cv != null && cv.hasWindowFocus()) {
                    noFocus = false;
                }
            }
            // Backgrounded only when the process is not in the foreground and no started view has focus
            updateState(isBackground && noFocus);
        }
    }

    /**
     * Package-visible so a test can override it; getMyMemoryState fills the info with this
     * process's importance.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @VisibleForTesting
    ActivityManager.RunningAppProcessInfo getRunningProcessInfo() {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        return info;
    }

    @Override
    public void onActivityStopped(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

    @Override
    public void onActivityDestroyed(Activity activity) {}

    public interface ForegroundListener {
        void onForegroundChanged(boolean isForeground);
    }
}
