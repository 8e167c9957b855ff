package com.daltanor.cortex.ui.main;

import android.view.View;

import app.zenledor.DpadDirection;
import app.zenledor.FocusInterceptor;

/**
 * Allows a view to override how directional key input (Up, Down, Left, Right) is handled.
 */
public interface KeyInputOverride extends FocusInterceptor {
    /**
     * Decides how the given directional key input is handled.
     */
    default KeyAction dispatchKeyEvent(View view, KeyInput keyInput) { return DefaultImpls.dispatchKeyEvent(this, view, keyInput); }

    /**
     * Called when the focus moves from one view to another.
     * @param oldFocus the previously focused view
     * @param newFocus the newly focused view
     */
    default void onFocusChanged(View oldFocus, View newFocus) { DefaultImpls.onFocusChanged(this, oldFocus, newFocus); }

    /**
     * A FocusInterceptor host (a ConstraintLayoutWithKeyInputOverride, the key navigation of the
     * activity) asks through resolveKeyAction; dispatchKeyEvent answers. Parent leaves the key to the
     * default handling, System lets it pass through, Ignore consumes it, RequestFocus moves focus.
     */
    @Override
    default app.zenledor.KeyAction resolveKeyAction(View view, DpadDirection keyInput) {
        KeyAction action = dispatchKeyEvent(view, KeyInput.valueOf(keyInput.name()));
        if (action instanceof KeyAction.RequestFocus) {
            return new app.zenledor.KeyAction.FocusViewKeyAction(((KeyAction.RequestFocus) action).getView());
        } else if (action instanceof KeyAction.Ignore) {
            return new app.zenledor.KeyAction.HandledKeyAction();
        } else if (action instanceof KeyAction.System) {
            return new app.zenledor.KeyAction.PassthroughKeyAction();
        }
        return new app.zenledor.KeyAction.IgnoredKeyAction();
    }

    /**
     * Always defer to the system on key input, and don't do anything when the focus changes.
     */
    final class DefaultImpls {
        /**
         * Ignores all arguments and returns a new System action on each call, so the key counts as
         * consumed.
         */
        public static KeyAction dispatchKeyEvent(KeyInputOverride keyInputOverride, View currentFocus, KeyInput keyInput) {
            return new KeyAction.System();
        }

        public static void onFocusChanged(KeyInputOverride keyInputOverride, View oldFocus,
                                          View newFocus) {
            // do nothing
        }
    }
}
