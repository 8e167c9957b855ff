/*
 * Decides whether to start CortexTrackerService and, when every check passes, starts it as a
 * foreground service with an action string and a Bundle of extras. Each of the three public maybe*
 * methods runs a chain of early-return checks and returns true only after handing an intent to
 * startService. The SeldaRel and foreground paths check usage access and SeldaRel state. The P2P
 * path checks launch location, permission, campaign id, user support and campaign restriction.
 * ServiceParam pairs the action with its extras so startService can copy both onto the intent. The
 * five collaborators come in through the constructor and are never reassigned, and the manager
 * keeps no other state.
 */
package com.daltanor.cortex.managers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.MainThread;

import com.daltanor.cortex.CortexApplication;
import com.daltanor.cortex.analytics.ViewLocation;
import com.daltanor.cortex.models.Permission;
import com.daltanor.cortex.models.api.campaign.CampaignMeta;
import com.daltanor.cortex.services.CortexTrackerService;
import com.daltanor.cortex.sources.PublishedLayoutSource;
import com.daltanor.cortex.utils.ServiceUtilsKt;

import kotlin.jvm.internal.Intrinsics;

import timber.log.Timber;

public final class CortexTrackerManager {
    private final CortexApplication application;
    private final PublishedLayoutSource publishedLayoutSource;
    private final CortexUserManager cortexUserManager;
    private final UsageAccessManager usageAccessManager;
    private final SeldaRelManager seldaRelManager;

    public CortexTrackerManager(CortexApplication application,
                                PublishedLayoutSource publishedLayoutSource,
                                CortexUserManager cortexUserManager,
                                UsageAccessManager usageAccessManager,
                                SeldaRelManager seldaRelManager) {
        // Each check throws at once if a collaborator is null, so a bad injection fails at
        // construction rather than at the first start attempt.
        Intrinsics.checkNotNullParameter(application, "application");
        Intrinsics.checkNotNullParameter(publishedLayoutSource, "publishedLayoutSource");
        Intrinsics.checkNotNullParameter(cortexUserManager, "cortexUserManager");
        Intrinsics.checkNotNullParameter(usageAccessManager, "usageAccessManager");
        Intrinsics.checkNotNullParameter(seldaRelManager, "seldaRelManager");

        this.application = application;
        this.publishedLayoutSource = publishedLayoutSource;
        this.cortexUserManager = cortexUserManager;
        this.usageAccessManager = usageAccessManager;
        this.seldaRelManager = seldaRelManager;
    }

    public final CortexApplication getApplication() {
        return application;
    }

    public final CortexUserManager getCortexUserManager() {
        return cortexUserManager;
    }

    public final SeldaRelManager getSeldaRelManager() {
        return seldaRelManager;
    }

    public final PublishedLayoutSource getPublishedLayoutSource() {
        return publishedLayoutSource;
    }

    public final UsageAccessManager getUsageAccessManager() {
        return usageAccessManager;
    }

    /**
     * Call this when the app comes to the foreground.
     * It delegates to {@link #maybeStartServiceForSeldaRel(Context)}.
     * This is MainThread.
     */

    @MainThread
    public final boolean maybeStartServiceForAppForeground(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");

        // This path has no checks of its own, so on foreground the service starts only when usage
        // access is granted and SeldaRel is on.
        return maybeStartServiceForSeldaRel(context);
    }

    /**
     * Call this when gaming mode changes from on to off and vice versa.
     * It starts the service only if usage access is granted and gaming mode is on.
     * This is MainThread.
     */
    @MainThread
    public final boolean maybeStartServiceForSeldaRel(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");

        // Permission is tested first, so without usage access the SeldaRel state is never queried.
        if (!getHasUsageAccessPermission()) {
            Timber.v("startServiceForSeldaRel: Cannot start. Missing permission.");
            return false;
        }

        if (isSeldaRelOn()) {
            Timber.v("startServiceForSeldaRel:  starts CortexTrackerService  ");
            // The bundle is empty, so only the action tells the service what to do. True here
            // means startService was called, not that the start succeeded inside
            // startForegroundServiceSafely.
            startService(context, new ServiceParam("ACTION_GAMING_MODE_ON", new Bundle()));
            return true;
        } else {
            Timber.v("startServiceForSeldaRel: no need to start.  ");
            return false;
        }
    }

    /**
     * Call this when the user launches any app in the type of P2P campaign.
     * It validates the launch location, usage access permission, user and campaign settings before launching the service.
     * This is MainThread.
     */

    @MainThread
    public final boolean maybeStartServiceForP2P(Context context,
                                                 String packageName,
                                                 String campaignId,
                                                 ViewLocation launchViewLocation) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(packageName, "packageName");
        Intrinsics.checkNotNullParameter(launchViewLocation, "launchViewLocation");

        Timber.v("startServiceForP2P: packageName=" + packageName + " campaignId=" + campaignId);

        // Each failing check logs and returns false, so the log names only the first reason that
        // failed, in this order: location, permission, ids, user support, restriction.
        if (!launchViewLocation.isStartP2PSessionAllowed()) {
            Timber.v("startServiceForP2P: Launch location is not allowed for " + launchViewLocation);
            return false;
        }

        if (!getHasUsageAccessPermission()) {
            Timber.v("startServiceForP2P: Cannot start. Missing permission");
            return false;
        }

        // Returns false when campaignId is null or packageName is empty. An empty campaignId is
        // not rejected by this check, and neither is any later check that depends on it.
        if (campaignId == null || packageName.length() == 0) {
            Timber.v("startServiceForP2P: Cannot start campaignId is null");
            return false;
        }

        if (!cortexUserManager.getCortexUser().isP2PSupported()) {
            Timber.v("startServiceForP2P: isP2PSupported is false");
            return false;
        }

        // A null meta does not block the start; only a non-null meta whose isRestricted() is true
        // returns false.
        CampaignMeta campaignMeta = publishedLayoutSource.getRewardableCampaignMeta(campaignId);
        if (campaignMeta != null && campaignMeta.isRestricted()) {
            Timber.v("startServiceForP2P: isRestricted is true. " + campaignMeta);
            return false;
        }

        // The service receives the campaign id and package name as string extras under these keys,
        // together with the ACTION_P2P_SESSION_START action.
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_P2P_CAMPAIGN_ID", campaignId);
        bundle.putString("EXTRA_P2P_PACKAGE_NAME", packageName);

        Timber.v("startServiceForP2P: starts CortexTrackerService");

        startService(context, new ServiceParam("ACTION_P2P_SESSION_START", bundle));
        return true;
    }

    /**
     * Only Permission.GRANTED counts; every other value the manager reports is treated as missing
     * access.
     */
    private final boolean getHasUsageAccessPermission() {
        return usageAccessManager.getCurrentPermission() == Permission.GRANTED;
    }

    private final boolean isSeldaRelOn() {
        return seldaRelManager.isSeldaRelOn();
    }

    /**
     * Builds the intent from CortexTrackerService's companion, sets the action, copies the extras
     * and passes it to startForegroundServiceSafely. Nothing from that call reaches the maybe*
     * callers.
     */
    private final void startService(Context context, ServiceParam serviceParam) {
        Timber.v("startServiceIfNeeded: serviceParam=" + serviceParam);
        Intent intent = CortexTrackerService.Companion.getIntent(context);
        intent.setAction(serviceParam.getAction());
        intent.putExtras(serviceParam.getBundle());

        ServiceUtilsKt.startForegroundServiceSafely(context, intent);
    }

    /**
     * An immutable pair of intent action and extras; its toString lets the startService log line
     * show both.
     */
    private static final class ServiceParam {
        private final String action;
        private final Bundle bundle;

        public ServiceParam(String action, Bundle bundle) {
            Intrinsics.checkNotNullParameter(action, "action");
            Intrinsics.checkNotNullParameter(bundle, "bundle");
            this.action = action;
            this.bundle = bundle;
        }

        public final String getAction() {
            return action;
        }

        public final Bundle getBundle() {
            return bundle;
        }

        @Override
        public String toString() {
            return "ServiceParam(action='" + action + "', bundle=" + bundle + ')';
        }
    }
}
