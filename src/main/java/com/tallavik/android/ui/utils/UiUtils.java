package com.tallavik.android.ui.utils;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.tallavik.android.ui.R;

/**
 * Display helpers of the UI module. UiCore stores the display metrics once at start.
 */
public class UiUtils {
    private static DisplayMetrics sDisplayMetrics;

    private UiUtils() {
    }

    public static void setDisplayMetrics(DisplayMetrics displayMetrics) {
        sDisplayMetrics = displayMetrics;
    }

    /**
     * Pixels for a size in dp on this display, rounded.
     */
    public static int dpToPixel(float dp) {
        DisplayMetrics metrics = sDisplayMetrics != null ? sDisplayMetrics : android.content.res.Resources.getSystem().getDisplayMetrics();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics));
    }

    public static int dpToPixel(int dp) {
        return dpToPixel((float) dp);
    }

    /**
     * Shows the "no network" snackbar on the given view.
     */
    public static Snackbar createNoNetworkSnackbarAndShow(Activity activity, View view) {
        if (view == null) {
            view = activity.findViewById(android.R.id.content);
        }
        Snackbar snackbar = Snackbar.make(view, R.string.cux_toast_text_error_network_disconnected, Snackbar.LENGTH_LONG);
        snackbar.show();
        return snackbar;
    }

    /**
     * A "no network" snackbar that stays until dismissed, with a retry action. The caller shows
     * it.
     */
    public static Snackbar createNoNetworkSnackbarPersistentWithRetry(Activity activity, View view, View.OnClickListener retry) {
        if (view == null) {
            view = activity.findViewById(android.R.id.content);
        }
        return Snackbar.make(view, R.string.cux_toast_text_error_network_disconnected, Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.cux_retry, retry);
    }
}
