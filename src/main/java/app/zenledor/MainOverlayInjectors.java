/*
 * Static member injection for MainOverlayFragment: it writes the given analytics manager straight
 * into the fragment's analyticsManager field, replacing any earlier value.
 */
package app.zenledor;

import com.daltanor.cortex.ui.main.MainOverlayFragment;

import com.daltanor.cortex.analytics.AnalyticsManager;

public final class MainOverlayInjectors {
    public static void injectSession(MainOverlayFragment receiver,
                                     AnalyticsManager sessionManager) {
        receiver.analyticsManager = sessionManager;
    }
}
