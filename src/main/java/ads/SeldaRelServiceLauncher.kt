/*
 * Decides whether to start the tracker service in foreground for gaming mode or for a P2P session,
 * and starts it with an action string and extras. Each public start method runs a chain of checks
 * that logs and returns false at the first failure. True is returned only after the intent has
 * been handed to startForegroundCompat. User support, the security result, rewarded play and
 * campaign data are all read at call time, so results can change between calls.
 */
package ads

import android.content.Context
import android.os.Bundle
import androidx.annotation.MainThread
import app.analytics.ScreenKind
import app.config3.CampaignRepository as PublishedLayoutSource
import logging.Logger2
import app.tracker.TrackerServiceBase
import app.util.PermissionUtils
import app.util.startForegroundCompat
import com.daltanor.cortex.CortexApplication
import com.daltanor.cortex.models.api.campaign.CampaignMeta
import com.daltanor.cortex.models.api.rewardedplay.RewardedPlayMeta

class SeldaRelServiceLauncher(
    private val application: CortexApplication,
    private val publishedLayoutSource: PublishedLayoutSource,
    private val cortexUserManager: CortexUserManager,
    private val seldaRelManager: SeldaRelManager
) {

    /**
     * Action and extras copied into the service intent; toString exists for the log line in
     * startService.
     */
    private class ServiceParam(
        val action: String,
        val bundle: Bundle
    ) {
        override fun toString(): String {
            return "ServiceParam(action='$action', bundle=$bundle)"
        }
    }

    /**
     * Same checks and result as startServiceForSeldaRel.
     */
    @MainThread
    fun startSeldaRel(
        context: Context
    ): Boolean {
        return startServiceForSeldaRel(
            context
        )
    }

    private fun isSeldaRelOn(
    ): Boolean {
        return seldaRelManager.isSeldaRelOn
    }

	/**
	 * Builds the intent through TrackerServiceBase.createIntent, sets the action, copies the
	 * extras and starts it as a foreground service.
	 */
	private fun startService(
        context: Context,
        serviceParam: ServiceParam
    ) {
        Logger2.info("startServiceIfNeeded: serviceParam=$serviceParam")
        val intent = TrackerServiceBase.createIntent(context)
        intent.action = serviceParam.action
        intent.putExtras(serviceParam.bundle)
        context.startForegroundCompat(intent)
    }

    @MainThread
    fun startServiceForSeldaRel(
        context: Context,
    ): Boolean {

        // 1. the required permission must be granted
        if (!PermissionUtils.hasUsageStatsPermission(application)) {
            Logger2.info("startServiceForSeldaRel: Cannot start. Missing permission.")
            return false
        }

        // 2. only needed while gaming mode is on
        if (!isSeldaRelOn()) {
            Logger2.info("startServiceForSeldaRel: no need to start.  ")
            return false
        }

        // 3. start CortexTrackerService with the gaming mode action
        Logger2.info("startServiceForSeldaRel:  starts CortexTrackerService  ")
        // Gaming mode needs no extras. Returning true means the start was requested, not that the
        // service is running.
        startService(context, ServiceParam("ACTION_GAMING_MODE_ON", Bundle()))
        return true
    }

	
    /**
     * Checks run in this order: screen kind, usage stats permission, user support, non-empty
     * package name, device security. Repository lookups happen only after all of them pass.
     */
    @MainThread
    fun startServiceForP2P(
        context: Context,
        packageName: String,
        campaignId: String?,
        launchViewLocation: ScreenKind
    ): Boolean {
        Logger2.info("startServiceForP2P: packageName=$packageName campaignId=$campaignId")
        if (!launchViewLocation.isStartGamingSessionAllowed) {
            Logger2.info("startServiceForP2P: Launch location is not allowed for $launchViewLocation")
            return false
        }

        if (!PermissionUtils.hasUsageStatsPermission(application)) {
            Logger2.info("startServiceForP2P: Cannot start. Missing permission")
            return false
        }

        // P2P support of the current user
        if (!cortexUserManager.currentCortexUser.isP2PSupported) {
            Logger2.info("startServiceForP2P: isP2PSupported is false")
            return false
        }

        if (packageName.isEmpty()) {
            Logger2.info("startServiceForP2P: Cannot start empty is packagename")
            return false
        }

        // the device must pass the security check
        if (!application.isSecure) {
            val e = application.securityFailure
            // The failure may be null; string concatenation then appends the text null.
            Logger2.info("startServiceForP2P: device is not supported. " + e?.message)
            return false
        }

        var rewardedPlayMeta: RewardedPlayMeta? = null
        val rplay = publishedLayoutSource.getRewardedPlayMeta(packageName)
        // A rewarded play that is not claimable is treated as absent.
        if (rplay != null && rplay.isClaimable) {
            rewardedPlayMeta = rplay
        }

        var campaign: CampaignMeta? = null
        // A null campaignId skips the lookup, leaving campaign null.
        if (campaignId != null) {
            val ccam = publishedLayoutSource.getCampaignMeta(campaignId)
            campaign = ccam
        }

        // restriction 1 - a restricted campaign blocks the session
        // no campaign means no restriction
        if (campaign != null) {
            // A restricted campaign blocks the session even when a claimable rewarded play exists,
            // because this check comes first.
            if (campaign.isRestricted) {
                Logger2.info("startServiceForP2P: isRestricted is true. $campaign")
                return false
            }
        }

        // restriction 0 - at least a rewarded play or a campaign should exist
        if (rewardedPlayMeta == null) {
            if (campaign == null) {
                Logger2.info("startServiceForP2P: No valid campaign or rewarded play for $packageName")
                return false
            }
        }

        var hasRewardedPlay: Boolean = rewardedPlayMeta != null
        val bundle =
            Bundle().apply {
                putBoolean("EXTRA_P2P_HAS_REWARDED_PLAY", hasRewardedPlay)
                // campaignId may be null here; the extra is then stored as null.
                putString("EXTRA_P2P_CAMPAIGN_ID", campaignId)
                putString("EXTRA_P2P_PACKAGE_NAME", packageName)
            }

        Logger2.info("startServiceForP2P: starts CortexTrackerService")
        startService(context, ServiceParam("ACTION_P2P_SESSION_START", bundle))
        return true
    }
}
