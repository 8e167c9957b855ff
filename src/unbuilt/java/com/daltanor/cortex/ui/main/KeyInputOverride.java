package com.daltanor.cortex.ui.main;

import android.view.View;

/**
 * Allows a view to override how directional key input (Up, Down, Left, Right) is handled.
 */
public interface KeyInputOverride {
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
