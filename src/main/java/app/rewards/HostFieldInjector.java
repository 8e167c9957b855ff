/*
 * Gives an EarnMoreSilverDialogFragment its AnalyticsManager by writing the fragment's field
 * directly.
 */
package app.rewards;

import com.daltanor.cortex.analytics.AnalyticsManager;

public final class HostFieldInjector {
    public static void injectField(EarnMoreSilverDialogFragment earnMoreSilverDialogFragment, AnalyticsManager analyticsManager) {
        earnMoreSilverDialogFragment.analyticsManager = analyticsManager;
    }
}
