/*
 * Holds an app list and its game map together as one result, in the shapes that renderAppList
 * takes. Both are stored by reference, so later changes by the caller show through the getters.
 */
package com.daltanor.cortex.ui.library.applist;

import androidx.annotation.NonNull;

import com.daltanor.cortex.models.ui.PackageApp;

import java.util.List;
import java.util.Map;

public class AppListData {
    private List<PackageApp> mAppList;
    private Map<String, PackageApp> mGameMap;

    AppListData(@NonNull List<PackageApp> appList,
                @NonNull Map<String, PackageApp> gameMap) {
        mAppList = appList;
        mGameMap = gameMap;
    }

    public List<PackageApp> getAppList() {
        return mAppList;
    }

    public Map<String, PackageApp> getGameMap() {
        return mGameMap;
    }
}
