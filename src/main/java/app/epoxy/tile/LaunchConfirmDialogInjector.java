/*
 * Sets a LaunchConfirmDialog's analyticsManager field to the given AnalyticsManager by direct
 * assignment, with no null check.
 */
package app.epoxy.tile;

import com.daltanor.cortex.analytics.AnalyticsManager;

public final class LaunchConfirmDialogInjector {
    public static void injectAnalyticsManager(LaunchConfirmDialog launchConfirmDialog, AnalyticsManager analyticsManager) {
        launchConfirmDialog.analyticsManager = analyticsManager;
    }
}
