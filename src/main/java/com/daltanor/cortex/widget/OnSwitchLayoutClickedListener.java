/*
 * Callback given the new checked state, returning a boolean result.
 */
package com.daltanor.cortex.widget;

public interface OnSwitchLayoutClickedListener {
    public boolean onClicked(boolean newCheckedState);
}
