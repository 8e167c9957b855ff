/*
 * Offers activities a set of fragment and window helpers. The ViewTreeObserver helpers add or
 * remove listeners and silently swallow any failure. The fragment helpers flush pending
 * transactions and look fragments up by tag in the support FragmentManager. The two showing checks
 * both go through getFragment, so they report on whatever fragment currently holds that tag. The
 * status bar height comes from window insets and prefers the newer inset API when it gives a
 * non-zero value.
 */
package com.daltanor.cortex.ui.base;

import android.graphics.Insets;
import android.os.Build;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.daltanor.cortex.utils.DialogUtils;

import kotlin.jvm.internal.Intrinsics;

import timber.log.Timber;

public final class BaseActivityKt {
    static final void addOnGlobalFocusChangeListenerSafely(
            ViewTreeObserver viewTreeObserver,
            ViewTreeObserver.OnGlobalFocusChangeListener onGlobalFocusChangeListener
    ) {
        // Any Throwable, including the IllegalStateException a dead ViewTreeObserver throws, is
        // dropped, so callers get no sign that the listener was not added.
        try {
            viewTreeObserver.addOnGlobalFocusChangeListener(onGlobalFocusChangeListener);
        } catch (Throwable e) {
        }
    }

    static final void addOnGlobalLayoutListenerSafely(
            ViewTreeObserver viewTreeObserver,
            ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener
    ) {
        try {
            viewTreeObserver.addOnGlobalLayoutListener(onGlobalLayoutListener);
        } catch (Throwable e) {
        }
    }

    public static final void executePendingFragmentTransactions(FragmentActivity fragmentActivity) {
        Intrinsics.checkNotNullParameter(fragmentActivity, "fragmentActivity");
        // Any Throwable is caught and logged as a warning with its message, so the caller carries
        // on whether or not the transactions ran.
        try {
            fragmentActivity.getSupportFragmentManager().executePendingTransactions();
        } catch (Throwable e) {
            Timber.w("Cannot executePendingTransactions: " + e.getMessage());
        }
    }

    public static final Fragment getFragment(FragmentActivity fragmentActivity, String tag) {
        Intrinsics.checkNotNullParameter(fragmentActivity, "fragmentActivity");
        Intrinsics.checkNotNullParameter(tag, "tag");
        // Returns null when no fragment in the support manager has this tag.
        return fragmentActivity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    public static final float getStatusBarHeightPx(WindowInsets windowInsets) {
        Intrinsics.checkNotNullParameter(windowInsets, "windowInsets");
        // This legacy value is the fallback when the newer lookup is unavailable or reports zero.
        float systemWindowInsetTop = (float) windowInsets.getSystemWindowInsetTop();
        // On API 30 and above the system bars inset is tried first; for example, a top of 0 there
        // falls through to the legacy value, which older versions always return.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Insets insets = windowInsets.getInsets(WindowInsets.Type.systemBars());
            float f = (float) insets.top;
            if (f != 0.0f) {
                return f;
            }
        }
        return systemWindowInsetTop;
    }

    public static final boolean isDialogFragmentShowing(
            FragmentActivity fragmentActivity,
            String tag
    ) {
        Intrinsics.checkNotNullParameter(fragmentActivity, "fragmentActivity");
        Intrinsics.checkNotNullParameter(tag, "tag");
        Fragment fragment = getFragment(fragmentActivity, tag);
        // A fragment under this tag that is not a DialogFragment counts as not showing.
        if (!(fragment instanceof DialogFragment)) {
            fragment = null;
        }
        DialogFragment dialogFragment = (DialogFragment) fragment;
        return dialogFragment != null && DialogUtils.isDialogVisible(dialogFragment);
    }

    public static final boolean isFragmentShowing(
            FragmentActivity fragmentActivity,
            String tag
    ) {
        Intrinsics.checkNotNullParameter(fragmentActivity, "fragmentActivity");
        Intrinsics.checkNotNullParameter(tag, "tag");
        Fragment fragment = getFragment(fragmentActivity, tag);
        // Both conditions are needed: a fragment that is added but paused or stopped reports
        // false.
        return fragment != null && fragment.isAdded() && fragment.isResumed();
    }

    static final void removeOnGlobalFocusChangeListenerSafely(
            ViewTreeObserver viewTreeObserver,
            ViewTreeObserver.OnGlobalFocusChangeListener onGlobalFocusChangeListener
    ) {
        try {
            // Failures are swallowed as when adding, so removing an unregistered listener or using
            // a dead observer never throws to the caller.
            viewTreeObserver.removeOnGlobalFocusChangeListener(onGlobalFocusChangeListener);
        } catch (Throwable e) {
        }
    }

    static final void removeOnGlobalLayoutListenerSafely(
            ViewTreeObserver viewTreeObserver,
            ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener
    ) {
        try {
            viewTreeObserver.removeOnGlobalLayoutListener(onGlobalLayoutListener);
        } catch (Throwable e) {
        }
    }
}
