/*
 * Static helpers that check storage and usage-stats access and build an image-picker chooser. The
 * request-code constants are for callers to match results against. The chooser lists every
 * activity that answers an image GET_CONTENT request, except one filtered package.
 */
package com.daltanor.cortex.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class PermissionsUtils {
    public static final int REQUEST_STORAGE = 3243;
    public static final int REQUEST_USAGE_ACCESS_SETTINGS = 3242;
    public static final int SET_POSTER = 8890;

    public static boolean checkStoragePermission(@NonNull Context ctx) {
        // A result of 0 is PackageManager.PERMISSION_GRANTED.
        return ctx.checkCallingOrSelfPermission("android.permission.READ_EXTERNAL_STORAGE") == 0;
    }

    public static boolean checkUsageStatsPermission(@NonNull Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);

        int mode = appOps.checkOpNoThrow("android:get_usage_stats", android.os.Process.myUid(),
                context.getPackageName());

        // MODE_ALLOWED grants access outright, and MODE_DEFAULT defers to whether
        // PACKAGE_USAGE_STATS is granted. Any other mode gives false.
        return mode == AppOpsManager.MODE_ALLOWED
                || mode == AppOpsManager.MODE_DEFAULT &&
                context.checkCallingOrSelfPermission(Manifest.permission.PACKAGE_USAGE_STATS)
                        == PackageManager.PERMISSION_GRANTED;
    }

    public static Intent getPickImageChooserIntent(@NonNull Activity activity) {
        List<Intent> intentList = new ArrayList<>();

        PackageManager packageManager = activity.getPackageManager();
        Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
        galleryIntent.setType("image/*");

        List<ResolveInfo> resolveInfolist = packageManager.queryIntentActivities(galleryIntent, 0);

        // Skip the Google Drive picker
        for (ResolveInfo resolveInfo : resolveInfolist) {
            // Each candidate gets its own copy of the gallery intent, pinned by component and
            // package to one resolved activity.
            Intent intent = new Intent(galleryIntent);
            if (!resolveInfo.activityInfo.packageName.equals("com.google.android.apps.docs")) {
                intent.setComponent(new ComponentName(resolveInfo.activityInfo.packageName,
                        resolveInfo.activityInfo.name));
                intent.setPackage(resolveInfo.activityInfo.packageName);
                intentList.add(intent);
            }
        }

        // The last candidate is the fallback default. If filtering left the list empty, get throws
        // IndexOutOfBoundsException here.
        Intent defaultIntent = intentList.get(intentList.size() - 1);

        for (Intent intent : intentList) {
            // The system documents UI activity is preferred as the default when it is among the
            // candidates.
            if (intent.getComponent()
                    .getClassName()
                    .equals("com.android.documentsui.DocumentsActivity")) {
                defaultIntent = intent;
                break;
            }
        }

        // The default becomes the chooser's main target, so it is taken out of the extra list to
        // avoid offering it twice.
        intentList.remove(defaultIntent);

        Intent chooserIntent = Intent.createChooser(defaultIntent, null);
        Parcelable[] intents = intentList.toArray(new Parcelable[intentList.size()]);
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);
        return chooserIntent;
    }
}
