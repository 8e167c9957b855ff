/*
 * Writes dependencies straight into fields of a CortexTrackerService2 instance. Each of the seven
 * static methods sets exactly one field on the target and does nothing else, so all seven must run
 * for every one of these fields to be filled.
 */
package app.tracking;

import com.daltanor.cortex.analytics.AnalyticsManager;
import app.data.PendingInstallRepository;
import app.di.factory.UserPreferences;

import com.google.gson.Gson;
import com.daltanor.cortex.services.session.v2.CortexTrackerService2;
import com.daltanor.cortex.services.session.v2.GamingSessionManager;

import ads.ErrorMessageMapper;
import ads.SeldaRelManager;

public final class TrackerServiceInjector {
    public static void injectSession(CortexTrackerService2 target, AnalyticsManager sessionManager) {
        target.analyticsManager = sessionManager;
    }

    public static void injectConfig(CortexTrackerService2 target, UserPreferences configRepository) {
        target.cortexPref = configRepository;
    }

    /**
     * The method name does not match its effect: the ErrorMessageMapper argument ends up in the
     * errorMessageManager field.
     */
    public static void injectStore(CortexTrackerService2 target, ErrorMessageMapper errorManager) {
        target.errorMessageManager = errorManager;
    }

    /**
     * The SeldaRelManager argument is stored in the field named rewardRepository.
     */
    public static void injectApiClient(CortexTrackerService2 target, SeldaRelManager apiRepository) {
        target.rewardRepository = apiRepository;
    }

    public static void injectTracker(CortexTrackerService2 target, GamingSessionManager sessionTracker) {
        target.gamingSessionManager = sessionTracker;
    }

    public static void injectGson(CortexTrackerService2 target, Gson gson) {
        target.gson = gson;
    }

    public static void injectPreferences(CortexTrackerService2 target, PendingInstallRepository pendingInstallRepository) {
        // The repository is stored in the pendingInstallModel field.
        target.pendingInstallModel = pendingInstallRepository;
    }
}
