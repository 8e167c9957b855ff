/*
 * Single-method callback that takes a boolean selection flag and returns a boolean.
 */
package com.daltanor.cortex.widget;

public interface ToggleViewClickedListener {
    boolean onClicked(boolean isSelected);
}
