/*
 * Describes an installed app for the UI and carries it across Parcels. Icons are not parcelled:
 * they sit in a shared in-memory cache keyed by package name, which fromApplicationInfo fills and
 * the icon property reads. writeToParcel and CREATOR must keep the same field order, and
 * gameCategory travels as a presence flag followed by its enum name.
 */
package com.daltanor.cortex.models.ui

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import app.util.toPnameUri
import com.daltanor.cortex.models.GameCategory

data class PackageApp(
    val packageLabel: String,
    val packageName: String,
    val iconUri: Uri? = null,
    var isEnabled: Boolean = false,
    var isFromWhitelist: Boolean = false,
    var lastUsed: Long = 0L,
    val installTime: Long = 0L,
    var gameCategory: GameCategory? = null
) : Parcelable {

    /**
     * Null until fromApplicationInfo has run for this package name in the current process, because
     * the cache is never parcelled.
     */
    val icon: Drawable?
        get() = appIconsCache[packageName]

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(packageLabel)
        out.writeString(packageName)
        out.writeParcelable(iconUri, flags)
        out.writeInt(if (isEnabled) 1 else 0)
        out.writeInt(if (isFromWhitelist) 1 else 0)
        out.writeLong(lastUsed)
        out.writeLong(installTime)
        // Writes 0 for a missing category, or 1 followed by the enum constant name, which
        // createFromParcel turns back into a value with valueOf.
        if (gameCategory == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeString(gameCategory?.name)
        }
    }

    companion object {
        /**
         * Shared by every instance and never cleared here. A later fromApplicationInfo call for
         * the same package replaces the stored icon.
         */
        private val appIconsCache = mutableMapOf<String, Drawable>()

        @JvmField
        val CREATOR: Parcelable.Creator<PackageApp?> = object : Parcelable.Creator<PackageApp?> {
            override fun createFromParcel(parcel: Parcel): PackageApp {

                val packageLabel = parcel.readString()!!
                val packageName = parcel.readString()!!
                // Reads must follow the exact order of writeToParcel, and each int flag becomes
                // true when it is non-zero.
                val iconUri = parcel.readParcelable<Uri?>(PackageApp::class.java.classLoader)

                return PackageApp(
                    packageLabel = packageLabel,
                    packageName = packageName,
                    iconUri = iconUri,
                    isEnabled = parcel.readInt() != 0,
                    isFromWhitelist = parcel.readInt() != 0,
                    lastUsed = parcel.readLong(),
                    installTime = parcel.readLong(),
                    gameCategory = if (parcel.readInt() == 0) {
                        null
                    } else {
                        GameCategory.valueOf(parcel.readString()!!)
                    },
                )
            }

            override fun newArray(size: Int): Array<PackageApp?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Loads the label through pm, builds the icon URI with toPnameUri and sets installTime to
         * 0 when info is null. As a side effect it stores the unbadged icon in the cache.
         */
        @JvmStatic
        fun fromApplicationInfo(
            pm: PackageManager,
            appInfo: ApplicationInfo,
            info: PackageInfo?
        ): PackageApp {
            return PackageApp(
                appInfo.loadLabel(pm).toString(),
                appInfo.packageName,
                toPnameUri(appInfo.packageName),
                installTime = info?.firstInstallTime ?: 0
            ).apply {
                appIconsCache[appInfo.packageName] = appInfo.loadUnbadgedIcon(pm)
            }
        }
    }

    class AlphabeticalComparator : Comparator<PackageApp> {

        override fun compare(o1: PackageApp, o2: PackageApp): Int {
            // Ignores case when comparing labels, so "alpha" sorts before "Beta".
            return o1.packageLabel.compareTo(o2.packageLabel, true)
        }
    }
}
