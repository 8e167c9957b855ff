/*
 * Accumulates one day's app usage. Each add puts the entry's foreground time into a running total,
 * then either merges the entry into an existing row for the same package or appends a new row.
 * toDescriptionString renders the total and the rows as text.
 */
package com.daltanor.cortex.models

import android.app.usage.UsageStats
import com.daltanor.cortex.models.ui.PackageApp
import app.util.formatDateTime
import app.util.formatGmtTime

class DailyStats(val startOfDay: Long) {
    var totalTimeSpent: Long = 0
        private set
    var usageStatsPackageAppList = mutableListOf<UsageStatsPackageApp>()
        private set

    /**
     * Example: adding 10 min and then 5 min for one package, with a PackageApp on the first call,
     * gives a 15 min total and one row. With canGroup false it gives two rows.
     */
    fun add(usageStats: UsageStats, pkgApp: PackageApp? = null, canGroup: Boolean = true) {
        totalTimeSpent += usageStats.totalTimeInForeground

        if (canGroup) {
            // Rows whose packageApp is null never match, so their package gets a new row on each
            // add.
            usageStatsPackageAppList
                .firstOrNull { it.packageApp?.packageName == usageStats.packageName }
                ?.let {
                    // UsageStats.add merges into the stored object in place, and the early return
                    // skips appending a row.
                    it.usageStats.add(usageStats)
                    return
                }
        }
        usageStatsPackageAppList.add(UsageStatsPackageApp(usageStats, pkgApp))
    }

    val usageStatsList: List<UsageStats>
        get() = usageStatsPackageAppList.map { it.usageStats }

    fun toDescriptionString(): String = buildString {
        append("-> Total time spent ")
        append(totalTimeSpent.formatGmtTime())
        append("\n")
        append("-> Usage Stats:\n")
        usageStatsPackageAppList
            .forEach { usageStatsPackageApp ->
                val app = usageStatsPackageApp.packageApp
                val usageStats = usageStatsPackageApp.usageStats
                append("--> ")
                append(app?.packageLabel ?: "(${usageStats.packageName})")
                append(" [")
                append(app?.gameCategory?.name ?: "???")
                append("] -> ")
                append("totalTimeInForeground=")
                append(usageStats.totalTimeInForeground.formatGmtTime())
                append(" lastUsed=")
                append(usageStats.lastTimeUsed.formatDateTime())
                append(" [")
                append(usageStats.firstTimeStamp.formatDateTime())
                append("~")
                append(usageStats.lastTimeStamp.formatDateTime())
                append("]\n")
            }
    }
}
