/*
 * Schedules the background worker through WorkManager as one named periodic job. A run starts only
 * while the device is charging and connected to a network. Failed runs retry with exponential
 * backoff that starts at five minutes. Because the job is enqueued under a fixed unique name with
 * REPLACE, repeated calls leave a single scheduled job.
 */
package com.daltanor.cortex.jobscheduling;

import android.content.Context;

import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.daltanor.cortex.analytics.CortexBgWorker;
import com.daltanor.cortex.configuration.CortexConstants;

import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.Intrinsics;

public final class WorkUtil {
    public static final WorkUtil INSTANCE = new WorkUtil();
    /**
     * Unique-work name. Changing it would schedule a second job beside the old one instead of
     * replacing it.
     */
    private static final String CORTEX_BG_WORKER = "cortex_bg_worker_v60072766";

    private WorkUtil() {
    }

    public final void submitCheckInWork(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // With exponential backoff, retries wait about 5, then 10, then 20 minutes.
        PeriodicWorkRequest workMax = new PeriodicWorkRequest.Builder(CortexBgWorker.class, CortexConstants.CORTEX_BG_WORKER_RUN_FREQUENCY_MS, TimeUnit.MILLISECONDS).setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 5, TimeUnit.MINUTES).setConstraints(new Constraints.Builder().setRequiresCharging(true).setRequiredNetworkType(NetworkType.CONNECTED).build()).build();
        Intrinsics.checkNotNullExpressionValue(workMax, "PeriodicWorkRequestBuild…\n                .build()");
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(CORTEX_BG_WORKER, ExistingPeriodicWorkPolicy.REPLACE, workMax);
    }
}
