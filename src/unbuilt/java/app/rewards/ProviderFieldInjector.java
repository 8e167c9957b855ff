/*
 * Sets six fields of a GoamaFragment directly, one static method per field, each storing the given
 * object without checks. The method name does not always match the field it writes. For example,
 * injectWallet stores the CortexUserManager in goamaJsBridge, injectConfig stores the
 * UserPreferences in debugLogger, and injectUser stores the ErrorMessageMapper in
 * errorMessageManager, so read the body before picking a method.
 */
package app.rewards;

import com.daltanor.cortex.analytics.AnalyticsManager;
import com.daltanor.cortex.di.ViewModelFactory;
import app.di.factory.UserPreferences;

import ads.CortexUserManager;
import ads.ErrorMessageMapper;

import com.google.gson.Gson;

public final class ProviderFieldInjector {
    public static void injectPresenter(GoamaFragment goamaFragment, AnalyticsManager analyticsManager) {
        goamaFragment.analyticsTracker = analyticsManager;
    }

    public static void injectConfig(GoamaFragment goamaFragment, UserPreferences userPreferences) {
        goamaFragment.debugLogger = userPreferences;
    }

    public static void injectWallet(GoamaFragment goamaFragment, CortexUserManager cortexUserManager) {
        goamaFragment.goamaJsBridge = cortexUserManager;
    }

    public static void injectUser(GoamaFragment goamaFragment, ErrorMessageMapper errorMessageMapper) {
        goamaFragment.errorMessageManager = errorMessageMapper;
    }

    public static void injectGson(GoamaFragment goamaFragment, Gson gson) {
        goamaFragment.gson = gson;
    }

    public static void injectLevels(GoamaFragment goamaFragment, ViewModelFactory viewModelFactory) {
        goamaFragment.viewModelFactory = viewModelFactory;
    }
}
