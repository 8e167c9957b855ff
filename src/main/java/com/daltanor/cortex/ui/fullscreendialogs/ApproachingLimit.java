/*
 * Declares a single int accessor for a limit percentage.
 */
package com.daltanor.cortex.ui.fullscreendialogs;

public interface ApproachingLimit {
    int getLimitPercent();
}
