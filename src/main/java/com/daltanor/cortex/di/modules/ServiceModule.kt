/*
 * Dagger module supplying the system UsageStatsManager, looked up from the injected Context by
 * service name.
 */
package com.daltanor.cortex.di.modules

import android.app.usage.UsageStatsManager
import android.content.Context
import dagger.Module
import dagger.Provides

@Module
class ServiceModule() {

  @Provides
  fun providesUsageStatsManager(context: Context): UsageStatsManager =
    context.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
}
