/*
 * Enumerates five steps: two ad steps, then three P2P session steps ending in a reward.
 */
package com.daltanor.cortex.models.ui;

public enum DtStep {
    AdClick,
    AdInstall,
    P2PSessionStart,
    P2PSessionForeground,
    P2PRewarded
}
