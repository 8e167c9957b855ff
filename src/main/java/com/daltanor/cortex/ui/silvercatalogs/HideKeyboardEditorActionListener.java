/*
 * Editor-action listener for the search field that tries to hide the soft keyboard on every editor
 * action, whatever the action id or key event.
 */
package com.daltanor.cortex.ui.silvercatalogs;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

final class HideKeyboardEditorActionListener implements TextView.OnEditorActionListener {
    /**
     * Shared instance; the class has no per-use state, so one object serves every bound holder.
     */
    public static final HideKeyboardEditorActionListener INSTANCE = new HideKeyboardEditorActionListener();

    HideKeyboardEditorActionListener() {
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
        Intrinsics.checkNotNullExpressionValue(v, "v");
        Context context = v.getContext();
        // A null context, or a service that is not an InputMethodManager, skips the hide step.
        Object systemService = context == null ? null : context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (systemService instanceof InputMethodManager) {
            InputMethodManager inputMethodManager = (InputMethodManager) systemService;
            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        // Every action is reported as handled, even when the keyboard could not be hidden, so the
        // field's default handling of the action does not run.
        return true;
    }
}
