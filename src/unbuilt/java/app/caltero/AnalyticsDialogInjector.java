/*
 * Assigns the given AnalyticsManager to an AnalyticsDialog's analyticsManager field, with no null
 * check.
 */
package app.caltero;

import com.daltanor.cortex.analytics.AnalyticsManager;

public final class AnalyticsDialogInjector {
    public static void injectAnalyticsManager(AnalyticsDialog analyticsDialog, AnalyticsManager analyticsManager) {
        analyticsDialog.analyticsManager = analyticsManager;
    }
}
