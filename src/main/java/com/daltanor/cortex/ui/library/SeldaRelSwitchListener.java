/*
 * Callbacks for a switch's animation start and end, clicks while disabled, and state changes.
 */
package com.daltanor.cortex.ui.library;

public interface SeldaRelSwitchListener {
    void onAnimationEnd();

    void onAnimationStart();

    void onClickedWhileDisabled();

    void onStateChange(int oldState, int newState);
}
