/*
 * Four tooltip placements around a target's center; getToMirrorPosition swaps left and right and
 * leaves top and bottom unchanged.
 */
package com.daltanor.cortex.ui.tutorials;

public enum TooltipPosition {
    CenterLeft,
    CenterTop,
    CenterRight,
    CenterBottom;

    public final TooltipPosition getToMirrorPosition() {
        switch (this) {
            case CenterRight:
                return CenterLeft;
            case CenterLeft:
                return CenterRight;
            default:
                return this;
        }
    }
}
