/*
 * Callback contract from the library list to its host. It covers sharing, date range and view mode
 * choice, control panel resizing, the switch and its animation, and navigation to games,
 * categories, cards and the gallery. It also covers toggles, filtering, the storage permission
 * request and removing favourites.
 */
package com.daltanor.cortex.ui.library;

import com.daltanor.cortex.models.AppStats;
import com.daltanor.cortex.models.GameCategory;
import com.daltanor.cortex.models.GameStatsDateRange;
import com.daltanor.cortex.models.LibraryViewMode;
import com.daltanor.cortex.models.PlayedStats;
import com.daltanor.cortex.models.ui.LibraryTopApp;
import com.daltanor.cortex.models.ui.OOBECard;
import com.daltanor.cortex.models.ui.PackageApp;
import com.daltanor.cortex.ui.library.seldarel.SeldaRelToggleType;

public interface LibraryAdapterListener {
    void onShareButtonClicked();

    void onManageGamesClicked();

    void onSelectedGameStatsDateRangeChanged(GameStatsDateRange gameStatsDateRange);

    void onGameStatsDateRangeClicked(GameStatsDateRange gameStatsDateRange);

    void onLibraryViewModeChanged(LibraryViewMode libraryViewMode);

    /**
     * The panel's expanded flag, its height and a duration value arrive together in one call.
     */
    void onControlPanelLayoutChange(boolean expanded, int height, long duration);

    void onSeldaRelSwitchChanged(int oldState, int newState);

    void onSeldaRelAnimationStart();

    void onSeldaRelAnimationEnd();

    void onSeldaRelSwitchClickedWhileDisabled();

    void onBrowseGamesClicked();

    void onLibraryTopAppClicked(LibraryViewMode libraryViewMode, LibraryTopApp libraryTopApp);

    void onLibraryGameClicked(PackageApp packageApp);

    void onCategoryDetailClicked(GameCategory gameCategory);

    void onOOBECardClicked(OOBECard oobeCard);

    void onGameCategoryClicked(GameCategory gameCategory, PlayedStats playedStats, AppStats appStats);

    void showSeldaRelFragment();

    void launchGalleryActivity(String packageName, String appName);

    /**
     * Returns a boolean result to the caller; every other callback in this contract returns void.
     */
    boolean onSeldaRelToggleClicked(SeldaRelToggleType toggleType, boolean enabled);

    void launchLibraryFilter();

    void requestStoragePermission(String packageName);

    void onFavoriteRemoveClicked(String packageName);
}
