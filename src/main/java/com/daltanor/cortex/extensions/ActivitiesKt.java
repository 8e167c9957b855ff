/*
 * Window helpers for an Activity. One removes the title and goes full screen. The other makes the
 * status bar transparent by clearing the translucent-status flag through a private
 * read-modify-write of the window's layout flags.
 */
package com.daltanor.cortex.extensions;

import android.app.Activity;
import android.graphics.Color;
import android.view.Window;
import android.view.WindowManager;

import kotlin.jvm.internal.Intrinsics;

public final class ActivitiesKt {
    public static final void hideStatusBar(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // FEATURE_NO_TITLE, then FLAG_FULLSCREEN
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static final void setTransparentStatusBar(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // clears FLAG_TRANSLUCENT_STATUS
        setWindowFlag(activity, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false);
        Window window = activity.getWindow();
        Intrinsics.checkNotNullExpressionValue(window, "window");
        // The transparent colour shows only because the translucent flag was cleared
        // first.
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    private static final void setWindowFlag(Activity activity, int bits, boolean on) {
        Window win = activity.getWindow();
        Intrinsics.checkNotNullExpressionValue(win, "win");
        WindowManager.LayoutParams winParams = win.getAttributes();
        // Example: on=false with bits=FLAG_TRANSLUCENT_STATUS ANDs the flags with the complement,
        // which clears just that bit and keeps every other flag as it was.
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        // Writing the params back to the window is what makes the edited flags take effect.
        win.setAttributes(winParams);
    }
}
