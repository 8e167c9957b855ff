package com.daltanor.cortex.ui.achieve;

/**
 * Implement this to react when a countdown shown as text finishes.
 */
public interface TimerTextListener {
    /**
     * Called when the countdown timer ends.
     */
    void onTimerEnd();
}
