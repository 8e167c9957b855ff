/*
 * Asks PackageManager about other apps by package name (installed, enabled, version code,
 * installer) and launches one through AppLauncher. The version, installed and enabled checks turn
 * a missing package into false or PACKAGE_NOT_FOUND instead of throwing. A getPackageInstaller
 * result can go through isValidInstaller, which matches it against VALID_INSTALLERS.
 */
@file:JvmName("GameUtilsKt")

package com.daltanor.cortex.utils

import app.util.AppLauncher
import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.PackageManager.NameNotFoundException
import android.net.Uri
import timber.log.Timber

const val SCHEME_PNAME = "pname:"
const val PACKAGE_NOT_FOUND = -1

// Installer package names accepted as a valid install source
val VALID_INSTALLERS = listOf(
        "com.android.vending",
        "com.google.android.feedback",
        "com.huawei.appmarket",
        "com.amazon.venezia",
        "com.qooapp.qoohelper",
        "com.sec.android.app.samsungapps")

/**
 * For example "com.example.game" gives the URI "pname:com.example.game".
 */
fun createPackageUri(packageName: String) = Uri.parse("$SCHEME_PNAME$packageName")!!

@Suppress("DEPRECATION")
fun getPackageInstaller(packageName: String, context: Context): String? {
    val packageManager = context.packageManager
    return packageManager.getInstallerPackageName(packageName)
}

fun getVersionCode(pm: PackageManager, packageName: String): Int {
    try {
        return pm.getPackageInfo(packageName, 0).versionCode
    } catch (ex: NameNotFoundException) {
        Timber.e("ERROR: Package $packageName not found.")
    }
    // Reached only after NameNotFoundException, so -1 means the package is not installed.
    return PACKAGE_NOT_FOUND
}

fun isGameInstalled(packageName: String, context: Context): Boolean {
    val packageManager = context.packageManager
    return try {
        // The gids are discarded; the call only probes, throwing NameNotFoundException when the
        // package is absent.
        packageManager.getPackageGids(packageName)
        true
    } catch (e: NameNotFoundException) {
        false
    }
}

fun isPackageEnabled(pm: PackageManager, packageName: String): Boolean {
    try {
        return pm.getApplicationInfo(packageName, 0).enabled
    } catch (ex: NameNotFoundException) {
        Timber.e("ERROR: Package $packageName is not found.")
    }
    // An absent package also yields false, so false does not tell a disabled app from a missing
    // one.
    return false
}

fun Context.isTesterBadgeAppInstalled(): Boolean {
    try {
        // Both checks must pass; any Throwable from either call yields false instead of
        // propagating.
        return isGameInstalled("com.daltanor.cortex.testerbadge", this) &&
                getApplicationSignature("com.daltanor.cortex.testerbadge")
                        .contains("7947579ece9ff83212e5f7ae0233d5890f656260")
    } catch (e: Throwable) {
        return false
    }
}

fun isValidInstaller(installer: String?): Boolean {
    // The match is exact and case-sensitive; null or empty gives false.
    return !installer.isNullOrEmpty() && VALID_INSTALLERS.contains(installer)
}

@JvmOverloads
fun launchGame(
        context: Context,
        packageName: String,
        startedFrom: String? = null,
        startSource: String? = null,
        skuId: Int = 0
) {
    AppLauncher.launchGamePackage(packageName, startedFrom, startSource, skuId, context)
}

/**
 * The GameUtils.x(...) form in which Kotlin and Java callers use the functions above.
 */
object GameUtils {
    /**
     * The qualified name is required: unqualified, this call would resolve to this member and
     * recurse.
     */
    @JvmStatic fun isGameInstalled(packageName: String, context: Context) =
        com.daltanor.cortex.utils.isGameInstalled(packageName, context)
    @JvmStatic fun isTesterBadgeAppInstalled(context: Context) = context.isTesterBadgeAppInstalled()
}
