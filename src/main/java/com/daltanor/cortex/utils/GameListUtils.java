/*
 * Builds a map from package name to PackageApp for installed apps that can be launched and are not
 * in the blacklist resource. It also exposes that blacklist and a separate usage-tracking ignore
 * list as sets read from string-array resources.
 */
package com.daltanor.cortex.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;

import com.daltanor.cortex.R;
import com.daltanor.cortex.models.ui.PackageApp;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GameListUtils {

    public static final String TAG = "GameListUtils";

    @NonNull
    public static Map<String, PackageApp> getInstalledAppMap(@NonNull Context context) {
        PackageManager packageManager = context.getPackageManager();
        Map<String, PackageApp> packages = new HashMap<>();

        // Loaded once, before the loop, so the resource is not re-read for each app.
        Set<String> blacklist = getBlacklistSet(context);

        // Loop through all installed packages
        for (ApplicationInfo application : getNonSystemApps(packageManager)) {
            PackageInfo packageInfo = null;

            // Any failure is swallowed, leaving packageInfo null, and the app is still added with
            // a null PackageInfo.
            try {
                packageInfo = packageManager.getPackageInfo(application.packageName, 0);
            } catch (Throwable ignored) {
                // do nothing
            }

            // Only apps with a launcher entry are kept.
            if (packageManager.getLaunchIntentForPackage(application.packageName) != null) {
                if (!blacklist.contains(application.packageName)) {
                    packages.put(
                            application.packageName,
                            PackageApp.fromApplicationInfo(
                                    packageManager,
                                    application,
                                    packageInfo
                            )
                    );
                }
            }
        }
        return packages;
    }

    /**
     * Returns every installed application with GET_META_DATA and filters nothing; excluding apps
     * is left to the launch-intent and blacklist checks in the caller.
     */
    private static List<ApplicationInfo> getNonSystemApps(@NonNull PackageManager packageManager) {
        final List<ApplicationInfo> apps =
                packageManager.getInstalledApplications(PackageManager.GET_META_DATA);

        return apps;
    }

    @NonNull
    public static Set<String> getBlacklistSet(@NonNull Context context) {
        final String[] blacklist = context.getResources().getStringArray(R.array.blacklist);
        // A set gives constant-time lookups in the loop and collapses duplicate entries in the
        // resource.
        return new HashSet<>(Arrays.asList(blacklist));
    }

    // Apps left out of usage tracking.
    @NonNull
    public static Set<String> getTrackUsageIgnoreList(@NonNull Context context) {
        final String[] ignoreList =
                context.getResources().getStringArray(R.array.track_usage_ignore_list);
        return new HashSet<>(Arrays.asList(ignoreList));
    }
}
