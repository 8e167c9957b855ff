package com.daltanor.cortex.ui.achieve;

/**
 * Implement this to react when a countdown shown as text finishes.
 */
public interface TimerTextListener extends TimerListener {
    /**
     * Called when the countdown timer ends.
     */
    void onTimerEnd();

    /**
     * A TimerTextView's countdown reached zero.
     */
    @Override
    default void onTimerFinished() {
        onTimerEnd();
    }
}
