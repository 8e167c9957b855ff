/*
 * The two places a skip control can sit: top end or bottom end.
 */
package com.daltanor.cortex.ui.tutorials;

public enum SkipPosition {
    TopEnd,
    BottomEnd
}
