/*
 * Maps the four D-pad arrow key codes to directions. Each constant keeps its key codes as a set.
 * find scans the constants in declaration order and returns the first one whose set holds the
 * given code.
 */
package com.daltanor.cortex.ui.main;

import android.view.KeyEvent;

import java.util.Set;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

/**
 * A key interpreted as a direction, with the key codes that map to it.
 */
public enum KeyInput {
    Up(KeyEvent.KEYCODE_DPAD_UP),
    Down(KeyEvent.KEYCODE_DPAD_DOWN),
    Left(KeyEvent.KEYCODE_DPAD_LEFT),
    Right(KeyEvent.KEYCODE_DPAD_RIGHT);

    private final Set<Integer> keyCodes;

    /**
     * Takes varargs so a direction could list several codes; each constant here passes exactly
     * one.
     */
    KeyInput(int... keyCodes) {
        this.keyCodes = CollectionsKt.toSet(ArraysKt.toList(keyCodes));
    }

    public final Set<Integer> getKeyCodes() {
        return keyCodes;
    }

    public static final Companion Companion = new Companion();

    /**
     * The KeyInput.find(keyCode) form Kotlin callers use for Companion.find.
     */
    public static KeyInput find(int keyCode) {
        return Companion.find(keyCode);
    }

    public static final class Companion {
        private Companion() {
        }

        public final KeyInput find(int keyCode) {
            for (KeyInput keyInput : values()) {
                if (keyInput.getKeyCodes().contains(keyCode)) {
                    return keyInput;
                }
            }
            // Any key that is not a D-pad arrow, such as KEYCODE_ENTER, gives null, so callers
            // must check the result.
            return null;
        }
    }
}
