package com.daltanor.cortex.ui.main;

import android.view.View;

/**
 * Result of handling a directional key input.
 */
public abstract class KeyAction {
    /**
     * Whether the key event is reported as consumed.
     */
    private final boolean isConsumed;

    /**
     * The private constructor means only the nested types below can extend KeyAction.
     */
    private KeyAction(boolean isConsumed) {
        this.isConsumed = isConsumed;
    }

    public final boolean isConsumed() {
        return isConsumed;
    }

    /**
     * System and Ignore both report the event as consumed, so only the type tells them apart.
     */
    public static final class System extends KeyAction {
        public System() {
            super(true);
        }
    }

    public static final class Ignore extends KeyAction {
        public Ignore() {
            super(true);
        }
    }

    /**
     * The only action that does not report the key event as consumed.
     */
    public static final class Parent extends KeyAction {
        public Parent() {
            super(false);
        }
    }

    /**
     * Carries the view that should receive focus.
     */
    public static final class RequestFocus extends KeyAction {
        private final View view;

        public RequestFocus(View view) {
            super(true);
            this.view = view;
        }

        public final View getView() {
            return view;
        }
    }
}
