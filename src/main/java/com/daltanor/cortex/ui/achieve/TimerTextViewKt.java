/*
 * Pads a number to two digits: 7 gives "07" and 12 stays "12".
 */
package com.daltanor.cortex.ui.achieve;

public final class TimerTextViewKt {
    static final String paddingNumber(long value) {
        return value > 9 ? String.valueOf(value) : "0" + value;
    }
}
