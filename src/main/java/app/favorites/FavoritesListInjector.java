/*
 * Writes dependencies straight into fields of a favorites list activity. Each static method sets
 * one field on the given target and returns nothing.
 */
package app.favorites;

import com.daltanor.cortex.analytics.AnalyticsManager;
import com.daltanor.cortex.di.ViewModelFactory;

import com.daltanor.cortex.ui.library.favoriteslist.FavoritesListActivity;

public final class FavoritesListInjector {
    public static void injectSession(FavoritesListActivity target, AnalyticsManager sessionManager) {
        target.analyticsManager = sessionManager;
    }

    /**
     * Despite the method name, the factory is stored in the activity's viewModelFactory field.
     */
    public static void injectFavoritesSource(FavoritesListActivity target,
            ViewModelFactory favoritesListViewModelFactory) {
        target.viewModelFactory = favoritesListViewModelFactory;
    }
}
