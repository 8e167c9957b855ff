/*
 * Callbacks for a panel's expand button and its typed toggles.
 */
package com.daltanor.cortex.ui.library.seldarel;

public interface OnSeldaRelPanelClickedListener {
    void onExpandButtonClicked();
    boolean onToggleClicked(SeldaRelToggleType type, boolean toggled);
}
