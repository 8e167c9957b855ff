package app.util

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import com.daltanor.cortex.R
import com.daltanor.cortex.models.ui.PackageApp
import logging.Logger2 as Logger

/**
 * Read from resources on every access, so callers that loop should copy it into a local first.
 */
val Context.blacklist: Set<String>
        get() = resources.getStringArray(R.array.blacklist).toSet()

fun PackageManager.getInstalledApps(): List<ApplicationInfo> = getInstalledApplications(
    PackageManager.GET_META_DATA
).toList()

/**
 * Any failure, not only a missing package, gives null.
 */
fun PackageManager.getPackageInfoOrNull(packageName: String): PackageInfo? = try {
    getPackageInfo(packageName, 0)
} catch (e: Throwable) {
    null
}

fun Context.getInstallInfo(packageName: String): InstallInfo? {
    return try {
        // getInstallSourceInfo exists only from API 30 (R). Older releases expose a single
        // installer name, which fills all three fields.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val sourceInfo = packageManager.getInstallSourceInfo(packageName)
            InstallInfo(
                    packageName,
                    sourceInfo.originatingPackageName,
                    sourceInfo.initiatingPackageName,
                    sourceInfo.installingPackageName
            )
        } else {
            val installer = packageManager.getInstallerPackageName(packageName)
            InstallInfo(packageName, installer, installer, installer)
        }
    } catch (e: Throwable) {
        // Every exception, including a missing package, is logged and becomes null rather than
        // being thrown.
        Logger.warn("getPackageInstallInfo: ${e.message}")
        null
    }
}

fun Context.getInstallerPackage(packageName: String): String? = try {
    packageManager.getInstallerPackageName(packageName)
} catch (e: Throwable) {
    Logger.warn(e)
    null
}

val Context.trackUsageIgnoreList: Set<String>
        get() = resources.getStringArray(R.array.track_usage_ignore_list).toSet()

/**
 * Returns -1 only for a missing package; other exceptions still propagate.
 */
fun PackageManager.getVersionCode(packageName: String): Int {
    return try {
        getPackageInfo(packageName, 0).versionCode;
    } catch (e: PackageManager.NameNotFoundException) {
        Logger.error("ERROR: Package $packageName not found.");
        -1;
    }
}

/**
 * Query if an app is installed
 *
 * @packageName app package name
 */
fun Context.isPackageInstalled(packageName: String, useGids: Boolean = false): Boolean {
    try {
        // The GIDs query answers without building a PackageInfo; any exception from either path
        // counts as not installed.
        if (useGids) {
            packageManager.getPackageGids(packageName)
            return true
        }
        packageManager.getPackageInfoOrNull(packageName)
                ?: return false
    } catch (e: Throwable) {
        return false
    }
    return true
}

fun PackageManager.isPackageEnabled(packageName: String): Boolean {
    return try {
        getApplicationInfo(packageName, 0).enabled
    } catch (e: PackageManager.NameNotFoundException) {
        Logger.error("ERROR: Package $packageName is not found.");
        false
    }
}

/**
 * Any exception from either check, including from getSigningHashes, gives false.
 */
fun Context.isTesterBadgeOwned(): Boolean = try {
    // Must have the badge package installed
    // Must be signed by the expected certificate (SHA1 cert fingerprint matching)
    val testerBadgePackageName = "com.daltanor.cortex.testerbadge"
    val hasBadge = isPackageInstalled(testerBadgePackageName, true) // Use GIDs query
    hasBadge && getSigningHashes(testerBadgePackageName).contains("7947579ece9ff83212e5f7ae0233d5890f656260") // SHA1
} catch (e: Throwable) {
    false     // Do not propagate exception
}

/**
 * Check if this contains the magic tester badge
 *
 * @return true if it has special tester privileges
 */
val Context.isTester: Boolean
    get() = isTesterBadgeOwned()

/**
 * Check if a package is an app store package
 */
fun String?.isStorePackage(): Boolean {
    // Null or empty never matches; anything else must equal an entry of STORE_PACKAGES exactly.
    return !isNullOrEmpty() && STORE_PACKAGES.contains(this)
}

/**
 * Helper function to create uri from package name.
 *
 */
fun toPnameUri(packageName: String): Uri = Uri.parse("pname:$packageName")

fun Context.queryInstalledApps(): Map<String, PackageApp> {
    // Copied once so the resource array is not read again for every installed app.
    val blacklist = blacklist
    val start = TimeUtils.now()
    val apps = packageManager.getInstalledApps()
            .mapNotNull {
                try {
                    val pname = it.packageName ?: throw Exception("Empty package name")
                    // An app is dropped if its PackageInfo cannot be read, it has no launch
                    // intent, or it is blacklisted. An exception skips only that app, not the
                    // whole query.
                    val packageInfo = packageManager.getPackageInfoOrNull(it.packageName)
                            ?: return@mapNotNull null

                    // Make sure we can actually launch this app
                    val hasLaunchIntent = packageManager.getLaunchIntentForPackage(pname) != null
                    val isAllowed = !blacklist.contains(pname)
                    if (hasLaunchIntent && isAllowed) {
                        pname to PackageApp.fromApplicationInfo(this.packageManager, it, packageInfo)
                    } else {
                        null
                    }
                } catch (e: Throwable) {
                    null
                }
            }
            .toMap()
    Logger.info("queryInstalledApps: Took ${TimeUtils.now() - start}ms to load ${apps.size} apps")
    return apps
}

/**
 * Helper function to install/open APKs
 *
 * @packageName package name to install
 *
 */
@Throws(Exception::class)
fun installApk(context: Context, packageName: String, title: String?, message: String?, appType: Int) {
    AppLauncher.launchGamePackage(packageName, title, message, appType, context)
}

/**
 * Helper function to convert ApplicationInfo to PackageApp
 *
 */
fun Context.getPackageApp(packageName: String): PackageApp? {
    // Uses GET_META_DATA, as getInstalledApps does. Returns null if either lookup fails.
    val applicationInfo = try {
        packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
    } catch (e: Throwable) {
        null
    }
    val packageInfo = packageManager.getPackageInfoOrNull(packageName)
    return if (applicationInfo != null && packageInfo != null) {
        PackageApp.fromApplicationInfo(this.packageManager, applicationInfo, packageInfo)
    } else {
        null
    }
}

private val STORE_PACKAGES = listOf(
        "com.android.vending", // Google Play Store
        "com.google.android.feedback", // Google Play store apk download
        "com.huawei.appmarket", // Huawei App Gallery
        "com.amazon.venezia", // Amazon App Store
        "com.qooapp.qoohelper", // Qoo App Store
        "com.sec.android.app.samsungapps" // Samsung Galaxy Store
)
