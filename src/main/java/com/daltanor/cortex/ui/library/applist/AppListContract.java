/*
 * Contract between the app-list screen and its view model. The view model loads apps and reacts to
 * back presses and checkbox changes. The view renders the resulting app list together with its map
 * of saved games, keyed by package name.
 */
package com.daltanor.cortex.ui.library.applist;

import androidx.annotation.NonNull;

import com.daltanor.cortex.models.ui.PackageApp;
import com.daltanor.cortex.ui.base.BaseView;
import com.daltanor.cortex.ui.base.ItemViewModel;

import java.util.List;
import java.util.Map;

public interface AppListContract {

    interface View extends BaseView {
        /**
         * Render app list UI
         */
        void renderAppList(@NonNull List<PackageApp> apps,
                           @NonNull Map<String, PackageApp> gameMap);
    }

    interface ViewModel extends ItemViewModel<View> {
        /**
         * Load data
         */
        void loadData();

        /**
         * load installed games
         */
        void loadInstalledGames();

        /**
         * handle back key
         */
        void actionBackPressed();

        /**
         * app checked action callback
         */
        void onAppCheckedAction(@NonNull PackageApp packageApp);
    }
}
