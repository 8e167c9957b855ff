/*
 * Integer switch state constants from -1 to 2, with a converter that turns a state into a readable
 * name.
 */
package com.daltanor.cortex.ui.library;

public final class SeldaRelSwitchKt {
    public static final int NONE = -1;
    public static final int OFF = 0;
    public static final int ON = 1;
    public static final int FULL = 2;

    public static final String switchStateToString(int switchState) {
        if (switchState == -1) {
            return "NONE";
        }
        if (switchState == 0) {
            return "OFF";
        }
        if (switchState == 1) {
            return "ON";
        }
        // Values outside -1 to 2 are not rejected; for example, 5 becomes SWITCH_STATE_5.
        return switchState == 2 ? "FULL" : "SWITCH_STATE_" + switchState;
    }
}
