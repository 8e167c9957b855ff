/*
 * Pairs a usage statistics record with its optional app details.
 */
package com.daltanor.cortex.models

import android.app.usage.UsageStats
import com.daltanor.cortex.models.ui.PackageApp

class UsageStatsPackageApp(
    val usageStats: UsageStats,
    val packageApp: PackageApp? = null,
)
