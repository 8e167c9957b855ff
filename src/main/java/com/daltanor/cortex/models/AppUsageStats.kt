package com.daltanor.cortex.models

import android.app.usage.UsageStats
import android.graphics.drawable.Drawable
import com.daltanor.cortex.models.ui.PackageApp
import java.util.UUID

/**
 * How long one app was in the foreground between [begin] and [end], with what the app knows about
 * the package ([packageAppInfo]) when it is installed.
 */
data class AppUsageStats(
    val isGame: Boolean,
    val packageName: String,
    val begin: Long,
    val end: Long,
    val lastTimeUsed: Long,
    val totalTimeInForeground: Long,
    val title: String?,
    val gameCategory: GameCategory?,
    val packageAppInfo: PackageApp?
) {
    /** From the system's usage statistics of one package. */
    constructor(usageStats: UsageStats, packageAppInfo: PackageApp?) : this(
        isGame = packageAppInfo?.isEnabled == true,
        packageName = usageStats.packageName,
        begin = usageStats.firstTimeStamp,
        end = usageStats.lastTimeStamp,
        lastTimeUsed = usageStats.lastTimeUsed,
        totalTimeInForeground = usageStats.totalTimeInForeground,
        title = packageAppInfo?.packageLabel,
        gameCategory = packageAppInfo?.gameCategory,
        packageAppInfo = packageAppInfo
    )

    val appIcon: Drawable?
        get() = packageAppInfo?.icon

    companion object {
        /** A package name no installed app has, for placeholder statistics. */
        @JvmStatic
        fun generateMockPackageName(): String = "mock.${UUID.randomUUID()}"
    }
}
