/*
 * Looks up the platform usage-stats system service from a context and casts it to
 * UsageStatsManager.
 */
package app.di2

import android.app.usage.UsageStatsManager
import android.content.Context

/**
 * Module for providing UsageStatsManager
 */
class UsageStatsModule {

    fun provideUsageStatsManager(context: Context): UsageStatsManager {
        return context.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
    }
}
